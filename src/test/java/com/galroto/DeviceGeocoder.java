package com.galroto;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Host side: the geocoder of the device the host stands for, which knows the host's one place. */
@Implements(Geocoder.class)
public class DeviceGeocoder {
	public static double latitude = 31.2990, longitude = 120.5853;
	public static String city = "苏州市";

	@Implementation
	public static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double lat, double lng, int max) {
		List<Address> out = new ArrayList<>();
		if (Math.abs(lat - latitude) < 0.1 && Math.abs(lng - longitude) < 0.1) {
			Address a = new Address(Locale.CHINA);
			a.setLocality(city);
			a.setAddressLine(0, city + "姑苏区");
			a.setLatitude(lat);
			a.setLongitude(lng);
			out.add(a);
		}
		return out;
	}
}
