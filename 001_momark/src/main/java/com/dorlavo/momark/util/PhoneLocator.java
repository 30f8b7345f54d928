package com.dorlavo.momark.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class PhoneLocator {
	LocationManager locationManager;
	private String latitude;
	private String longitude;
	Location lastLocation;
	private String networkProvider = LocationManager.NETWORK_PROVIDER;
	private String gpsProvider = LocationManager.GPS_PROVIDER;
	
	public String getLatitude() {
		return latitude;
	}
	
	public String getLongitude() {
		return longitude;
	}
	public PhoneLocator(Context context){
		locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
		if(loadLastKnown(networkProvider)){
			latitude = String.valueOf(lastLocation.getLatitude());
			longitude = String.valueOf(lastLocation.getLongitude());
		}else if(loadLastKnown(gpsProvider)){
			latitude = String.valueOf(lastLocation.getLatitude());
			longitude = String.valueOf(lastLocation.getLongitude());
		}else{
			FileLogger.logPair("PhoneLocate.initLocation:", "not open GPS device");
		}
	}
	
	private boolean loadLastKnown(String provider){
		Location location = locationManager.getLastKnownLocation(provider);
		if(location != null) {
			lastLocation = location;
			return true;
		}
		return false;
	}
}
