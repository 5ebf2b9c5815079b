/*
 * Gson target shared by three account replies; only msg and data are read, and getData returns
 * null when the reply has no data field.
 */
package com.quarevex.myself;

import java.util.List;

/**
 * Reply of /user/gatAccounts, /user/setAccounts and /user/deleteAccount: a message and the
 * user's payment accounts.
 */
public class PayUserGetBean {

	private String msg;
	private List<DataBean> data;

	public String getMsg() {
		return msg;
	}

	public List<DataBean> getData() {
		return data;
	}

	/**
	 * One payment account: type "1" is Alipay, "2" a bank card; miaoShu describes it.
	 */
	public static class DataBean {

		private String userId;
		private String account;
		private String type;
		private String name;
		/**
		 * Gson maps the JSON key "defaul" to this field by its name, so renaming the field breaks
		 * parsing.
		 */
		private boolean defaul;
		private String miaoShu;

		public String getUserId() {
			return userId;
		}

		public String getAccount() {
			return account;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public boolean isDefaul() {
			return defaul;
		}

		public String getMiaoShu() {
			return miaoShu;
		}
	}
}
