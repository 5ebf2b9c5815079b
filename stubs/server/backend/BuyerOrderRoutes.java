package backend;

import static backend.StartRoutes.result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The buyer's orders and what a buyer does with them: cancel, hurry the seller, prolong the
 * receipt, confirm it, appeal, ask for after-sale service, rate. Each step moves the order's
 * status / dealStatus codes (see schema.md); replies are {"status":0|1,"msg"}, status 0 with a
 * msg holding "成功" on success, as the callers test for "成功" or for "0".
 */
class BuyerOrderRoutes {

	/** The status codes "0".."6" as the text tabs of com.quarevex.order ask for them. */
	static final String[] STATUS_TEXT = { "竞拍中", "待付款", "已付款", "已付款", "已成交", "已成交", "交易关闭" };
	/** The dealStatus codes "0".."5" as text; null (a normal order) is "正常". */
	static final String[] DEAL_TEXT = { "买家取消订单", "卖家取消订单", "买家申诉", "卖家下架商品", "申请售后", "仲裁" };

	static void register(StubServer server) {
		Store store = server.store;
		// The user's orders with text statuses, those of one status (待付款, 已付款, 已成交) when asked.
		server.route("/order/getOrderByStatus", req -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : store.where("orders", "userId", req.get("userId", ""))) {
				String status = STATUS_TEXT[Integer.parseInt((String) order.get("status"))];
				if (Boolean.TRUE.equals(order.get("deletedByBuyer"))
						|| req.get("status") != null && !req.get("status").equals(status)) {
					continue;
				}
				Map<String, Object> row = new LinkedHashMap<String, Object>(order);
				row.put("status", status);
				Object deal = order.get("dealStatus");
				row.put("dealStatus", deal == null ? "正常" : DEAL_TEXT[Integer.parseInt((String) deal)]);
				rows.add(row);
			}
			return result(0, "", rows);
		});
		// dealStatus 终止交易: the buyer cancels; an unpaid order closes, a paid one waits for the
		// seller's refund. dealStatus 仲裁: arbitration of a sent order.
		server.route("/order/buyerCancel", req -> {
			Map<String, Object> order = store.table("orders").get(req.get("orderId", ""));
			String status = order == null ? "" : (String) order.get("status");
			if ("仲裁".equals(req.get("dealStatus"))) {
				if (!"3".equals(status) || "5".equals(order.get("dealStatus"))) {
					return result(1, "该订单不能申请仲裁", null);
				}
				order.put("dealStatus", "5");
				return result(0, "申请仲裁成功", null);
			}
			if (!(status.equals("1") || status.equals("2") || status.equals("3")) || order.get("dealStatus") != null) {
				return result(1, "订单当前状态不能取消", null);
			}
			order.put("dealStatus", "0");
			if (status.equals("1")) {
				close(store, order);
			}
			return result(0, "取消订单成功", null);
		});
		// The buyer drops an order from the list: an unpaid one is cancelled, a finished one hidden.
		server.route("/order/deleteOrderByBuyer", req -> {
			Map<String, Object> order = store.table("orders").get(req.get("orderId", ""));
			String status = order == null ? "" : (String) order.get("status");
			if (status.equals("1") && order.get("dealStatus") == null) {
				order.put("dealStatus", "0");
				close(store, order);
			} else if (status.equals("5") || status.equals("6")) {
				order.put("deletedByBuyer", true);
			} else {
				return result(1, "订单进行中，不能删除", null);
			}
			return result(0, "删除订单成功", null);
		});
		// Hurry the seller of a paid order: 30 minutes apart, at most 3 times a day.
		server.route("/order/doHurry", req -> {
			Map<String, Object> order = store.table("orders").get(req.get("orderId", ""));
			if (order == null || !"2".equals(order.get("status"))) {
				return result(1, "订单不是待发货状态", null);
			}
			long now = System.currentTimeMillis();
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			@SuppressWarnings("unchecked")
			List<Object> hurries = (List<Object>) order.computeIfAbsent("hurries", k -> new ArrayList<Object>());
			int today = 0;
			for (Object time : hurries) {
				long t = ((Number) time).longValue();
				if (now - t < 30 * 60 * 1000L) {
					return result(1, "催货间隔不足30分钟", null);
				}
				if (day.format(new Date(t)).equals(day.format(new Date(now)))) {
					today++;
				}
			}
			if (today >= 3) {
				return result(1, "今天已催货3次", null);
			}
			hurries.add(now);
			return result(0, "催货成功", null);
		});
		// Three more days to receive a sent order, once.
		server.route("/order/doProlong", req -> {
			Map<String, Object> order = store.table("orders").get(req.get("orderId", ""));
			if (order == null || !"3".equals(order.get("status"))) {
				return result(1, "订单不是待收货状态", null);
			}
			if (Boolean.TRUE.equals(order.get("prolong"))) {
				return result(1, "该订单已延长过收货时间", null);
			}
			order.put("prolong", true);
			return result(0, "延长收货成功", null);
		});
		// The buyer has the goods: 待收货 becomes 已收货 (to be rated).
		server.route("/order/receiving", req -> {
			Map<String, Object> order = store.table("orders").get(req.get("orderId", ""));
			if (order == null || !"3".equals(order.get("status"))) {
				return result(1, "订单不是待收货状态", null);
			}
			order.put("status", "4");
			order.put("dealTime", String.valueOf(System.currentTimeMillis()));
			dealt(store, order.get("sellerId"));
			return result(0, "确认收货成功", null);
		});
		// A complaint (dealStatus 申诉) or, with type 申请售后 or from the after-sale form (/order/sales), an
		// after-sale request.
		StubServer.Route appeal = req -> {
			Map<String, Object> order = store.table("orders").get(req.get("orderId", ""));
			if (order == null || req.get("content", "").isEmpty()) {
				return result(1, "请描述您遇到的问题", null);
			}
			boolean afterSale = req.path.equals("/order/sales") || "申请售后".equals(req.get("type"));
			if (afterSale ? "4".equals(order.get("dealStatus")) : Boolean.TRUE.equals(order.get("appeal"))) {
				return result(1, afterSale ? "该订单已申请售后" : "该订单已在申诉中", null);
			}
			order.put("dealStatus", afterSale ? "4" : "2");
			if (!afterSale) {
				order.put("appeal", true);
			}
			order.put("appealType", afterSale ? "申请售后" : req.get("type"));
			order.put("appealContent", req.get("content"));
			return result(0, "提交成功", null);
		};
		server.route("/order/appeal", appeal);
		server.route("/order/sales", appeal);
		// Rating a received order completes the deal (已成交); an order is rated once.
		server.route("/order/rated", req -> {
			Map<String, Object> order = store.table("orders").get(req.get("orderId", ""));
			if (order != null && Boolean.TRUE.equals(order.get("rated"))) {
				return result(1, "该订单已评价", null);
			}
			if (order == null || !"4".equals(order.get("status"))) {
				return result(1, "订单尚未确认收货", null);
			}
			order.put("rated", true);
			order.put("star", req.get("star", "0"));
			order.put("content", req.get("content", ""));
			order.put("ratedTime", String.valueOf(System.currentTimeMillis()));
			order.put("status", "5");
			dealt(store, order.get("sellerId"));
			return result(0, "评价成功", null);
		});
		// The orders the user rated, with the rating and the buyer; data null when there are none.
		server.route("/order/getRatedOrders", req -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : store.where("orders", "userId", req.get("userId", ""))) {
				if (Boolean.TRUE.equals(order.get("rated"))) {
					Map<String, Object> buyer = store.table("users").get(order.get("userId"));
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("orderId", order.get("id"));
					row.put("goodsTitle", order.get("title"));
					row.put("ratedStar", order.get("star"));
					row.put("ratedContent", order.get("content"));
					row.put("ratedTime", order.get("ratedTime"));
					row.put("buyerHead", buyer == null ? null : buyer.get("head"));
					row.put("buyerNickname", buyer == null ? null : buyer.get("nickname"));
					row.put("buyerPhone", buyer == null ? null : buyer.get("phone"));
					rows.add(row);
				}
			}
			return result(0, "", rows.isEmpty() ? null : rows);
		});
	}

	/**
	 * The seller's deals completed (orders received, rated or not) and credit: 8m²+2 for the mean
	 * star m of the ratings received, as the app's star bars read it back.
	 */
	static void dealt(Store store, Object sellerId) {
		int volume = 0;
		int ratings = 0;
		double stars = 0;
		for (Map<String, Object> order : store.where("orders", "sellerId", sellerId)) {
			if ("4".equals(order.get("status")) || "5".equals(order.get("status"))) {
				volume++;
			}
			if (Boolean.TRUE.equals(order.get("rated"))) {
				ratings++;
				stars += Double.parseDouble((String) order.get("star"));
			}
		}
		Map<String, Object> seller = store.table("users").get(sellerId);
		seller.put("volume", volume);
		if (ratings > 0) {
			seller.put("credit", (int) Math.round(8 * Math.pow(stars / ratings, 2) + 2));
		}
	}

	/** An unpaid order closes (交易关闭); the items bought at a fixed price go back on sale. */
	static void close(Store store, Map<String, Object> order) {
		order.put("status", "6");
		Map<String, Object> goods = store.table("goods").get(order.get("goodsId"));
		if ("0".equals(order.get("way")) && goods != null) {
			int num = Integer.parseInt((String) order.get("quantity"));
			goods.put("stock", String.valueOf(Integer.parseInt((String) goods.get("stock")) + num));
			if ("2".equals(goods.get("status"))) {
				goods.put("status", "0");
			}
		}
	}
}
