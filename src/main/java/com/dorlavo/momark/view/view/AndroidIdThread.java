/*
 * Background thread that reads the device's ANDROID_ID setting and posts it as {"data":{"aid":id}}
 * with the message key, along with the owning AdView's ad and log batch. If the ID is null or
 * building the JSON fails, the post is sent with an empty body.
 */
package com.dorlavo.momark.view.view;

import android.provider.Settings;

import com.dorlavo.momark.http.HttpCommandSender;
import com.dorlavo.momark.util.Config;

import org.json.JSONException;
import org.json.JSONObject;

class AndroidIdThread extends Thread {
	final AdView adView;

	AndroidIdThread(AdView adView) {
		this.adView = adView;
	}

	public void run() {
		String postContent = "";
		JSONObject object = new JSONObject();

		String deviceId = Settings.System.getString(adView.context.getContentResolver(),
				Settings.System.ANDROID_ID);

		if (deviceId != null) {
			try {
				object.put("aid", deviceId);
				JSONObject superObject = new JSONObject();
				superObject.put("data", object);
				postContent = superObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		HttpCommandSender.send(adView.context, Config.messKey, postContent,
				adView.ad, adView.logBatch);
	}
}
