/*
 * Builds a {"data":{...}} body that starts with appid and aid and then adds one entry for each
 * KeyValue in params, in list order.
 */
package com.dorlavo.momark.data;

import android.content.Context;

import com.dorlavo.momark.ad.DeviceInfo;
import com.dorlavo.momark.model.KeyValue;
import com.dorlavo.momark.util.Config;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交客户端参数的数据
 */
public final class SubmitPayload {
	public static String submitPayload(Context context, List params) {
		JSONObject object = new JSONObject();
		try {
			object.put("appid", Config.appId);
			object.put("aid", DeviceInfo.getDeviceId(context));
			for (int i = 0; i < params.size(); i++) {
				KeyValue keyValue = (KeyValue) params.get(i);
				// JSONObject.put replaces an existing key, so a later param overwrites an earlier
				// one of the same name, including appid or aid.
				object.put(keyValue.getKey(), keyValue.getValue());
			}
			return new JSONObject().put("data", object).toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}
}
