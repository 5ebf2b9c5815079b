package backend;

import java.util.Map;

/** Browsing and buying goods. */
class GoodsRoutes {

	static void register(StubServer server) {
		Store store = server.store;
		// The buyer's receiving details of an unpaid order, before it is paid.
		server.route("/order/buyerInfo", req -> {
			Map<String, Object> order = store.table("orders").get(req.get("orderId", ""));
			if (order == null) {
				return StartRoutes.result(1, "没有该订单", null);
			}
			if (!"1".equals(order.get("status"))) {
				return StartRoutes.result(1, "订单不是待付款状态", null);
			}
			for (String field : new String[] { "buyerPhone", "buyerQQ", "roleName", "roleGrades" }) {
				if (req.get(field) != null) {
					order.put(field, req.get(field));
				}
			}
			return StartRoutes.result(0, "", null);
		});
	}
}
