/*
 * Declares a version-check method with an empty body and a local-version getter that returns null.
 */
package com.velteTo.util;

public class UpdateVersion {
	public static void checkVersion() {
	}

	public static String getLocalVersion() {
		return null;
	}
}
