package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Publishing goods: the multipart form of the account, equipment and game-currency screens. */
class PublishRoutes {

	/** Form part -> goods field, where the names differ. */
	private static final String[][] FIELDS = { { "title", "title" }, { "userId", "userId" }, { "game", "game" },
			{ "space", "space" }, { "server", "server" }, { "type", "type" }, { "equippedType", "equippedType" },
			{ "profession", "profession" }, { "grades", "grades" }, { "sex", "sex" }, { "price", "price" },
			{ "description", "description" }, { "online", "online" }, { "sellerType", "sellerType" },
			{ "encrypted", "encrypted" }, { "QQfriend", "qqfriend" }, { "Bphone", "bphone" }, { "Bemail", "bemail" },
			{ "Bcard", "bcard" } };

	static void register(StubServer server) {
		Store store = server.store;
		// Replies {"status","msg","data": the goods}; the equipment and account forms look for
		// "发布成功" in the text, the game-currency form reads data.id.
		server.route("/goods/publish", req -> {
			if (store.table("users").get(req.get("userId", "")) == null) {
				return StartRoutes.result(1, "发布失败，请先登录", null);
			}
			for (String need : new String[] { "game", "space", "server", "type" }) {
				if (req.get(need, "").isEmpty()) {
					return StartRoutes.result(1, "发布失败，请选择游戏区服", null);
				}
			}
			try {
				Double.parseDouble(req.get("price", ""));
			} catch (NumberFormatException e) {
				return StartRoutes.result(1, "发布失败，价格不正确", null);
			}
			long now = System.currentTimeMillis();
			boolean auction = "竞价".equals(req.get("way"));
			String deadTime = "";
			if (auction) {
				try {
					deadTime = String.valueOf(now + Long.parseLong(req.get("deadTime", "")) * 3600000L);
				} catch (NumberFormatException e) {
					return StartRoutes.result(1, "发布失败，请选择竞价时间", null);
				}
			}
			Map<String, Object> goods = store.insert("goods");
			goods.put("goodsId", goods.get("id"));
			for (String[] field : FIELDS) {
				goods.put(field[1], req.get(field[0], ""));
			}
			goods.put("stock", req.get("stock", "1"));
			goods.put("way", auction ? "1" : "0");
			goods.put("deadTime", deadTime);
			List<String> paths = new ArrayList<String>();
			for (Req.Upload file : req.files) {
				String path = "goods/" + goods.get("id") + "/" + paths.size() + "-" + file.fileName;
				store.files.put(path, file.bytes);
				paths.add(path);
			}
			goods.put("picturePath", paths.isEmpty() ? "null" : String.join(",", paths));
			goods.put("createTime", String.valueOf(now));
			goods.put("status", "0");
			goods.put("click", "0");
			return StartRoutes.result(0, "发布成功", goods);
		});
	}
}
