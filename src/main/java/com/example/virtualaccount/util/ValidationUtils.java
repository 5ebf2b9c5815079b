/*
 * Stateless static helpers; the three number checks return false for null instead of throwing.
 */
package com.example.virtualaccount.util;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Small checks and formatting used by forms and list rows: empty text or lists, mobile, ID-card
 * and bank-card numbers, and the display form of the server's time stamps.
 */
public class ValidationUtils {

	/** null or "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null or no elements */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * time is the server's epoch milliseconds as text, for example "1500000000000"; it is shown
	 * as "yyyy-MM-dd HH:mm:ss" in the device time zone.
	 */
	public static String chooseTime(String time) {
		// A new formatter is made on each call, so calls on different threads share no
		// SimpleDateFormat state.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(Long.valueOf(time));
	}

	/** 手机号：11位，以1开头，第二位3-9 */
	public static boolean isMobile(String mobile) {
		// For example, 13812345678 passes; 12812345678 fails on the second digit, and a 10-digit
		// number fails on length.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** 身份证号：15位数字，或17位数字加一位数字/X */
	public static boolean isIDCard(String idCard) {
		// Only the form is checked, not the check digit, e.g. 17 digits followed by x passes.
		return idCard != null && idCard.matches("^(\\d{15}|\\d{17}[\\dXx])$");
	}

	/** 银行卡号：16到19位数字 */
	public static boolean isBankNumber(String number) {
		return number != null && number.matches("^\\d{16,19}$");
	}
}
