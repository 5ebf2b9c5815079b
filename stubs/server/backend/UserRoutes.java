package backend;

import static backend.StartRoutes.result;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Accounts: codes, registration, logins, binding a phone, passwords. */
class UserRoutes {

	/** How long an SMS code that /user/getCode sent stays good. */
	static final long CODE_LIFETIME = 5 * 60 * 1000;

	static void register(StubServer server) {
		Store store = server.store;
		server.route("/user/register", req -> {
			String phone = req.get("phone", "");
			if (byPhone(store, phone) != null) {
				return result("1", "手机号已注册", null);
			}
			String refused = useCode(store, phone, "register", req.get("code", ""));
			if (refused != null) {
				return result("1", refused, null);
			}
			Map<String, Object> user = newUser(store);
			user.put("phone", phone);
			user.put("password", req.get("password"));
			return result("0", "注册成功", view(user));
		});
		server.route("/user/login", req -> {
			Map<String, Object> user = byPhone(store, req.get("phone", ""));
			if (user == null) {
				return result("1", "手机号未注册", null);
			}
			if (!req.get("password", "").equals(user.get("password"))) {
				return result("1", "密码错误", null);
			}
			return result("0", "登录成功", view(user));
		});
		server.route("/user/quicklyLogin", req -> {
			Map<String, Object> user = byPhone(store, req.get("phone", ""));
			if (user == null) {
				return result("1", "手机号未注册", null);
			}
			String refused = useCode(store, req.get("phone", ""), "quickly", req.get("code", ""));
			return refused != null ? result("1", refused, null) : result("0", "登录成功", view(user));
		});
		// The forgotten-password screens ask their code with purpose=test.
		server.route("/user/setPassword", req -> {
			Map<String, Object> user = byPhone(store, req.get("phone", ""));
			if (user == null) {
				return result("2", "手机号未注册", null);
			}
			String refused = useCode(store, req.get("phone", ""), "test", req.get("code", ""));
			if (refused != null) {
				return result("1", refused, null);
			}
			user.put("password", req.get("password"));
			return result("0", "密码修改成功", null);
		});
		// QQ/WeChat: a known openId logs in; a new one becomes a user without a phone (bound later).
		server.route("/user/TokenLogin", req -> {
			String openId = req.get("openId", "");
			if (openId.isEmpty()) {
				return result("1", "openId不能为空", null);
			}
			List<Map<String, Object>> known = store.where("users", "openId", openId);
			Map<String, Object> user = known.isEmpty() ? null : known.get(0);
			if (user == null) {
				user = newUser(store);
				user.put("openId", openId);
			}
			return result("0", "登录成功", view(user));
		});
		// BindPhoneActivity asks its code with purpose=register.
		server.route("/user/boundPhone", req -> {
			Map<String, Object> user = store.table("users").get(req.get("userId", ""));
			String phone = req.get("phone", "");
			if (user == null) {
				return result("1", "用户不存在", null);
			}
			if (byPhone(store, phone) != null) {
				return result("1", "手机号已注册", null);
			}
			String refused = useCode(store, phone, "register", req.get("code", ""));
			if (refused != null) {
				return result("1", refused, null);
			}
			user.put("phone", phone);
			return result("0", "绑定成功", view(user));
		});
		// WeChat's sign-in server (an outside service): the auth code of the WeChat stand-in is
		// "<openid>.<random>", exchanged here for that openid.
		server.route("/sns/oauth2/access_token", req -> {
			String code = req.get("code", "");
			Map<String, Object> token = new LinkedHashMap<String, Object>();
			if (code.lastIndexOf('.') <= 0) {
				token.put("errcode", 40029);
				token.put("errmsg", "invalid code");
				return token;
			}
			token.put("access_token", UUID.randomUUID().toString().replace("-", ""));
			token.put("expires_in", 7200);
			token.put("openid", code.substring(0, code.lastIndexOf('.')));
			token.put("scope", "snsapi_userinfo");
			return token;
		});
	}

	static Map<String, Object> byPhone(Store store, String phone) {
		for (Map<String, Object> user : store.where("users", "phone", phone)) {
			return user;
		}
		return null;
	}

	/** A user as a fresh account has it; the caller adds phone, password or openId. */
	static Map<String, Object> newUser(Store store) {
		Map<String, Object> user = store.insert("users");
		user.put("nickname", "用户" + user.get("id"));
		user.put("createTime", String.valueOf(System.currentTimeMillis()));
		user.put("realName", false);
		user.put("merchant", false);
		user.put("security", false);
		user.put("grades", 0);
		user.put("credit", 0);
		user.put("volume", 0);
		user.put("boundBank", false);
		return user;
	}

	/** The user's fields that the app's UserInfo reads, without the password. */
	static Map<String, Object> view(Map<String, Object> user) {
		Map<String, Object> data = new LinkedHashMap<String, Object>(user);
		data.remove("password");
		data.remove("openId");
		return data;
	}

	/**
	 * Checks the code against the last one /user/getCode sent to the phone for the purpose, and
	 * uses it up. Returns null when it is good, else the refusal.
	 */
	static String useCode(Store store, String phone, String purpose, String code) {
		Map<String, Object> sent = null;
		for (Map<String, Object> record : store.where("codes", "phone", phone)) {
			if (purpose.equals(record.get("purpose"))) {
				sent = record;
			}
		}
		if (sent == null || !code.equals(String.valueOf(sent.get("code")))) {
			return "验证码错误";
		}
		if (System.currentTimeMillis() - Long.parseLong(String.valueOf(sent.get("time"))) > CODE_LIFETIME) {
			return "验证码过期";
		}
		store.table("codes").remove(sent.get("id"));
		return null;
	}
}
