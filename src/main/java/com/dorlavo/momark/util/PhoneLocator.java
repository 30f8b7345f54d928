/*
 * Reads a single last known location when constructed, trying the network provider before GPS, and
 * keeps latitude and longitude as strings. No updates are requested, so the values never change
 * after construction. If neither provider has a location, a line is logged and both getters return
 * null.
 */
package com.dorlavo.momark.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 定位手机所处的位置
 * 可以获取经纬度
 * 
 */
public final class PhoneLocator {

	private String networkProvider = LocationManager.NETWORK_PROVIDER;
	private String gpsProvider = LocationManager.GPS_PROVIDER;

	LocationManager locationManager;
	Location lastLocation;

	public PhoneLocator(Context context) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (hasLastKnownLocation(networkProvider)) {
			latitude = String.valueOf(lastLocation.getLatitude());
			longitude = String.valueOf(lastLocation.getLongitude());
		} else if (hasLastKnownLocation(gpsProvider)) {
			latitude = String.valueOf(lastLocation.getLatitude());
			longitude = String.valueOf(lastLocation.getLongitude());
		}
		else                         
		{
			Logger.log("PhoneLocate.initLocation:","not open GPS device");
		}
			
	}

	/**
	 * A true result means lastLocation now holds this provider's fix. The constructor reads
	 * lastLocation right after the call.
	 */
	private boolean hasLastKnownLocation(String provider) {
		Location l = locationManager.getLastKnownLocation(provider);
		if (l != null) {
			lastLocation = l;
			return true;
		} else {
			return false;
		}
	}

	private String latitude;
	private String longitude;

	public final String getLatitude() {
		return latitude;
	}

	public final String getLongitude() {
		return longitude;
	}

}
