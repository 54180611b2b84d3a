/*
 * Lets the user pick a city from a server-supplied list and returns the chosen name to the caller
 * with RESULT_OK. onCreate starts a location client whose listener shows the detected city as a
 * tappable shortcut, and either loads the list through DataFromServer or reuses
 * MainActivity.g_cityList when it is already filled. Server results come back through
 * OnDataFromServerFinish and are posted as message 67 to dispatchHandler, which sorts them by city
 * code and calls setCityListView to fill the list and the side letter bar. Tapping a row, tapping
 * the located city, or getting a result from CitySearchActivity all end the activity the same way.
 */
package com.galroto.city;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galroto.MainActivity;
import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.CityInfo;
import com.galroto.home.Fragment_home;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class CityList extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener{
	
	/**
	 * Entries currently shown in the list; the adapter is built on it, so every change here is
	 * followed by notifyDataSetChanged. It holds either all cities or the current search matches.
	 */
	private ArrayList<CityInfo> mCityNames = new ArrayList<>();
	private TextView mTv = null;
	public LocationClient mLocationClient = null;
	private MyLocationListenner mLocationListener;
	/**
	 * Refers to the same object as mLocationClient once onCreate has run.
	 */
	private LocationClient mLocClient;

	/**
	 * Copy of g_cityList taken in setCityListView, used to restore the full list when the search
	 * text is cleared and saved in onSaveInstanceState.
	 */
	private ArrayList<CityInfo> cityArrayList=new ArrayList<CityInfo>();
	private BaseAdapter adapter;
	private HashMap<String, Integer> alphaIndexer;//存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;//存放存在的汉语拼音首字母
	private Handler handler;
	private OverlayThread overlayThread;//显示首字母对话框
	private EditText enter_city_name;//搜索输入框
	private View textView_errTip;
	
	private LinearLayout city_search_btn;
	/**
	 * Request code that ties the CitySearchActivity launch to the check in onActivityResult.
	 */
	private final int REQ_SEARCH=1;
	
	private ListView mCityLit;
	private MyLetterListView letterListView;
	private TextView overlay;//对话框首字母textview
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.city_list);
		setTitle("选择地区");

		// Request code 12 must match the PermissionSuccess and PermissionFail annotations below,
		// which PermissionGen reaches through onRequestPermissionsResult.
		PermissionGen.needPermission(this, 12, new String[] {
				Manifest.permission.ACCESS_COARSE_LOCATION
		});

		textView_errTip=findViewById(R.id.textView_errTip);
		
		LinearLayout btn_prv = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.btn_prv);
		
		btn_prv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The custom back button will not close the screen while Fragment_home.strCityName
				// is empty, so the user cannot leave without a city; onKeyDown applies the same
				// rule to the hardware back key.
				if(Fragment_home.strCityName.equals("")){
					ToastUtil.showLongToast(getApplicationContext(), "请您选择一个城市");
				}else{
					finish();
				}
			}
		});
		
		
		mLocationListener = new MyLocationListenner();
		mLocationClient = new LocationClient(getApplicationContext());
		// The listener is registered before start() so the first fix reaches MyLocationListenner;
		// onDestroy unregisters it and then stops the client.
		mLocationClient.registerLocationListener(mLocationListener);
		// ----------定位
		mTv = (TextView) findViewById(R.id.chengshi);
		mTv.setText("");
		
		mLocClient = mLocationClient;
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);

		mLocClient.start();
		// A request is made right after start(), and again in doSomething1 once the permission is
		// granted, so a fix missed for lack of permission is retried.
		mLocClient.requestLocation();

		
		overlay = (TextView) findViewById(R.id.overlay);
		mCityLit = (ListView) findViewById(R.id.city_list);
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		// The letter bar stays hidden until setCityListView has built alphaIndexer and sections,
		// which onTouchingLetterChanged reads.
		letterListView.setVisibility(View.INVISIBLE);
		
		// 初始化textWatcher事件
		initSearchEditEvent();
		initSelectGPSCity();
		handler = new Handler();
		overlayThread = new OverlayThread();
	
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		adapter=new CityListAdapter(this, mCityNames, true);
		mCityLit.setDividerHeight(0);
		mCityLit.setAdapter(adapter);
		mCityLit.setOnItemClickListener(new CityListOnItemClick());

		// When g_cityList is already filled the network call is skipped and the list is built at
		// once; otherwise a loading animation runs until dispatchHandler receives the data.
		if(MainActivity.g_cityList.size()==0){
			initAnimLoading();
			DataFromServer.getCityList(getCommonViewOpt(), 1, getHandler(), this, this);
		}else{
			setCityListView();
		}
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
	
	/**
	 * Retries the location request after the coarse location permission is granted.
	 */
	@PermissionSuccess(requestCode = 12)
	public void doSomething1() {
		if(mLocClient!=null){
			mLocClient.requestLocation();
		}
	}
	
	@PermissionFail(requestCode = 12)
	public void doFailSomething1() {
		ToastUtil.showLongToast(this,"在设置-应用-微美薇-权限中开启定位权限，以正常使用App。");
	}
	
	private void setCityListView() {
		List<String> listLetter=new ArrayList<String>();
		
		cityArrayList.clear();
		cityArrayList.addAll(MainActivity.g_cityList);
		
		for(CityInfo mInfo:cityArrayList){
			// Collects each distinct city code in first-seen order for the letter bar; codes A, A,
			// B, C, C give the bar A, B, C. The order follows g_cityList, which dispatchHandler
			// sorts by code.
			if(!listLetter.contains(mInfo.getcityCode())){
				listLetter.add(mInfo.getcityCode());
			}
		}
		
		String[] arrLetter = new String[listLetter.size()];
		listLetter.toArray(arrLetter);
		letterListView.arrLetter=arrLetter;
		
		mCityNames.clear();
		mCityNames.addAll(getCityNames());
		// intAlpha must run after mCityNames is refilled, because it stores positions in that
		// list.
		intAlpha();
		
		adapter.notifyDataSetChanged();
		letterListView.invalidate();
		letterListView.setVisibility(View.VISIBLE);
	}
	
	 /**右侧寻址逻辑
		 * 
		 */
		 private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
			
			@Override
			public void onTouchingLetterChanged(final String s) {
				// Letters with no entry in alphaIndexer are ignored, so touching them neither
				// scrolls nor shows the overlay.
				if (alphaIndexer.get(s) != null) {
					int position = CityList.this.alphaIndexer.get(s);
					mCityLit.setSelection(position);
					overlay.setText(sections[position]);
					overlay.setVisibility(View.VISIBLE);
					// Removing the pending hide first restarts the 1.5 second timer on each new
					// letter, so the overlay stays up while the finger keeps moving.
					handler.removeCallbacks(overlayThread);
					// 延迟1.5秒后执行，让overlay为不可见
					handler.postDelayed(overlayThread, 1500);
				}
			}
		}
	
	 /**
	  * 设置overlay不可见
		 * 
		 */
		 private class OverlayThread implements Runnable {

			/**
			 * Posted through handler in onTouchingLetterChanged, so it runs on the handler's
			 * looper rather than on a thread of its own.
			 */
			@Override
			public void run() {
				overlay.setVisibility(View.GONE);
			}

		}
		
	/**
	 * Maps each city code to the position of the first row of its run and stores that code in
	 * sections at the same position, leaving other slots null. For codes A, A, B the result is
	 * alphaIndexer {A=0, B=2} and sections [A, null, B]. Runs are found by comparing each row with
	 * the previous one, so rows must be grouped by code; a code that appears in two separate runs
	 * keeps only the later start.
	 */
	private void intAlpha(){
		alphaIndexer=new HashMap<String, Integer>();
		sections = new String[mCityNames.size()];
		for (int i = 0; i < mCityNames.size(); i++) {
			// 当前汉语拼音首字母
			String currentStr = mCityNames.get(i).getcityCode();
			// 上一个汉语拼音首字母，如果不存在为“ ”
			String previewStr = (i - 1) >= 0 ? mCityNames.get(i - 1).getcityCode() : " ";
			// The first row is compared with a single space, so it starts a run unless its own
			// code is a space.
			if (!previewStr.equals(currentStr)) {
				String name = mCityNames.get(i).getcityCode();
				alphaIndexer.put(name, i);
				sections[i] = name;
			}
		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("city_list", cityArrayList);
	}
	
	private void doSearch() {
		String content = enter_city_name.getText().toString().trim();
		// An empty or blank query only shows the field's hint as a toast and leaves the list
		// unchanged.
		if (content.length() < 1) {
			ToastUtil.showLongToast(CityList.this, enter_city_name.getHint());
		} else {
			mCityNames.clear();
			mCityNames.addAll(getSelectCityNames(content));
			adapter.notifyDataSetChanged();
		}
	}

	// 添加gps当前地理位置
	private void initSelectGPSCity() {
		// 设定当前所在城市
		mTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String cityName = mTv.getText().toString();
				// The text stays empty until a fix arrives, and MyLocationListenner turns clicks
				// off for a city without an ID, so this returns a located city only when it has
				// one.
				if(!cityName.equals("")){
					Intent i = new Intent(CityList.this, Fragment_home.class);
					i.putExtra("cityName", cityName);
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});
		
	}
	
	
	
	// 添加搜索输入文本框方法
	/**
	 * 初始化搜索输入框事件
	 */
	private void initSearchEditEvent() {
		enter_city_name = (EditText) findViewById(R.id.auto_edit);
		
		// Not focusable, so a tap opens CitySearchActivity through the click listener below
		// instead of typing here.
		enter_city_name.setFocusable(false);
		
		enter_city_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// IME_NULL covers the enter key as well as the keyboard's search action.
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
					handled = true;
				}
				return handled;
			}
		});
		
		enter_city_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(CityList.this,
						CitySearchActivity.class), REQ_SEARCH);
			}
		});
		
		enter_city_name.addTextChangedListener(mTextWatcher);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful search is forwarded; its cityName extra is passed on to this
		// activity's caller unchanged and the activity finishes.
		if (requestCode == REQ_SEARCH && resultCode == RESULT_OK) {
			String strCityName = data.getExtras().getString("cityName");
			Intent i = new Intent(CityList.this, Fragment_home.class);
			i.putExtra("cityName", strCityName);
			setResult(RESULT_OK, i);
			finish();
		}
	}
	

	/**
	 * 文本监测事件
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Reads the field rather than the callback arguments; once the text is empty, the full
			// snapshot in cityArrayList replaces any search results.
			if (enter_city_name.getText().toString().equals("")) {
				mCityNames.clear();
				mCityNames.addAll(cityArrayList);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};
	
	
	
	class CityListOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			// The entry is read from the list's adapter at the clicked position, so it matches
			// what is on screen whether the list holds all cities or search matches.
			CityInfo cityModel = (CityInfo) mCityLit.getAdapter().getItem(pos);
			String cityName = cityModel.getcityName();
			Intent i = new Intent(CityList.this,Fragment_home.class);
			i.putExtra("cityName", cityName);
			setResult(RESULT_OK, i);
			finish();
		}
	}
	
	/*
	 * 查找包含拼音和汉字关键字的城市名
	 */
	private ArrayList<CityInfo> getSelectCityNames(String con) {
		ArrayList<CityInfo> names = new ArrayList<>();
		for (CityInfo cityModel : MainActivity.g_cityList) {
			// A city matches when the query is a substring of getJianPing, getQuanPing or the city
			// name; matching is case-sensitive and always scans g_cityList, not the displayed
			// list.
			if (cityModel.getJianPing().contains(con)
					|| cityModel.getQuanPing().contains(con)
					|| cityModel.getcityName().contains(con)) {
				names.add(cityModel);
			}
		}
		return names;
	}

	private ArrayList<CityInfo> getCityNames() {
		// Returns a new list holding every g_cityList entry in the same order, so clearing
		// mCityNames later leaves the shared list untouched.
		ArrayList<CityInfo> names = new ArrayList<>();
		for ( CityInfo cityModel : MainActivity.g_cityList) {
			names.add(cityModel);
		}
		return names;
	}
	
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
		mLocClient.setLocOption(option);
	}
	
	/**
	 * 初始化汉语拼音首字母弹出提示框
	 */
	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);

	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null result hides the located-city view and shows a tip asking the user to choose
			// manually.
			if (location == null) {
				mTv.setVisibility(View.GONE);
				((TextView) textView_errTip).setText("未能获取到您的位置，请手动选择城市");
				textView_errTip.setVisibility(View.VISIBLE);
				return;
			}
			if(location.getCity()!=null){
				// Every 市 is stripped from the name before the ID lookup and before it is
				// displayed.
				String strCityName=location.getCity().replace("市", "");
				mTv.setVisibility(View.VISIBLE);
				// When getCityID returns an empty string, the name is shown in a different colour
				// with a tip and clicks are turned off, so the listener in initSelectGPSCity never
				// returns it.
				if(MainActivity.getCityID(strCityName).equals("")){
					mTv.setTextColor(ContextCompat.getColor(CityList.this, R.color.c_ff6256));
					mTv.setText(strCityName);
					textView_errTip.setVisibility(View.VISIBLE);
					((TextView) textView_errTip).setText("当前城市未开通，请手动选择");
					mTv.setClickable(false);
				}else{
					mTv.setClickable(true);
					mTv.setTextColor(ContextCompat.getColor(CityList.this, R.color.c_444444));
					textView_errTip.setVisibility(View.GONE);
					mTv.setText(location.getCity().replace("市",""));
					
				}
			}else{
				mTv.setVisibility(View.GONE);
				((TextView) textView_errTip).setText("未能获取到您的位置，请手动选择城市");
				textView_errTip.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
			// Code 67 is the success message posted by OnDataFromServerFinish; any other code
			// reaches the default branch and is ignored here.
			case 67:
				String strRet=msg.getData().getString("ret");
				
				// The shared list is cleared and refilled in place, so every holder of the
				// g_cityList reference sees the new data.
				MainActivity.g_cityList.clear();
				MainActivity.g_cityList.addAll(DataConvert.getCityList(strRet));
				
				// Sorting by city code puts each code's cities in one run, which intAlpha needs to
				// find a single start position per letter.
				Collections.sort(MainActivity.g_cityList, new Comparator<CityInfo>() {

					@Override
					public int compare(CityInfo arg0, CityInfo arg1) {
						return arg0.getcityCode().compareTo(arg1.getcityCode());
					}
				});
				
				setCityListView();
				break;

			default:
				break;
		}
	}

	@Override
	public void netErrorReLoad() {
		// Repeats the request made in onCreate, with the same request code 1.
		DataFromServer.getCityList(getCommonViewOpt(), 1, getHandler(), this, this);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(Fragment_home.strCityName.equals("")){
				ToastUtil.showLongToast(getApplicationContext(), "请您选择一个城市");
			}else{
				finish();
			}
			// The back key is always consumed here, so the superclass never sees it, even when the
			// activity stays open.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Success posts the raw response as message 67 for dispatchHandler; failure posts the
		// getErrorJson result as message 45.
		if(DataConvert.getSucessFlag(strRet)){
			Common.sendMessage(getHandler(), strRet, 67);
		}else
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
	}

	@Override
	protected void onDestroy() {
		// 退出时注销定位监听
		super.onDestroy();
		// The listener is removed before the client is stopped, and each step is skipped when its
		// object is null.
		if(mLocationListener!=null && mLocationClient!=null)
			mLocationClient.unRegisterLocationListener(mLocationListener);
		if(mLocationClient!=null)
			mLocationClient.stop();
	}

}
