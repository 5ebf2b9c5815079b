package backend;

import static backend.StartRoutes.result;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The me tab: profile, security, payment accounts, favourites, feedback. */
class MeRoutes {

	static void register(StubServer server) {
		Store store = server.store;
		// The new head is kept as a file that /file/download serves; the reply text must hold "成功".
		server.route("/user/uploadHead", req -> {
			Map<String, Object> user = store.table("users").get(req.get("userId", ""));
			if (user == null || req.files.isEmpty()) {
				return result(1, "头像上传失败", null);
			}
			String path = "head/" + user.get("id") + "_" + System.currentTimeMillis() + ".jpg";
			store.files.put(path, req.files.get(0).bytes);
			user.put("head", path);
			return result(0, "头像上传成功", path);
		});
		// Nickname or signature, whichever is sent.
		server.route("/user/perfect", req -> {
			Map<String, Object> user = store.table("users").get(req.get("id", ""));
			if (user == null) {
				return result(1, "用户不存在", null);
			}
			for (String field : new String[] { "nickname", "signature" }) {
				if (req.get(field) != null) {
					user.put(field, req.get(field));
				}
			}
			return result(0, "修改成功", null);
		});
		server.route("/user/realName", req -> {
			Map<String, Object> user = store.table("users").get(req.get("userId", ""));
			String card = req.get("card", "");
			if (user == null) {
				return result(1, "用户不存在", null);
			}
			if (req.get("realName", "").isEmpty() || !card.matches("\\d{15}|\\d{17}[\\dXx]")) {
				return result(1, "姓名或身份证号码有误", null);
			}
			user.put("realName", true);
			user.put("userName", req.get("realName"));
			user.put("personId", card);
			return result(0, "实名认证成功", null);
		});
		// Three questions with their answers, in the order sent.
		server.route("/user/setEncrypted", req -> {
			Map<String, Object> user = store.table("users").get(req.get("userId", ""));
			List<String> questions = req.all("question");
			List<String> answers = req.all("answer");
			if (user == null || questions.size() != 3 || answers.size() != 3 || answers.contains("")) {
				return result(1, "密保设置失败", null);
			}
			boolean before = Boolean.TRUE.equals(user.get("security"));
			user.put("questions", new ArrayList<String>(questions));
			user.put("answers", new ArrayList<String>(answers));
			user.put("security", true);
			return result(0, before ? "修改密保成功" : "设置密保成功", null);
		});
		server.route("/user/getQuestions", req -> {
			Map<String, Object> user = store.table("users").get(req.get("userId", ""));
			if (user == null || user.get("questions") == null) {
				return result(1, "尚未设置密保", null);
			}
			return result(0, "", user.get("questions"));
		});
		// A right answer lets the user change the phone once (/user/testCode).
		server.route("/user/testSecurity", req -> {
			Map<String, Object> user = store.table("users").get(req.get("userId", ""));
			if (user == null || user.get("answers") == null || !user.get("answers").equals(req.all("answers"))) {
				return result(1, "密保错误", null);
			}
			user.put("securityChecked", true);
			return result(0, "密保验证成功", null);
		});
		server.route("/user/testCode", req -> {
			Map<String, Object> user = store.table("users").get(req.get("userId", ""));
			if (user == null || !Boolean.TRUE.equals(user.get("securityChecked"))) {
				return result(1, "请先验证密保", null);
			}
			String refused = UserRoutes.newPhoneRefused(store, req.get("phone", ""), req.get("code", ""));
			if (refused != null) {
				return result(1, refused, null);
			}
			user.remove("securityChecked");
			user.put("phone", req.get("phone"));
			return result(0, "手机号更换成功", null);
		});
		// The user is found by the verified real name and ID card.
		server.route("/user/replacePhoneByCard", req -> {
			Map<String, Object> user = null;
			for (Map<String, Object> u : store.where("users", "personId", req.get("card", ""))) {
				if (u.get("userName").equals(req.get("realName"))) {
					user = u;
				}
			}
			if (user == null) {
				return result(1, "姓名与身份证号码不符", null);
			}
			String refused = UserRoutes.newPhoneRefused(store, req.get("phone", ""), req.get("code", ""));
			if (refused != null) {
				return result(1, refused, null);
			}
			user.put("phone", req.get("phone"));
			return result(0, "手机号更换成功", null);
		});
		// Payment accounts: type "1" Alipay, "2" bank card; the user's first one is the default.
		server.route("/user/addAccount", req -> {
			Map<String, Object> user = store.table("users").get(req.get("userId", ""));
			String account = req.get("account", "");
			String type = req.get("type", "");
			if (user == null || account.isEmpty() || req.get("name", "").isEmpty()
					|| !(type.equals("1") || type.equals("2") && account.matches("\\d{16,19}"))) {
				return result("1", "账户信息有误", null);
			}
			if (account(store, (String) user.get("id"), account) != null) {
				return result("1", "该账户已添加", null);
			}
			Map<String, Object> row = store.insert("accounts");
			row.put("userId", user.get("id"));
			row.put("account", account);
			row.put("type", type);
			row.put("name", req.get("name"));
			row.put("defaul", accounts(store, (String) user.get("id")).size() == 1);
			row.put("miaoShu", type.equals("1") ? "支付宝" : bank(account));
			user.put("boundBank", true);
			return result("0", "添加成功", null);
		});
		server.route("/user/gatAccounts", req -> accountsReply(store, req.get("userId", ""), ""));
		server.route("/user/setAccounts", req -> {
			String userId = req.get("userId", "");
			Map<String, Object> chosen = account(store, userId, req.get("account", ""));
			if (chosen == null) {
				return accountsReply(store, userId, "账户不存在");
			}
			for (Map<String, Object> row : accounts(store, userId)) {
				row.put("defaul", row == chosen);
			}
			return accountsReply(store, userId, "已设为默认账户");
		});
		server.route("/user/deleteAccount", req -> {
			String userId = req.get("userId", "");
			Map<String, Object> gone = account(store, userId, req.get("account", ""));
			if (gone == null) {
				return accountsReply(store, userId, "账户不存在");
			}
			store.table("accounts").remove(gone.get("id"));
			List<Map<String, Object>> left = accounts(store, userId);
			if (Boolean.TRUE.equals(gone.get("defaul")) && !left.isEmpty()) {
				left.get(0).put("defaul", true);
			}
			if (left.isEmpty() && store.table("users").get(userId) != null) {
				store.table("users").get(userId).put("boundBank", false);
			}
			return accountsReply(store, userId, "删除成功");
		});
		// The goods the user follows; a reply without "data" when there are none.
		server.route("/goods/getAttentionGoods", req -> {
			List<Object> goods = new ArrayList<Object>();
			for (Map<String, Object> attention : store.where("attentions", "userId", req.get("userId", ""))) {
				Map<String, Object> g = store.table("goods").get(attention.get("goodsId"));
				if (g != null) {
					goods.add(g);
				}
			}
			return goods.isEmpty() ? result(1, "暂无关注的商品", null) : result(0, "", goods);
		});
		server.route("/proposal/subProposal", req -> {
			String advice = req.get("advice", "").trim();
			if (advice.isEmpty()) {
				return result(1, "反馈内容不能为空", null);
			}
			Map<String, Object> proposal = store.insert("proposals");
			proposal.put("userId", req.get("userId", ""));
			proposal.put("advice", advice);
			proposal.put("createTime", String.valueOf(System.currentTimeMillis()));
			return result(0, "反馈提交成功", null);
		});
	}

	private static List<Map<String, Object>> accounts(Store store, String userId) {
		return store.where("accounts", "userId", userId);
	}

	private static Map<String, Object> account(Store store, String userId, String account) {
		for (Map<String, Object> row : accounts(store, userId)) {
			if (row.get("account").equals(account)) {
				return row;
			}
		}
		return null;
	}

	/** The user's accounts under "data"; with none, a reply without that word (the app tests for it). */
	private static Object accountsReply(Store store, String userId, String msg) {
		List<Map<String, Object>> rows = accounts(store, userId);
		return rows.isEmpty() ? result(1, msg.isEmpty() ? "暂无收款账户" : msg, null) : result(0, msg, rows);
	}

	/** The bank of a card number, by its first digits. */
	private static String bank(String card) {
		String[][] banks = { { "622848", "中国农业银行" }, { "621700", "中国建设银行" }, { "621661", "中国银行" },
				{ "621799", "中国邮政储蓄银行" } };
		for (String[] b : banks) {
			if (card.startsWith(b[0])) {
				return b[1];
			}
		}
		return "银行卡";
	}
}
