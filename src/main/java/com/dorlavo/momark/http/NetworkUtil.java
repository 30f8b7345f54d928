/*
 * Reports whether the mobile or Wi-Fi network is connected, but only if the app's requested
 * permissions include ACCESS_NETWORK_STATE. The last states it saw are kept in static fields
 * shared by all callers.
 */
package com.dorlavo.momark.http;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.dorlavo.momark.core.Permissions;

/**
 *         判断是否有网络
 */
public final class NetworkUtil {

	private static ConnectivityManager connectivityManager;
	private static State mobileState;
	private static State wifiState;

	public static boolean isNetworkConnected(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean bool = false;
		// Without that permission no query is made and false is returned.
		if (Permissions.requestedPermissions(context).contains(
				Manifest.permission.ACCESS_NETWORK_STATE)) {
			// A device without a mobile radio or Wi-Fi has no info for that type.
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);
			mobileState = mobileInfo == null ? null : mobileInfo.getState();
			wifiState = wifiInfo == null ? null : wifiInfo.getState();
			// Only CONNECTED counts. CONNECTING, any other state or missing info for both types
			// gives false.
			bool = ((mobileState == State.CONNECTED) || (wifiState == State.CONNECTED));
		}
		return bool;
	}
}
