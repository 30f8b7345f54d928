/*
 * Global settings the SDK shares as public mutable statics: the base URL and paths, the command
 * keys passed with requests, identity values, the SDK version and the cache size limit. Any code
 * may reassign them at run time, as HostActivity does with baseUrl and appId.
 */
package com.dorlavo.momark.util;

public final class Config {
	
	// 基础路径相关
	public static int defaultAdId = -1;
	/**
	 * Has no initializer, so it is 0 until set; trimCache then clears the image cache whenever it
	 * holds any bytes.
	 */
	public static int cacheLimitMb;
	public static String baseUrl = "http://api.adsdk.example/init.php";
	public static String initPath = "init.php";
	public static String adCommandUrl ;
	public static String clickCommandUrl;
	public static String logCommandUrl;
	public static String messCommandUrl;
	
	public static String mePath = "me.php";
	
	
	public static String zhongwenKey = "zhongwen";
	public static String clientKey = "client";
	public static String adKey = "ad";
	public static String clickKey = "click";
	public static String infoKey = "info";
	/**
	 * The key LogBatch.retry passes to HttpCommandSender for the batched error upload.
	 */
	public static String logsKey = "logs";
	public static String messKey = "mess";
	
	public static String sessionId ;
	public static String appId;
	public static String deviceId;
	public static String sdkVersion ="1.2.0";
	public static String userId;
	public static String channelId;
	public static String appKey;
	public static String appSecret;
	public static String packageName;
	public static String extraParams = "";
}
