/*
 * Holds a city name and its sort key; the name setter strips 市 from names ending with it.
 */
package com.galroto.city;

public class CityModel {
	private String CityName;
	private String NameSort;

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		// Every 市 in the name is removed, not only the last one.
		CityName = cityName.endsWith("市") ? cityName.replace("市", "") : cityName;
	}

	public String getNameSort() {
		return NameSort;
	}

	public void setNameSort(String nameSort) {
		NameSort = nameSort;
	}
}
