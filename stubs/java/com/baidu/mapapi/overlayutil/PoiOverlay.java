// Stand-in for the Baidu map SDK's PoiOverlay: puts a marker on the map for each place of a POI search result.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

public class PoiOverlay {
	private final BaiduMap baiduMap;
	private PoiResult result;

	public PoiOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void setData(PoiResult result) {
		this.result = result;
	}

	public void addToMap() {
		if (result == null || result.getAllPoi() == null)
			return;
		for (PoiInfo info : result.getAllPoi()) {
			if (info.location != null)
				baiduMap.addOverlay(new MarkerOptions().position(info.location));
		}
	}
}
