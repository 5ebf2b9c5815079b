/*
 * Carries one version-check result: the server's version string and description, the full APK
 * download address, whether that version is newer than the installed one, and any error text. It
 * implements Serializable without a serialVersionUID, which is why the serial warning is
 * suppressed.
 */
package com.velteTo.util;

import java.io.Serializable;

@SuppressWarnings("serial")
public class VersionEntity implements Serializable {
	/**
	 * Defaults to false, which is also the value left in place after an error.
	 */
	private boolean isNewVersion;

	public boolean isNewVersion() {
		return isNewVersion;
	}

	public void setNewVersion(boolean isNewVersion) {
		this.isNewVersion = isNewVersion;
	}

	private String errorInfo;

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	private String msg;
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return msg;
	}
	private String version;
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersion() {
		return version;
	}
	
	
	//apk下载路径
	private String apkUrl;
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	
}
