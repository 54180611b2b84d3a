/*
 * Shows a shop's position on a Baidu map. onCreate reads the X and Y coordinates from the intent,
 * drops a pin there and centres the map at zoom 16. The MapView is passed the activity's resume,
 * pause and destroy events. A Geocoder lookup and a POI search listener can also place markers or
 * overlays and recentre the same map.
 */
package com.galroto.home.shop;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Message;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.galroto.actionbar.BaseActionBarActivity;
import com.wmw.c.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ShopInMapActivity extends BaseActionBarActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Both coordinates stay 0 if the intent has no coordinates, so the pin is placed at 0,0.
	 */
	private double dX = 0d;
	private double dY = 0d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 初始化地图 */
		SDKInitializer.initialize(getApplicationContext());
		// SDKInitializer.initialize runs before this inflation because the layout contains a
		// MapView, which the Baidu SDK needs initialised first.
		setContentView(R.layout.activity_shop_in_map);
		setTitle("商家位置");
		
		// Must run before getLocation so that dX and dY hold the intent values.
		getPosition();
		// The call below passes dY first because getLocation takes latitude before longitude.
		mMapView = (MapView) findViewById(R.id.id_bmapView);
		//获取地图控制器
		mBaiduMap = mMapView.getMap();
		//经度:X   纬度:Y
		getLocation(dY, dX);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view is destroyed with the activity and the reference cleared, so it is not used
		// after destruction.
		mMapView.onDestroy();
		mMapView = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// MapView expects the host's resume and pause to be forwarded to it.
		mMapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	 	
	private void getPosition() {
		/* Activity传入 商家的经纬度 */
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Only X is checked. Bundle.getDouble returns 0.0 for a missing Y.
			if (bundle.containsKey("X")) {
				dX = bundle.getDouble("X");
				dY = bundle.getDouble("Y");
			}
		}
	}
	
	public void getLocation(double Latitude, double Longitude) {
		LatLng point = new LatLng(Latitude, Longitude);
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.pin);
		OverlayOptions options = new MarkerOptions().position(point).icon(icon);
		mBaiduMap.addOverlay(options);

		// Centres the camera on the same point as the pin at zoom 16, replacing the current map
		// status at once with no animation.
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(16).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		//改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}
	
	public void getGeoPointBystr(String str) {
		// A null string does nothing. Otherwise at most one match is requested with a China
		// locale, and the first match is pinned through getLocation. An IOException is only
		// printed, so the map is left unchanged.
		if (str != null) {
			//获取Geocoding 对象
			Geocoder geocoder = new Geocoder(ShopInMapActivity.this, Locale.CHINA);
			//GeoCoding后的结果
			List<Address> addressList;
			try {
				//返回1个结果
				addressList = geocoder.getFromLocationName(str, 1);
				if (!addressList.isEmpty()) {
					Address address_temp = addressList.get(0);
					double Latitude = address_temp.getLatitude();
					double Longitude = address_temp.getLongitude();
					getLocation(Latitude, Longitude);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	//异步搜索接口的Listner
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult ret) {
			//获取POI检索结果
			List<PoiInfo> lstInfo = ret.getAllPoi();
			// All three checks guard the use of the first POI's location below; any empty result
			// leaves the map untouched.
			if ((lstInfo != null) && (lstInfo.size() > 0) && (lstInfo.get(0).location != null)) {
				PoiOverlay poioverlay = new PoiOverlay(mBaiduMap);
				//将poi结果显示到地图上
				poioverlay.setData(ret);
				poioverlay.addToMap();
				// The first POI becomes the my-location point with direction 100, and the map then
				// animates to it at zoom 16.
				MyLocationData locData = new MyLocationData.Builder().direction(100)
				.latitude(lstInfo.get(0).location.latitude)
				.longitude(lstInfo.get(0).location.longitude).build();
				//设置地图定位数据
				mBaiduMap.setMyLocationData(locData);
				//设置并动画显示
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(lstInfo.get(0).location, (float) 16.0);
				mBaiduMap.animateMapStatus(u);
			}
		}
		
		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}
	};

	@Override
	public void dispatchHandler(Message msg) {
		
	}

	@Override
	public void dispatchBeforeFinish() {
		
	}

	@Override
	public void netErrorReLoad() {
		
	}

	@Override
	public void onMyRefresh() {
		
	}

	@Override
	public void onMyLoadMore() {
		
	}

	@Override
	public void onUserNeedLogout() {
		
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}
}
