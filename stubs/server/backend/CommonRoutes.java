package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** Paths that several parts of the app share: codes, users, games, goods and orders. */
class CommonRoutes {

	static final int PAGE_SIZE = 10;
	/** How long an SMS code stays valid. */
	static final long CODE_LIFE = 5 * 60 * 1000;
	private static final Random RANDOM = new Random();

	static void register(StubServer server) {
		Store store = server.store;

		// A code for the phone (SMS delivery is an outside service: the code is only recorded).
		// Registering or binding a phone wants a new one, a password reset a known one.
		server.route("/user/getCode", req -> {
			String phone = req.get("phone", "");
			String purpose = req.get("purpose", "");
			boolean known = !store.where("users", "phone", phone).isEmpty();
			if (known && (purpose.equals("register") || purpose.equals("security") || purpose.equals("bindings"))) {
				return StartRoutes.result(1, "手机号已注册", null);
			}
			if (!known && purpose.equals("test")) {
				return StartRoutes.result(2, "手机号未注册", null);
			}
			Map<String, Object> code = store.insert("codes");
			code.put("phone", phone);
			code.put("purpose", purpose);
			code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
			code.put("time", System.currentTimeMillis());
			return StartRoutes.result(0, "验证码已下发至您的手机", null);
		});
		server.route("/user/getUserById", req -> {
			Map<String, Object> user = store.table("users").get(req.get("userId", ""));
			return user == null ? StartRoutes.result("1", "请登录", null) : StartRoutes.result("0", "", publicUser(user));
		});

		server.route("/game/getAll", req -> StartRoutes.result(1, "", store.games));
		server.route("/game/getByGameType", req -> {
			List<Map<String, Object>> games = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> game : store.games) {
				if (game.get("type").equals(req.get("type"))) {
					games.add(game);
				}
			}
			return StartRoutes.result(1, "", games);
		});
		server.route("/gameSpace/getSpace", req -> {
			List<Map<String, Object>> areas = areas(store, req.get("game", ""));
			if (areas == null) {
				return StartRoutes.result(0, "没有该游戏", null);
			}
			List<Object> names = new ArrayList<Object>();
			for (Map<String, Object> area : areas) {
				names.add(area.get("name"));
			}
			return StartRoutes.result(1, "", names);
		});
		server.route("/gameSpace/getServer", req -> {
			List<Map<String, Object>> areas = areas(store, req.get("game", ""));
			for (Map<String, Object> area : areas == null ? new ArrayList<Map<String, Object>>() : areas) {
				if (area.get("name").equals(req.get("space"))) {
					return StartRoutes.result(1, "", area.get("servers"));
				}
			}
			return StartRoutes.result(0, "没有该游戏区", null);
		});

