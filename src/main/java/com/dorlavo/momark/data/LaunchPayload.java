/*
 * Builds the ad request body. It carries the same appid, aid and id as the click payload plus
 * latitude and longitude from a PhoneLocator made for this call, the Android release string and
 * Config.sdkVersion, all wrapped under "data".
 */
package com.dorlavo.momark.data;

import android.content.Context;
import android.os.Build;

import com.dorlavo.momark.ad.DeviceInfo;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.PhoneLocator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求广告的数据
 */
public final class LaunchPayload {
	public static String launchPayload(Context context, AdData adData) {
		PhoneLocator locator = new PhoneLocator(context);
		JSONObject object = new JSONObject();
		try {
			object.put("appid", Config.appId);
			object.put("aid", DeviceInfo.getDeviceId(context));
			object.put("id", adData.adMeta.getPageIndex());
			object.put("lat", locator.getLatitude());
			object.put("lng", locator.getLongitude());
			object.put("os", Build.VERSION.RELEASE);
			object.put("sdk", Config.sdkVersion);
			return new JSONObject().put("data", object).toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns an empty string, not null, when building the JSON fails, so callers always
			// get a String.
			return "";
		}
	}
}
