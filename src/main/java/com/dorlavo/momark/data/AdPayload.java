/*
 * Builds the click-report body {"data":{"appid","aid","id"}} from Config.appId, the device's
 * ANDROID_ID and the ad's page index. On a JSON error it prints the trace and returns an empty
 * string instead of null.
 */
package com.dorlavo.momark.data;

import android.content.Context;

import com.dorlavo.momark.ad.DeviceInfo;
import com.dorlavo.momark.util.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击上报的数据
 */
public final class AdPayload {
	public static String adPayload(Context context, AdData adData) {
		JSONObject object = new JSONObject();
		try {
			object.put("appid", Config.appId);
			object.put("aid", DeviceInfo.getDeviceId(context));
			object.put("id", adData.adMeta.getPageIndex());
			return new JSONObject().put("data", object).toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
}
