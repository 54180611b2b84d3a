// Stand-in for the Baidu location SDK's LocationClient: reports Android's last known location and the Geocoder's city for it.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	// 在后台线程取位置，结果回到主线程通知监听者
	public void requestLocation() {
		if (!started)
			return;
		new Thread() {
			@Override
			public void run() {
				final BDLocation location = locate();
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (BDLocationListener l : new ArrayList<>(listeners))
							l.onReceiveLocation(location);
					}
				});
			}
		}.start();
	}

	/**
	 * Gives only the newest of Android's last known fixes, plus a Geocoder address when one is
	 * wanted, unlike Baidu's LocationClient, which works out a fresh fix with its own positioning.
	 */
	private BDLocation locate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : lm.getAllProviders()) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			} catch (SecurityException e) {
				// 没有该定位方式的权限
			}
		}
		// 定位失败：无坐标、无城市、无地址
		if (best == null)
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, null);
		String city = null;
		String addr = null;
		if (option.needAddress) {
			try {
				List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					city = list.get(0).getLocality();
					addr = list.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new BDLocation(best.getLatitude(), best.getLongitude(), city, addr);
	}
}
