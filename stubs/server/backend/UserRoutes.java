package backend;

import static backend.StartRoutes.result;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Accounts: codes, registration, logins, binding a phone, passwords. */
public class UserRoutes {

	static void register(StubServer server) {
		Store store = server.store;
		server.route("/user/register", req -> {
			String phone = req.get("phone", "");
			String refused = newPhoneRefused(store, phone, req.get("code", ""));
			if (refused != null) {
				return result("1", refused, null);
			}
			Map<String, Object> user = newUser(store);
			user.put("phone", phone);
			user.put("password", req.get("password"));
			return result("0", "注册成功", CommonRoutes.publicUser(user));
		});
		server.route("/user/login", req -> {
			Map<String, Object> user = byPhone(store, req.get("phone", ""));
			if (user == null) {
				return result("1", "手机号未注册", null);
			}
			if (!req.get("password", "").equals(user.get("password"))) {
				return result("1", "密码错误", null);
			}
			return result("0", "登录成功", CommonRoutes.publicUser(user));
		});
		server.route("/user/quicklyLogin", req -> {
			Map<String, Object> user = byPhone(store, req.get("phone", ""));
			if (user == null) {
				return result("1", "手机号未注册", null);
			}
			String refused = CommonRoutes.checkCode(store, req.get("phone", ""), req.get("code", ""));
			return refused != null ? result("1", refused, null) : result("0", "登录成功", CommonRoutes.publicUser(user));
		});
		server.route("/user/setPassword", req -> {
			Map<String, Object> user = byPhone(store, req.get("phone", ""));
			if (user == null) {
				return result("2", "手机号未注册", null);
			}
			String refused = CommonRoutes.checkCode(store, req.get("phone", ""), req.get("code", ""));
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
			return result("0", "登录成功", CommonRoutes.publicUser(user));
		});
		server.route("/user/boundPhone", req -> {
			Map<String, Object> user = store.table("users").get(req.get("userId", ""));
			String phone = req.get("phone", "");
			if (user == null) {
				return result("1", "用户不存在", null);
			}
			String refused = newPhoneRefused(store, phone, req.get("code", ""));
			if (refused != null) {
				return result("1", refused, null);
			}
			user.put("phone", phone);
			return result("0", "绑定成功", CommonRoutes.publicUser(user));
		});
		// WeChat's sign-in server (an outside service): the auth code of the WeChat stand-in is
		// "<openid>.<random>", exchanged here for that openid.
		server.route("/sns/oauth2/access_token", req -> {
			// This stub ignores appid, secret and grant_type, accepts the same code any number of
			// times and returns no refresh_token, unlike WeChat's service, which checks the app's
			// appid and secret, accepts each code only once and also returns a refresh_token. Here
			// the openid is simply the part of the code before its last dot, so a code with no
			// dot, or one that starts with a dot, gets errcode 40029.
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

	/** Why a new phone cannot be bound with this code, or null when it can. */
	static String newPhoneRefused(Store store, String phone, String code) {
		return byPhone(store, phone) == null ? CommonRoutes.checkCode(store, phone, code) : "手机号已注册";
	}

	/** A user as a fresh account has it; the caller adds phone, password or openId. */
	public static Map<String, Object> newUser(Store store) {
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
}
