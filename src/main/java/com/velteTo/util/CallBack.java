/*
 * Receives the VersionEntity once a version-check response holding data has been parsed.
 */
package com.velteTo.util;

public interface CallBack {
	public abstract void onSuccess(VersionEntity versionEntity);
}
