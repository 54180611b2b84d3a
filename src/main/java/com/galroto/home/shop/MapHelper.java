/*
 * Wraps the Baidu location client. setListen stores a callback and starts the SDK and the client.
 * Each location fix then reaches that callback with the address, the city name without its "市"
 * character, and the coordinates. The last fix that has a city is kept in currentLocation, which
 * getDiastances uses to format the distance to a shop. startLocation only asks for a fix once
 * setListen has started the client, and release unregisters the listener and stops the client.
 */
package com.galroto.home.shop;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.galroto.MyApplication;

import java.text.DecimalFormat;

public class MapHelper {
	private LocationClient locationClient;
	private OnLocationFinishListener listen;
	private LatLng currentLocation;

	public void setListen(OnLocationFinishListener _listen) {
		listen = _listen;
		// Each call builds and starts a new LocationClient and replaces the field; the earlier
		// client is not stopped here.
		initMap(MyApplication.getContext());
	}

	public interface OnLocationFinishListener {
		void OnLocationFinish(String address, String city, LatLng location);
	}

	private BDLocationListener myListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;

			if (listen != null) {
				String city = location.getCity();
				// Without a city name the stored position is cleared as well, so getDiastances
				// returns an empty string until a fix with a city arrives.
				if (city == null || city.isEmpty()) {
					city = "";
					currentLocation = null;
				} else {
					// Strips the "市" character, so a city name ending in it reaches the callback
					// without that suffix.
					city = city.replace("市", "");
					currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
				}
				listen.OnLocationFinish(location.getAddrStr(),city,currentLocation);
			}
		}
	};

	/**
	 * Unregisters the listener and stops the client.
	 */
	public void release() {
		if (locationClient != null && myListener != null) {
			locationClient.unRegisterLocationListener(myListener);
		}
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	private void initMap(Context c) {
		SDKInitializer.initialize(c);
		locationClient = new LocationClient(c);
		locationClient.registerLocationListener(myListener);
		setLocationOption();
		locationClient.start();
	}

	// 开始定位
	public void startLocation() {
		// Does nothing before setListen has started the client.
		if (null != locationClient && locationClient.isStarted()) {
			locationClient.requestLocation();
		}
	}
	
	public String getDiastances(LatLng latlngShop){
		String s = "";
		if(currentLocation == null)
			return s;
		// "###.0" always prints one decimal: 850 gives "850.0m" and 12500 gives "12.5km"; below 1
		// m there is no integer digit, so 0.5 gives ".5m".
		DecimalFormat df = new DecimalFormat("###.0");
	    double distances = DistanceUtil.getDistance(currentLocation, latlngShop);
	    if(distances < 1000)
	        s = df.format(distances) + "m";
	    else 
	    	s = df.format(distances / 1000) + "km";
	    return s;
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Coordinates come back in the bd09ll system, the same one DistanceUtil is fed through
		// currentLocation.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		locationClient.setLocOption(option);
	}	
}
