package com.dorlavo.momark.util;

public class Config {
	public static String initAction = "init";
	public static String statsScript = "me.php";
	public static String language = "zhongwen";
	public static String clientType = "client";
	public static String adType = "ad";
	public static String clickType = "click";
	public static String infoType = "info";
	public static String logsType = "logs";
	public static String messType = "mess";
	public static String sessionToken = null;
	public static String sdkVersion ="1.2.0";
	public static int lastErrorCode = -1;
	public static int cacheLimitMb =0;
	public static String userId;
	public static String deviceId;
	public static String initUrl = "http://open.adkit.example/init.php";
	public static String channelId;
	public static String appKey;
	public static String appSecret;
	public static String packageName;
	public static String extraParams = "";
	public static int retryCount = 0;
	
}
