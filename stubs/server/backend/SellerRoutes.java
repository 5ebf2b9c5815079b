package backend;

import static backend.StartRoutes.result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The seller's goods and orders. */
class SellerRoutes {

	static final String[] ORDER_STATUS = { "竞拍中", "待付款", "已付款", "待收货", "已收货", "已成交", "交易关闭" };
	static final String[] DEAL_STATUS = { "买家申请取消订单", "卖家取消订单", "买家申述", "卖家下架商品", "买家售后", "仲裁" };

	static void register(StubServer server) {
		Store store = server.store;
		// Tab 0: the fixed-price goods on sale; tab 1: the auctions, on sale until deadTime, then
		// 流拍 when nobody bid (else sold to the top bidder).
		server.route("/goods/getBySeller", req -> {
			boolean auctions = "1".equals(req.get("participation"));
			List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : store.where("goods", "userId", req.get("sellerId", ""))) {
				if (!"0".equals(g.get("status")) || "1".equals(g.get("way")) != auctions) {
					continue;
				}
				boolean over = auctions && Long.parseLong(String.valueOf(g.get("deadTime"))) < System.currentTimeMillis();
				Set<Object> bidders = CommonRoutes.bidders(store, g);
				if (over && !bidders.isEmpty()) {
					continue;
				}
				Map<String, Object> row = new LinkedHashMap<String, Object>(g);
				row.put("status", over ? "流拍" : "出售中");
				row.put("participants", String.valueOf(bidders.size()));
				goods.add(row);
			}
			return result(0, "", goods);
		});
		// Off sale: it leaves the buyers' lists, and its unpaid orders close.
		server.route("/goods/shelves", req -> {
			Map<String, Object> g = store.table("goods").get(req.get("goodsId", ""));
			if (g == null || !"0".equals(g.get("status"))) {
				return result(1, "下架失败", null);
			}
			g.put("status", "1");
			for (Map<String, Object> o : store.where("orders", "goodsId", g.get("id"))) {
				if ("1".equals(o.get("status"))) {
					o.put("dealStatus", "3");
					BuyerOrderRoutes.close(store, o);
				}
			}
			return result(0, "下架成功", null);
		});
		// The seller's finished and closed orders (the "more" tab).
		server.route("/order/getOrdersForSeller", req -> {
			List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : store.where("orders", "sellerId", req.get("sellerId", ""))) {
				if (Arrays.asList("4", "5", "6").contains(o.get("status")) && !Boolean.TRUE.equals(o.get("deletedBySeller"))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>(o);
					row.putIfAbsent("dealStatus", "");
					orders.add(row);
				}
			}
			return result(0, "", orders);
		});
		// 终止交易 closes an unpaid or unsent order (its items go back on sale); 确认退款 (退款)
		// closes one the buyer wants back.
		server.route("/order/sellerCancel", req -> {
			Map<String, Object> o = store.table("orders").get(req.get("orderId", ""));
			String deal = req.get("dealStatus", "");
			if (o != null && deal.equals("终止交易") && Arrays.asList("1", "2").contains(o.get("status"))) {
				o.put("dealStatus", "1");
				BuyerOrderRoutes.close(store, o);
			} else if (o != null && deal.endsWith("退款") && Arrays.asList("0", "4").contains(o.get("dealStatus"))) {
				o.remove("dealStatus");
				o.put("status", "6");
				BuyerOrderRoutes.dealt(store, o.get("sellerId"));
			} else {
				return result(1, "操作失败", null);
			}
			o.put("dealTime", String.valueOf(System.currentTimeMillis()));
			return result(0, "操作成功", null);
		});
		server.route("/order/deleteOrderBySeller", req -> {
			Map<String, Object> o = store.table("orders").get(req.get("orderId", ""));
			if (o == null || !Arrays.asList("5", "6").contains(o.get("status"))) {
				return "删除订单失败";
			}
			o.put("deletedBySeller", true);
			return "删除订单成功";
		});
		// The seller ships a paid order: the buyer then sees it as sent, with this record.
		server.route("/sendGoods/saveSendMSG", req -> {
			Map<String, Object> o = store.table("orders").get(req.get("orderId", ""));
			if (o == null || !"2".equals(o.get("status"))) {
				return result(1, "发货失败", null);
			}
			Map<String, Object> msg = new LinkedHashMap<String, Object>();
			msg.put("orderId", o.get("id"));
			for (String key : new String[] { "sellerPhone", "sellerQQ", "sendAccount", "sendPassword", "buyerAccount", "roleName" }) {
				msg.put(key, req.get(key));
			}
			msg.put("sendTime", System.currentTimeMillis());
			o.put("sendMSG", msg);
			o.put("status", "3");
			return result(0, "发货成功", msg);
		});
		// The older "my publish" screen: all the user's goods and orders, statuses and ways as text.
		server.route("/goods/getGoodsByUser", req -> {
			List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : store.where("goods", "userId", req.get("userId", ""))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>(g);
				row.put("status", new String[] { "出售中", "下架", "已售完" }[Integer.parseInt((String) g.get("status"))]);
				row.put("way", "1".equals(g.get("way")) ? "竞价" : "定价");
				goods.add(row);
			}
			return result(0, "", goods);
		});
		server.route("/order/getOrderBySeller", req -> {
			List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : store.where("orders", "sellerId", req.get("userId", ""))) {
				if (!Boolean.TRUE.equals(o.get("deletedBySeller")) && Arrays.asList("0", "1", "2").contains(o.get("way"))) {
					Map<String, Object> row = new LinkedHashMap<String, Object>(o);
					row.put("status", ORDER_STATUS[Integer.parseInt((String) o.get("status"))]);
					Object deal = o.get("dealStatus");
					row.put("dealStatus", deal != null ? DEAL_STATUS[Integer.parseInt((String) deal)]
							: Boolean.TRUE.equals(o.get("prolong")) ? "买家延长收货" : "正常");
					row.put("way", new String[] { "定价", "竞价", "竞拍保证金" }[Integer.parseInt((String) o.get("way"))]);
					orders.add(row);
				}
			}
			return result(0, "", orders);
		});
	}
}
