/*
 * Wraps Android SharedPreferences for string values: the constants name preference files, stored
 * keys and user type values, and the static methods open a file by name and mode, write a map of
 * strings, clear a file, or read a key with a default. saveData and getData are a shorthand pair
 * bound to the private file "shared_file", kept apart from the files chosen by name. Each write is
 * committed synchronously before the method returns.
 */
package com.example.virtualaccount.internet;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtils {
	/**
	 * Login preference file; StringPostGetRequest reads CURRENT_ACCESS_TOKEN from it.
	 */
	public static final String USER_LOGIN_FILE_NAME = "user_login_file";
	public static final String DEVICE_PUSH_STATUS_FILE_NAME = "device_push_status";

	public static final String CURRENT_ROLE_NAME = "current_role_name";
	public static final String CURRENT_USER_ID = "current_user_id";
	public static final String CURRENT_USER_NAME = "current_user_name";
	public static final String CURRENT_TAXCODE = "current_taxcode";
	public static final String CURRENT_PHONE = "current_phone";
	public static final String CURRENT_SEX = "current_sex";
	public static final String CURRENT_PASSWORD = "current_password";
	public static final String CURRENT_COMPANY_NAME = "curren_company_name";
	public static final String CURRENT_DETAIL = "current_detial";
	public static final String CURRENT_ARREA = "current_arrea";
	public static final String CURRENT_USER_TYPE = "user_type";
	public static final String CURRENT_ACCESS_TOKEN = "access_token";

	public static final String USER_TYPE_MARKET = "mobile_market";
	public static final String USER_TYPE_STORE = "mobile_store";
	public static final String USER_TYPE_CUSTOMER = "mobile_customer";
	public static final String USER_TYPE_DELIVERER = "mobile_deliverer";
	public static final String USER_TYPE_TOURIST = "mobile_tourist";
	public static final String USER_TYPE_OTHER = "mobile_other";

	public static final String REMIND_RECEIVING = "REMIND_RECEIVING";// 提醒接单设置
	public static final String USER_TIME_WEDDING = "user_time_wedding";// 婚礼时间
	public static final String WEDDING_STATUS = "weddig_status";// 客户发布婚礼后拟订状态
	// 首次登录保存婚礼id
	public static final String WEDDING_LONG_ID = "wedding_long_id";
	public static final String IS_LOGIN = "is_login";
	public static final String APPOINTMENT_ID = "appointment_id";// 预约id
	public static final String SELF = "self";
	public static final String STORE_ID = "store_id";
	public static final String LOGIN_NAME = "login_name"; // 登陆账号
	public static final String LOGIN_PASSWORD = "login_password"; // 登陆密码
	public static final String EMAIL = "email";
	public static final String IF_AUTH = "if_auth"; // 传过来 是否认证过
	public static final String PUSH_STATUS = "push_status";// 推送状态
	// 推送token
	public static final String PUSH_TOKEN = "push_token";
	public static final String TYPE = "type";
	public static final String TYPE_USER = "type_user";
	public static final String TYPE_CUS = "type_cus";
	public static final String ACC_LEVEL = "acc_level";

	public static final String NM_NAME = "nm_name";
	public static final String PLAY_NAEM = "play_naem";
	public static final String IF_LINE = "if_line";

	/**
	 * The type argument is passed straight through as the Context file mode, such as
	 * Context.MODE_PRIVATE.
	 */
	public static SharedPreferences getSharedPreferences(Context context, String fileName, int type) {

		return context.getSharedPreferences(fileName, type);

	}

	// 保存用户信息为SharedPreferences文件
	public static void saveDatasInSharedPreferences(Context context, String fileName, int type, Map<String, String> map) {
		// An empty map writes nothing and opens no file; a null map throws NullPointerException
		// here.
		if (map.size() != 0) {
			SharedPreferences sharedPreferences = getSharedPreferences(context, fileName, type);
			if (sharedPreferences != null) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				Set<Map.Entry<String, String>> entrySet = map.entrySet();
				for (Map.Entry<String, String> entry : entrySet) {
					// Each entry is stored as a string; a key already in the file is overwritten,
					// and keys not in the map are kept.
					editor.putString(entry.getKey(), entry.getValue());
				}
				// commit writes synchronously on the calling thread and returns a success flag,
				// which is ignored here.
				editor.commit();
			}
		}
	}

	public static void removeDatasFromSharedPreferences(Context context, String fileName, int type) {
		SharedPreferences sharedPreferences = getSharedPreferences(context, fileName, type);
		if (sharedPreferences != null) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Clears every key in the file, not just those written by
			// saveDatasInSharedPreferences.
			editor.clear();
			editor.commit();
		}
	}

	/**
	 * 取得配置文件里的配置值
	 * 
	 */
	public static String getDatasFromSharedPreferences(Context context, String fileName, int type, String key) {
		SharedPreferences sharedPreferences = getSharedPreferences(context, fileName, type);
		// A missing key reads back as the empty string; a key stored with a non-string type makes
		// getString throw ClassCastException.
		return sharedPreferences.getString(key, "");
	}

	/**
	 * 取得配置文件里的配置值
	 * 
	 */
	public static String getDatasFromSharedPreferences(Context context, String fileName, int type, String key, String defaultStatus) {
		SharedPreferences sharedPreferences = getSharedPreferences(context, fileName, type);
		// Same as the four-argument form but with the caller's fallback, e.g. "" for the token
		// lookup.
		return sharedPreferences.getString(key, defaultStatus);
	}

	/**
	 * 将文本/短文本保存在本地
	 */
	public static void saveData(Context context, String key, String data) {
		// Always the private file "shared_file", independent of USER_LOGIN_FILE_NAME.
		SharedPreferences sp = getSharedPreferences(context, "shared_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, data);
		editor.commit();
	}

	/**
	 * 取得配置文件里的配置值
	 */
	public static String getData(Context context, String key) {
		SharedPreferences sp = getSharedPreferences(context, "shared_file", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

}
