// Stand-in for the Baidu map SDK's BaiduMap: records the overlays, map status and location data it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<OverlayOptions> overlays = new ArrayList<>();
	private MapStatus mapStatus;
	private MyLocationData locationData;

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}
}
