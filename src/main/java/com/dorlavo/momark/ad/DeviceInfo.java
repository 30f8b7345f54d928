/*
 * Returns the device's ANDROID_ID from secure settings, which the payload builders send as the
 * "aid" field.
 */
package com.dorlavo.momark.ad;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备标识
 */
public final class DeviceInfo {
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
