/*
 * Carries app and device descriptors as strings, stored as given with no checks. deviceId and
 * userAgent have getters only, and no method here assigns them, so both read as null. The other
 * five fields have both setters and getters.
 */
package com.dorlavo.momark.model;

public final class AppInfo {

	private String appName;
	private String appVersion;
	private String deviceId;
	private String packageName;
	private String sdkVersion;
	private String osVersion;
	private String userAgent;

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getAppVersion() {
		return appVersion;
	}

	public final void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public final String getSdkVersion() {
		return sdkVersion;
	}

	public final void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public final String getOsVersion() {
		return osVersion;
	}

	public final String getUserAgent() {
		return userAgent;
	}

}
