package backend;

import static backend.StartRoutes.result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Auctions: the auction home's two lists, the deposit state, the order string to pay, the clock page. */
class AuctionRoutes {

	static void register(StubServer server) {
		Store store = server.store;
		// "Guess you like": running auctions in random order.
		server.route("/goods/getRandomGoods", req -> {
			List<Map<String, Object>> goods = running(store);
			Collections.shuffle(goods);
			return result(1, "", goods.subList(0, Math.min(6, goods.size())));
		});
		// Today's hot list: running auctions, most viewed first.
		server.route("/goods/getGoodsOrderByClick", req -> {
			List<Map<String, Object>> goods = running(store);
			goods.sort(Comparator.comparing(g -> -CommonRoutes.number(g.get("click"))));
			return result(1, "", goods);
		});
		// "0" when the user has paid the deposit (a way 2 order no longer waiting for payment) for the goods.
		server.route("/goods/getOrderByUser", req -> {
			for (Map<String, Object> order : store.where("orders", "goodsId", req.get("goodsId", ""))) {
				if (order.get("userId").equals(req.get("userId")) && "2".equals(order.get("way"))
						&& !"1".equals(order.get("status"))) {
					return result("0", "已缴纳保证金", null);
				}
			}
			return result("1", "未缴纳保证金", null);
		});
		// The order string that the billing SDK pays, for an order waiting for payment; the billing
		// service reports the payment to its notify_url.
		server.route("/order/AlipayRSA", req -> {
			Map<String, Object> order = store.table("orders").get(req.get("orderId", ""));
			if (order == null) {
				return result(1, "订单不存在", null);
			}
			if (!"1".equals(order.get("status"))) {
				return result(1, "订单已支付", null);
			}
			return result(0, "", "out_trade_no=" + order.get("id") + "&total_amount=" + order.get("price")
					+ "&subject=" + order.getOrDefault("title", "订单支付") + "&notify_url="
					+ System.getProperty("URLHead", "http://127.0.0.1:18080") + "/order/alipayNotify");
		});
		// The outside page whose Date header the auction countdown reads as the time.
		server.route("/", req -> "");
	}

	/** Copies of the auction goods on sale whose deadline is still ahead, each with its seller's type. */
	static List<Map<String, Object>> running(Store store) {
		List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> record : store.where("goods", "way", "1")) {
			if ("0".equals(record.get("status"))
					&& Long.parseLong(String.valueOf(record.get("deadTime"))) > System.currentTimeMillis()) {
				Map<String, Object> copy = new LinkedHashMap<String, Object>(record);
				Map<String, Object> seller = store.table("users").get(record.get("userId"));
				copy.putIfAbsent("sellerType", seller != null && Boolean.TRUE.equals(seller.get("merchant")) ? "商家" : "个人");
				goods.add(copy);
			}
		}
		return goods;
	}
}