		// Goods on sale, filtered, sorted and paged. A list (it names a page) holds the goods of its
		// game; the search box's POST names none, its "game" a keyword that the game or the title contains.
		server.route("/goods/screen", req -> {
			String game = req.get("game", "");
			String way = req.get("way", "");
			way = way.equals("定价") ? "0" : way.equals("竞价") ? "1" : way;
			double min = Double.parseDouble(req.get("min", "0"));
			double max = Double.parseDouble(req.get("max", String.valueOf(Double.MAX_VALUE)));
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> goods : store.table("goods").values()) {
				boolean gameMatches = game.isEmpty() || (req.method.equals("POST") && req.get("page") == null
						? ((String) goods.get("game")).contains(game) || ((String) goods.get("title")).contains(game)
						: game.equals(goods.get("game")));
				double price = Double.parseDouble((String) goods.get("price"));
				if ("0".equals(goods.get("status")) && gameMatches && matches(req, goods, "type") && matches(req, goods, "equippedType")
						&& matches(req, goods, "space") && matches(req, goods, "server")
						&& (way.isEmpty() || way.equals(goods.get("way"))) && price >= min && price <= max) {
					found.add(withSeller(store, goods));
				}
			}
			Comparator<Map<String, Object>> order = Comparator.comparing(g -> -Long.parseLong((String) g.get("createTime")));
			if (req.get("priceOrder") != null) {
				order = Comparator.comparing(g -> Double.parseDouble((String) g.get("price")));
				if (req.get("priceOrder").equals("desc")) {
					order = order.reversed();
				}
			} else if (req.get("volume") != null) {
				order = Comparator.comparing(g -> -number(g.get("volume")));
			} else if (req.get("credit") != null) {
				order = Comparator.comparing(g -> -number(g.get("credit")));
			}
			found.sort(order);
			int page = Integer.parseInt(req.get("page", "0"));
			List<Map<String, Object>> shown = found.subList(Math.min(found.size(), page * PAGE_SIZE),
					Math.min(found.size(), (page + 1) * PAGE_SIZE));
			return shown.isEmpty() ? StartRoutes.result(0, "暂无商品", null) : StartRoutes.result(1, "", shown);
		});
		// One goods with its seller and its bidders (participants); each look counts as a click. By userId
		// instead (MyPublish): all the user's goods.
		server.route("/goods/getGoodsById", req -> {
			if (req.get("goodsId") == null && req.get("userId") != null) {
				List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> goods : store.where("goods", "userId", req.get("userId"))) {
					mine.add(withSeller(store, goods));
				}
				return mine.isEmpty() ? StartRoutes.result(1, "未找到相关商品", null) : StartRoutes.result(0, "", mine);
			}
			Map<String, Object> goods = store.table("goods").get(req.get("goodsId", ""));
			if (goods == null) {
				return StartRoutes.result(1, "没有该商品", null);
			}
			goods.put("click", String.valueOf(number(goods.get("click")) + 1));
			Map<String, Object> reply = withSeller(store, goods);
			reply.put("participants", String.valueOf(bidders(store, goods).size()));
			return StartRoutes.result(0, "", reply);
		});
		// The bids on an auction, highest first.
		server.route("/goods/getFront", req -> {
			List<Map<String, Object>> bids = bids(store, req.get("goodsId", ""));
			if (bids.isEmpty()) {
				return StartRoutes.result("1", "暂无出价", null);
			}
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("status", "0");
			reply.put("data", bids);
			return reply;
		});
		server.route("/goods/attention", req -> {
			String userId = req.get("userId", "");
			String goodsId = req.get("goodsId", "");
			if (!store.table("goods").containsKey(goodsId)) {
				return StartRoutes.result(1, "没有该商品", null);
			}
			if (attention(store, userId, goodsId) != null) {
				return StartRoutes.result(1, "已关注该商品", null);
			}
			Map<String, Object> attention = store.insert("attentions");
			attention.put("userId", userId);
			attention.put("goodsId", goodsId);
			return StartRoutes.result(0, "关注成功", null);
		});
		server.route("/goods/cancelAttention", req -> {
			Map<String, Object> attention = attention(store, req.get("userId", ""), req.get("goodsId", ""));
			if (attention == null) {
				return StartRoutes.result(1, "未关注该商品", null);
			}
			store.table("attentions").remove(attention.get("id"));
			return StartRoutes.result(0, "取消关注成功", null);
		});

		// way 0 (or 定价): buy num items at the fixed price; 1: a bid of the given price on an auction;
		// 2: the auction's deposit; 5 (publish fee) and 认证 (merchant fee): a fee to pay.
		server.route("/order/createOrders", req -> {
			String userId = req.get("userId", "");
			String way = req.get("way", "").equals("定价") ? "0" : req.get("way", "");
			Map<String, Object> user = store.table("users").get(userId);
			if (user == null) {
				return StartRoutes.result("1", "请登录", null);
			}
			if (way.equals("5") || way.equals("认证")) {
				Map<String, Object> fee = store.insert("fees");
				fee.put("userId", userId);
				fee.put("way", way);
				fee.put("goodsId", req.get("goodsId", ""));
				fee.put("price", way.equals("5") ? "5" : "240");
				fee.put("paid", false);
				return StartRoutes.result("0", "", fee);
			}
			Map<String, Object> goods = store.table("goods").get(req.get("goodsId", ""));
			if (goods == null || !"0".equals(goods.get("status"))) {
				return StartRoutes.result("1", "该商品已下架", null);
			}
			if (goods.get("userId").equals(userId)) {
				return StartRoutes.result("1", "不能购买自己发布的商品", null);
			}
			if (way.equals("1")) {
				double price = Double.parseDouble(req.get("price", "0"));
				if (Long.parseLong((String) goods.get("deadTime")) < System.currentTimeMillis()) {
					return StartRoutes.result("1", "竞拍已结束", null);
				}
				if (price <= topPrice(store, goods)) {
					return StartRoutes.result("1", "出价须高于当前最高价", null);
				}
				Map<String, Object> bid = store.insert("bids");
				bid.put("goodsId", goods.get("id"));
				bid.put("userId", userId);
				bid.put("price", price);
				bid.put("createTime", String.valueOf(System.currentTimeMillis()));
				return StartRoutes.result("0", "出价成功", bid);
			}
			int num = way.equals("2") ? 1 : Integer.parseInt(req.get("num", "1"));
			if (way.equals("0") && num > Integer.parseInt((String) goods.get("stock"))) {
				return StartRoutes.result("1", "库存不足", null);
			}
			Map<String, Object> order = newOrder(store, goods, userId, way.equals("2") ? "2" : "0", num, way.equals("2")
					? req.get("price", "0") : String.valueOf(num * Double.parseDouble((String) goods.get("price"))));
			if (way.equals("0")) {
				// The last items sold: the goods are sold out (status 2), no longer on sale.
				int stock = Integer.parseInt((String) goods.get("stock")) - num;
				goods.put("stock", String.valueOf(stock));
				goods.put("status", stock == 0 ? "2" : "0");
			}
			return StartRoutes.result(0, "下单成功", order);
		});
		// The billing service's report of a payment: an order moves to paid (a deposit to
		// bidding), a fee is paid and a merchant fee makes the user a merchant.
		server.route("/order/alipayNotify", req -> {
			if (!"TRADE_SUCCESS".equals(req.get("trade_status"))) {
				return "fail";
			}
			Map<String, Object> order = store.table("orders").get(req.get("orderId", ""));
			Map<String, Object> fee = store.table("fees").get(req.get("orderId", ""));
			if (order != null && "1".equals(order.get("status"))) {
				order.put("status", "2".equals(order.get("way")) ? "0" : "2");
				order.put("payTime", String.valueOf(System.currentTimeMillis()));
			} else if (fee != null) {
				fee.put("paid", true);
				if (fee.get("way").equals("认证")) {
					store.table("users").get(fee.get("userId")).put("merchant", true);
				}
			} else {
				return "fail";
			}
			return "success";
		});
		// A buyer's (userId) or a seller's (sellerId) orders, of one status when it is given.
		server.route("/order/getOrders", req -> {
			settle(store);
			boolean seller = req.get("sellerId") != null;
			String who = seller ? req.get("sellerId") : req.get("userId", "");
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> order : store.where("orders", seller ? "sellerId" : "userId", who)) {
				if ((req.get("status") == null || req.get("status").equals(order.get("status")))
						&& !Boolean.TRUE.equals(order.get(seller ? "deletedBySeller" : "deletedByBuyer"))) {
					// The lists compare dealStatus: "" when normal (null).
					found.add(new LinkedHashMap<String, Object>(order));
					found.get(found.size() - 1).putIfAbsent("dealStatus", "");
				}
			}
			return StartRoutes.result(0, "", found);
		});
		// A finished or closed order leaves the list of the one who deletes it.
		server.route("/order/deleteOrder", req -> {
			Map<String, Object> order = store.table("orders").get(req.get("orderId", ""));
			if (order == null || !("5".equals(order.get("status")) || "6".equals(order.get("status")))) {
				return "删除订单失败，订单未完成";
			}
			String userId = req.get("userId");
			order.put(userId != null && userId.equals(order.get("sellerId")) ? "deletedBySeller" : "deletedByBuyer", true);
			return "删除订单成功";
		});
		// The auctions a buyer bid on or paid a deposit for, with the buyer's standing in each.
		server.route("/order/getAuctionForBuyer", req -> {
			String userId = req.get("userId", "");
			Map<String, Map<String, Object>> auctions = new LinkedHashMap<String, Map<String, Object>>();
			List<Map<String, Object>> taken = new ArrayList<Map<String, Object>>(store.where("bids", "userId", userId));
			for (Map<String, Object> order : store.where("orders", "userId", userId)) {
				if ("2".equals(order.get("way"))) {
					taken.add(order);
				}
			}
			for (Map<String, Object> entry : taken) {
				Map<String, Object> goods = store.table("goods").get(entry.get("goodsId"));
				if (goods == null || auctions.containsKey(goods.get("id"))) {
					continue;
				}
				Map<String, Object> auction = new LinkedHashMap<String, Object>(goods);
				List<Map<String, Object>> bids = bids(store, goods.get("id"));
				boolean ended = Long.parseLong((String) goods.get("deadTime")) < System.currentTimeMillis();
				boolean top = !bids.isEmpty() && bids.get(0).get("userId").equals(userId);
				auction.put("status", !ended ? "竞拍中" : top ? "竞拍成功" : "竞拍失败");
				double mine = 0;
				for (Map<String, Object> bid : bids) {
					if (userId.equals(bid.get("userId"))) {
						mine = Math.max(mine, (Double) bid.get("price"));
					}
				}
				auction.put("price", String.valueOf(mine));
				auctions.put((String) goods.get("id"), auction);
			}
			return auctions.isEmpty() ? StartRoutes.result(0, "暂无竞拍", null)
					: StartRoutes.result(1, "", new ArrayList<Object>(auctions.values()));
		});
	}

	/** null when the code is the last one sent to the phone and still valid, else why not. */
	static String checkCode(Store store, String phone, String code) {
		List<Map<String, Object>> sent = store.where("codes", "phone", phone);
		if (sent.isEmpty() || !sent.get(sent.size() - 1).get("code").equals(code)) {
			return "验证码错误";
		}
		if ((Long) sent.get(sent.size() - 1).get("time") + CODE_LIFE < System.currentTimeMillis()) {
			return "验证码过期";
		}
		return null;
	}

	/** A user as others may see it: without the password. */
	static Map<String, Object> publicUser(Map<String, Object> user) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(user);
		copy.remove("password");
		return copy;
	}

	/** The goods with its seller's nickname, phone, credit and deals, as the goods lists show and sort them. */
	static Map<String, Object> withSeller(Store store, Map<String, Object> goods) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(goods);
		Map<String, Object> seller = store.table("users").get(goods.get("userId"));
		if (seller != null) {
			copy.put("nickname", seller.get("nickname"));
			copy.put("phone", seller.get("phone"));
			copy.put("credit", seller.get("credit"));
			copy.put("volume", seller.get("volume"));
		}
		return copy;
	}

	/** An order of the user's for the goods, waiting for payment. */
	static Map<String, Object> newOrder(Store store, Map<String, Object> goods, String userId, String way, int num, String price) {
		Map<String, Object> order = store.insert("orders");
		for (String field : new String[] { "title", "description", "type", "space", "server", "picturePath" }) {
			order.put(field, goods.get(field));
		}
		order.put("goodsId", goods.get("id"));
		order.put("gameName", goods.get("game"));
		order.put("userId", userId);
		order.put("sellerId", goods.get("userId"));
		order.put("way", way);
		order.put("quantity", String.valueOf(num));
		order.put("price", price);
		order.put("createTime", String.valueOf(System.currentTimeMillis()));
		order.put("payTime", "");
		order.put("dealTime", "");
		order.put("status", "1");
		order.put("appeal", false);
		order.put("prolong", false);
		return order;
	}

	/**
	 * Ended auctions with bids are sold (status 2), once: the top bidder gets a bidding order (way 1)
	 * at the top price, to pay as the balance.
	 */
	static void settle(Store store) {
		for (Map<String, Object> goods : store.where("goods", "way", "1")) {
			List<Map<String, Object>> bids = bids(store, goods.get("id"));
			if ("0".equals(goods.get("status")) && !bids.isEmpty()
					&& Long.parseLong(String.valueOf(goods.get("deadTime"))) < System.currentTimeMillis()) {
				goods.put("status", "2");
				newOrder(store, goods, (String) bids.get(0).get("userId"), "1", 1, String.valueOf(bids.get(0).get("price")));
			}
		}
	}

	/** The bids on an auction, highest first. */
	static List<Map<String, Object>> bids(Store store, Object goodsId) {
		List<Map<String, Object>> bids = store.where("bids", "goodsId", goodsId);
		bids.sort(Comparator.comparing(b -> -(Double) b.get("price")));
		return bids;
	}

	/** The users who bid on an auction: its participants. */
	static Set<Object> bidders(Store store, Map<String, Object> goods) {
		Set<Object> bidders = new HashSet<Object>();
		for (Map<String, Object> bid : store.where("bids", "goodsId", goods.get("id"))) {
			bidders.add(bid.get("userId"));
		}
		return bidders;
	}

	/** The highest bid on an auction, or its starting price. */
	static double topPrice(Store store, Map<String, Object> goods) {
		double top = Double.parseDouble((String) goods.get("price"));
		for (Map<String, Object> bid : store.where("bids", "goodsId", goods.get("id"))) {
			top = Math.max(top, (Double) bid.get("price"));
		}
		return top;
	}

	static double number(Object value) {
		return value == null ? 0 : Double.parseDouble(String.valueOf(value));
	}

	private static boolean matches(Req req, Map<String, Object> goods, String field) {
		String wanted = req.get(field, "");
		return wanted.isEmpty() || wanted.equals(goods.get(field));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> areas(Store store, String game) {
		Map<String, Object> found = store.game(game);
		return found == null ? null : (List<Map<String, Object>>) found.get("areas");
	}

	private static Map<String, Object> attention(Store store, String userId, String goodsId) {
		for (Map<String, Object> attention : store.where("attentions", "userId", userId)) {
			if (attention.get("goodsId").equals(goodsId)) {
				return attention;
			}
		}
		return null;
	}
}
