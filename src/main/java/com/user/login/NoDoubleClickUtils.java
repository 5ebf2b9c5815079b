/*
 * Keeps one static timestamp and compares the current time of each call against it. A call that
 * comes too soon is rejected.
 */
package com.user.login;

/**
 * Filters repeated taps: UserLogin and FastLogin ignore a click that comes within half a second of
 * the previous one.
 */
public class NoDoubleClickUtils {

	private static final int MIN_CLICK_DELAY_TIME = 500;
	/**
	 * Shared by every screen, so a tap on one button also blocks a quick tap on another.
	 */
	private static long lastClickTime = 0;

	/**
	 * Returns true for a click within MIN_CLICK_DELAY_TIME ms of the last accepted one. An accepted
	 * click becomes the new reference time.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A zero or negative gap, as when the clock is set back, counts as a new click. Example:
		// last accepted at 1000; a call at 1300 gives 300 and returns true without moving the
		// reference; a call at 1600 gives 600, returns false and makes 1600 the new reference.
		if (0 < timeD && timeD < MIN_CLICK_DELAY_TIME) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
