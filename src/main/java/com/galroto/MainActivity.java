/*
 * Hosts the app's main screen: a bottom bar whose views swap four fragment slots inside one
 * container, plus the startup work done around it. On create it requests location permission,
 * registers a receiver for pushed-message broadcasts, and either registers the device again or
 * checks the login token. It then checks for an update and clicks the saved tab. Server replies
 * arrive through the Data2Server and DataFromServer listener callbacks. These turn each request
 * code into a numbered handler message, and dispatchHandler acts on that number. The first
 * location fix fetches the city list, which fills the shared static g_cityList and decides which
 * city the home fragment shows.
 */
package com.galroto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.galroto.Event.UploadUserHeaderEvent;
import com.galroto.actionbar.BaseFragmentActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.CityInfo;
import com.galroto.bean.CommentReplyInfo;
import com.galroto.bean.HomeMsgInfo;
import com.galroto.circle.Fragment_circle_new;
import com.galroto.cloud.Fragment_cloud;
import com.galroto.home.Fragment_home;
import com.galroto.home.doctor.ChattingActivity;
import com.galroto.home.msgNotify.MessageListActivity;
import com.galroto.home.msgNotify.chartBox.CharBoxListFragment;
import com.galroto.home.msgNotify.commentReply.CommentReplyListFragment;
import com.galroto.home.shop.MapHelper;
import com.galroto.me.Fragment_me;
import com.galroto.product.Fragment_product;
import com.galroto.update.UpdateManager;
import com.galroto.util.BitmapResWorkerTask;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.PreferenceHelper;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the location and both server-helper listener interfaces so this activity can be
 * passed as the callback wherever a request or location fix is started.
 */
public class MainActivity extends BaseFragmentActivity implements
		MapHelper.OnLocationFinishListener, Data2Server.OnRunFinishListener,
		DataFromServer.OnDataFromServerFinishListener {

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Hands the result to PermissionGen, which calls the method below annotated with the
		// matching request code and outcome; the toasts name the permissions each code is for.
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
	
	@PermissionSuccess(requestCode = 100)
	public void doSomething(){
		// upVersion is created in init, so a grant arriving before that does nothing; otherwise
		// the update's download dialog opens.
		if(upVersion!=null){
			upVersion.showDownloadDialog();
		}
	}

	@PermissionFail(requestCode = 100)
	public void doFailSomething(){
		ToastUtil.showLongToast(this, "在设置-应用-微美薇-权限中开启存储空间权限，以正常使用App。");
		// When the update manager reports bForced, the activity is finished rather than left open
		// without the download.
		if(upVersion!=null &&  upVersion.bForced()){
			finish();
		}
	}
	
	@PermissionSuccess(requestCode = 15)
	public void doSomething1(){
		// The grant is relayed as an UploadUserHeaderEvent, so whichever EventBus subscriber asked
		// for the camera continues from there.
		EventBus.getDefault().post(new UploadUserHeaderEvent());
	}
	
	@PermissionFail(requestCode = 15)
	public void doFailSomething1(){
		ToastUtil.showLongToast(this, "在设置-应用-微美薇-权限中开启相机、存储空间权限，以正常使用App。");
	}

	@PermissionFail(requestCode = 12)
	public void doFailSomething2(){
		// No success method exists for code 12; mMapHelper.startLocation in onResume runs either
		// way.
		ToastUtil.showLongToast(this, "在设置-应用-微美薇-权限中开启定位权限，以正常使用App。");
	}
	
	/**
	 * One helper for the activity's lifetime: setListen in init routes its fixes to
	 * OnLocationFinish, and onDestroy releases it.
	 */
	private MapHelper mMapHelper = new MapHelper();
	public final static String KEY_EXTRAS = "extras";
	public final static String KEY_MESSAGE = "message";
	public final static String KEY_TITLE = "title";

	/**
	 * Root layout; onKeyDown applies the double-back exit only while it is visible, and it is
	 * passed to UpdateManager.
	 */
	private View layout_main;
	private UpdateManager upVersion;

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	protected static final String TAG = "MainActivity";

	/**
	 * HOME, CLOUD, CIRCLE and ME map to slots 0 to 3 through getTabIndex, the same order as
	 * layout_bars and the fragment tags.
	 */
	public enum TAB_INDEX {
		HOME, PRO, CLOUD, CIRCLE, ME
	}

	private FragmentManager fManager;
	private ImageView layout_parent;
	/**
	 * Filled by message 67 and read by both getCityID methods; being public and static, it can be
	 * read without an instance of this activity.
	 */
	public static List<CityInfo> g_cityList = new ArrayList<CityInfo>();

	// 判断用户是否点击返回键
	private long mExitTime;

	private int LOAD_DISPLAY_TIME = 3000;

	/**
	 * Passed to the server helpers and echoed back in OnRunFinish and OnDataFromServerFinish to
	 * tell replies apart, so the values must stay distinct.
	 */
	private final int REQ_REG_DEVICE = 1;
	private final int REQ_CHECK_TOKEN = 2;
	private final int REQ_GET_COMMENT_ECHO = 3;
	private final int REQ_GET_GROUP_MSG = 4;
	private final int REQ_GET_CITY_LIST = 5;
	
	/**
	 * True until the first location fix, so the loading dialog is dismissed and the city list
	 * fetched once, not on every later fix.
	 */
	private boolean bCityInit = true;
	/**
	 * City reported by the first location fix; message 67 compares it with
	 * Fragment_home.strCityName.
	 */
	private String strLocationCity="";
	AlertDialog alertDialogChangeCity;

	/**
	 * Shared by both dialog buttons: only OK adopts the located city, and either button dismisses,
	 * which fires the dismiss listener that pushes Fragment_home.strCityName into the home
	 * fragment.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.textView_ok) {
				Fragment_home.strCityName = strLocationCity;
			}

			alertDialogChangeCity.dismiss();
		}
	};

	/**
	 * Starts at most one decode task; once task is set, later calls are ignored even for another
	 * view or resource.
	 */
	public void loadBitmap(int resId, ImageView imageView) {
		if (task == null) {
			task = new BitmapResWorkerTask(imageView);
			task.execute(resId, 500, 500);
		}
	}
	private BitmapResWorkerTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Requests coarse location under code 12; a refusal reaches doFailSomething2.
		PermissionGen.needPermission(this, 12, new String[] {
				Manifest.permission.ACCESS_COARSE_LOCATION });
		// Puts the interface info saved by onMySaveInstanceState back into Common4Server before
		// init compares it with the stored preference.
		if (savedInstanceState != null) {
			String CurrentInterfaceInfo = savedInstanceState
					.getString("CurrentInterfaceInfo");
			Common4Server.setStrCurrentInterfaceInfo(CurrentInterfaceInfo);
		}
		init(savedInstanceState);// mapHelper初始化
	}

	/**
	 * The loading dialog shown here stays up until the first location fix dismisses it in
	 * OnLocationFinish.
	 */
	private void init(Bundle savedInstanceState) {
		registerMessageReceiver();
		
		mMapHelper.setListen(this);
		getCommonViewOpt().initLoadingDlg(this);
		getCommonViewOpt().showLoadingDlg();

		// Restores the last chosen city; the empty default means none was chosen, which message 67
		// treats as a first run.
		Fragment_home.strCityName = PreferenceHelper.getCityName(this, "");
		String strIntefaceInfo = PreferenceHelper.getIntefaceInfo(this, "");
		// Empty stored info, or info differing from Common4Server's current value, means the
		// device is registered again, and the token check then waits for message 1. Otherwise a
		// user with a non-empty access token is checked at once.
		if (strIntefaceInfo.equals("")
				|| !Common4Server.getStrCurrentInterfaceInfo().equals(
						strIntefaceInfo)) {
			// 服务器接口有变化，重新注册设备
			Data2Server.registerDevice(getCommonViewOpt(), REQ_REG_DEVICE,
					getHandler(), this, this);
		} else {
			if (!AppUserInfo.getInstance().getAccessToken().equals("")) {
				// 已登录用户
				Data2Server.checkToken(getCommonViewOpt(), REQ_CHECK_TOKEN,
						this.getHandler(), this, this);
			}
		}

		layout_main = findViewById(R.id.layout_main);
		layout_main.setVisibility(View.VISIBLE);
		upVersion = new UpdateManager(this, this, layout_main);
		upVersion.bCenterWindow = true;
		upVersion.checkUpdate();

		fManager = this.getSupportFragmentManager();

		// The fragment manager already holds the old fragments after recreation, so each slot is
		// refound by its index tag instead of creating a duplicate.
		if (savedInstanceState != null) {
			for (int i = 0; i < arrFragment.length; i++) {
				arrFragment[i] = fManager.findFragmentByTag(String.valueOf(i));
			}
			nCurrentIndex = savedInstanceState.getInt("nCurrentIndex");
		}
		initComponents();
		initConentTopHeight();
		// Clicking the bar view runs switchContent for that tab; nCurrentIndex indexes
		// layout_bars, whose order matches the slot numbers.
		layout_bars.get(nCurrentIndex).performClick();
		
	}

	/**
	 * For broadcasts of type shop or comment it sends message 64 to the home fragment's handler,
	 * then fetches the item whose id is in the body; the reply returns as request 4 or 3.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		public MessageReceiver() {

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				if (intent.hasExtra("type")) {
					String type = intent.getStringExtra("type");
					// The message extra is JSON whose body field is itself JSON holding the id
					// read below.
					String strBody = DataConvert.getJsonStr(
							intent.getStringExtra("message"), "body");
					if (type.equals("shop")) {
						// The null and class checks guard the cast, because the home slot stays
						// empty until the home tab is first shown.
						if (arrFragment[0] != null
								&& arrFragment[0].getClass()
										.isAssignableFrom(Fragment_home.class)) {
							((Fragment_home) arrFragment[0]).getHandler()
									.sendEmptyMessage(64);
						}
						String strId = DataConvert.getJsonStr(strBody, "id");
						DataFromServer.getGroupMessageDetail(
								getCommonViewOpt(), REQ_GET_GROUP_MSG, strId,
								getHandler(), MainActivity.this,
								MainActivity.this);
					} else if (type.equals("comment")) {
						if (arrFragment[0] != null
								&& arrFragment[0].getClass()
										.isAssignableFrom(Fragment_home.class)) {
							((Fragment_home) arrFragment[0]).getHandler()
									.sendEmptyMessage(64);
						}
						String strId = DataConvert.getJsonStr(strBody, "id");
						DataFromServer.getCommentDetail(getCommonViewOpt(),
								REQ_GET_COMMENT_ECHO, strId, getHandler(),
								MainActivity.this, MainActivity.this);
					}
				}
			}
		}
	}

	/**
	 * Builds the intent once and keeps it in intentService so onDestroy can stop the same
	 * LocalService.
	 */
	private void startService() {
		if (intentService == null) {
			intentService = new Intent();
			intentService.setClass(this, LocalService.class);
		}
		startService(intentService);
	}

	private Intent intentService;

	/**
	 * Posting to the bar view defers the read until after layout, when the content view's getTop
	 * has its real value; read directly during onCreate it would still be 0.
	 */
	private void initConentTopHeight() {
		View v = findViewById(R.id.buttom_bar_group);
		v.post(new Runnable() {
			@Override
			public void run() {
				Common.contentTop = getWindow().findViewById(
						android.R.id.content).getTop();
			}
		});
	}

	/**
	 * Any value without a case returns the initial 0.
	 */
	private int getTabIndex(TAB_INDEX nTabIndex) {
		int nIndex = 0;
		switch (nTabIndex) {
		case HOME:
			nIndex = 0;
			break;
		case CLOUD:
			nIndex = 1;
			break;
		case CIRCLE:
			nIndex = 2;
			break;
		case ME:
			nIndex = 3;
			break;
		}
		return nIndex;
	}

	/** 隐藏所有Fragment **/
	private void hideAllFragment(FragmentTransaction ft) {
		// Hides every existing slot, including the one about to be shown; switchContent then shows
		// or adds it in the same transaction, so one tab is visible after commit.
		for (int i = 0; i < arrFragment.length; i++) {
			if (arrFragment[i] != null) {
				ft.hide(arrFragment[i]);
			}
		}

	}

	/**
	 * 实现切换Fragment的方法
	 *
	 * @param to
	 * @param v
	 */
	public void switchContent(Fragment to, View v, TAB_INDEX nTabIndex) {
		if(nTabIndex == TAB_INDEX.CLOUD){
		}
		
		// The slot is looked up from the tab index, which also becomes the current tab saved by
		// onSaveInstanceState.
		nCurrentIndex = getTabIndex(nTabIndex);
		Fragment fragment = arrFragment[nCurrentIndex];

		FragmentTransaction transaction = fManager.beginTransaction();
		hideAllFragment(transaction);
		// A missing slot is created and stored by newFragment. A fragment not yet added is tagged
		// with its slot index so findFragmentByTag can refind it after recreation, while an added
		// one is only shown.
		if (fragment == null) {
			fragment = newFragment(nTabIndex);
		}
		if (!fragment.isAdded()) { // 先判断是否被add过
			transaction.add(R.id.fl_content, fragment,
					String.valueOf(nCurrentIndex));
		} else {
			transaction.show(fragment);

		}

		transaction.commit();
		// setButton runs at once, while the committed transaction is applied on a later pass of
		// the main loop.
		setButton(v);
	}

	/**
	 * Builds the fragment for a tab, passing an action bar layout to each except the cloud one,
	 * and records it in the slot getTabIndex gives.
	 */
	private Fragment newFragment(TAB_INDEX nTabIndex) {
		Fragment frag = null;
		switch (nTabIndex) {
		case HOME:
			frag = new Fragment_home(R.layout.actionbar_home_title);
			break;
		case PRO:
			frag  = new Fragment_product(R.layout.actionbar_product_title);
			break;
		case CLOUD:
			frag = new Fragment_cloud();
			break;
		case CIRCLE:
			frag  = new Fragment_circle_new(R.layout.actionbar_circle_title);
			break;
		case ME:
			frag = new Fragment_me(R.layout.actionbar_me_title);
			break;
		}
		arrFragment[getTabIndex(nTabIndex)] = frag;
		return frag;
	}

	private View currentButton;
	/**
	 * Bar views in slot order; init and onRestoreInstanceState click an entry by nCurrentIndex, so
	 * this order must match getTabIndex.
	 */
	private List<View> layout_bars = new ArrayList<View>();

	@SuppressLint("NewApi")
	private void initComponents() {
		View btn_home = findViewById(R.id.layout_home);
		View btn_product = findViewById(R.id.layout_product);
		View btn_cloud = findViewById(R.id.layout_cloud);
		View btn_circle = findViewById(R.id.layout_circle);
		View btn_me = findViewById(R.id.layout_me);

		// The product button is not added, which keeps the list's indexes equal to the four
		// fragment slots.
		layout_bars.add(btn_home);
		layout_bars.add(btn_cloud);
		layout_bars.add(btn_circle);
		layout_bars.add(btn_me);

		btn_home.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				switchContent(arrFragment[0], v, TAB_INDEX.HOME);
			}
		});
		btn_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		btn_cloud.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchContent(arrFragment[1], v, TAB_INDEX.CLOUD);
			}
		});
		btn_circle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchContent(arrFragment[2], v, TAB_INDEX.CIRCLE);
			}
		});
		btn_me.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchContent(arrFragment[3], v, TAB_INDEX.ME);
			}
		});
	}

	/**
	 * The disabled state marks the current tab and stops touch clicks on it; the previous view is
	 * re-enabled unless it is the same one. Each bar view needs children tagged btn and txt, since
	 * findViewWithTag returns null when none matches.
	 */
	private void setButton(View v) {
		if (currentButton != null && currentButton.getId() != v.getId()) {
			currentButton.setEnabled(true);
			currentButton.findViewWithTag("btn").setEnabled(true);
			currentButton.findViewWithTag("txt").setEnabled(true);
		}
		v.setEnabled(false);
		v.findViewWithTag("btn").setEnabled(false);
		v.findViewWithTag("txt").setEnabled(false);
		currentButton = v;
	}

	/**
	 * Slot of the shown tab, 0 to 3, saved across recreation.
	 */
	private int nCurrentIndex = 0;
	/**
	 * Four slots in tab order, filled lazily by newFragment or refound by tag after recreation.
	 */
	private Fragment[] arrFragment = new Fragment[4];

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases, in order, location, both ImageLoader caches, the static message databases, the
		// IM connection, the background, the service and the receiver.
		mMapHelper.release();
		
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		ChattingActivity.closeMessageDB();
		MessageListActivity.closeMessageDB();
		CharBoxListFragment.closeMessageDB();
		CommentReplyListFragment.closeMessageDB();

		if (RongIMClient.getInstance() != null) {
			RongIMClient.getInstance().disconnect();
		}

		if (layout_parent != null) {
			layout_parent.setBackgroundResource(0);
		}

		if (intentService != null) {
			stopService(intentService);
		}
		// Pairs with registerReceiver in init so the registration does not outlive the activity.
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}
		System.gc();
		// 把OOM干掉
		// 友盟提供的保护机制
		MobclickAgent.onKillProcess(this);
	}

	// 监听back事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While layout_main is hidden, keys take the default path. Otherwise back needs two
		// presses within 2000 ms. Example: presses at 10000 and 11500 ms differ by 1500, so the
		// second finishes; at 10000 and 12500 the 2500 ms gap only toasts again. mExitTime starts
		// at 0, so the first press always toasts.
		if (layout_main.getVisibility() != View.VISIBLE) {
			return super.onKeyDown(keyCode, event);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtil.showLongToast(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// gotoHome clicks the home bar view and exit finishes; both are checked, so an intent
		// carrying both does both.
		if (intent.getExtras() != null
				&& intent.getExtras().containsKey("gotoHome")) {
			findViewById(R.id.layout_home).performClick();
		}
		if (intent.getExtras() != null && intent.getExtras().containsKey("exit")) {
			finish();
		}
	}

	@Override
	public void OnLocationFinish(String strAddress, String strCity,
			LatLng latLng) {
		// Only the first fix dismisses the dialog, stores the city and fetches the list; every fix
		// updates the user's position.
		if (bCityInit) {
			this.getCommonViewOpt().dismissLoadingDlg();
			bCityInit = false;
			strLocationCity = strCity;
			DataFromServer.getCityList(getCommonViewOpt(), REQ_GET_CITY_LIST, this.getHandler(), this, this);//获取城市列表数据
		}
		AppUserInfo.getInstance().setLatLng(latLng);
	}
	
	/**
	 * Built once, then reused; on any dismissal the home fragment is told to show
	 * Fragment_home.strCityName, which OK has just set to the located city.
	 */
	private void comfirmChangeCity() {
		if (alertDialogChangeCity == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);// 创建对话框构建器
			// 获取布局
			View layout = LayoutInflater.from(this).inflate(R.layout.dialog_exit_publish, null);
			// 设置对话框的布局
			builder.setView(layout);
			TextView textView = ((TextView) layout.findViewById(R.id.textView_tip));
			textView.setText(String.format("\n当前定位到您在%s，是否切换\n", strLocationCity));
			((TextView) layout.findViewById(R.id.textView_cancel)).setText("否");
			((TextView) layout.findViewById(R.id.textView_ok)).setText("是");
			layout.findViewById(R.id.textView_cancel).setOnClickListener(listener);
			layout.findViewById(R.id.textView_ok).setOnClickListener(listener);
			
			alertDialogChangeCity = builder.create();
			alertDialogChangeCity.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					if (arrFragment[0] != null && arrFragment[0].getClass().isAssignableFrom(Fragment_home.class))
						((Fragment_home) arrFragment[0]).updateCityName(Fragment_home.strCityName);
				}
			});
		}
		
		alertDialogChangeCity.show();
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Success becomes message 1 after registration or 75 after a token check; any failure
		// sends the error JSON as 45.
		if (DataConvert.getSucessFlag(strRet)) {
			if (nReqCode == REQ_REG_DEVICE) {
				Common.sendMessage(getHandler(), strRet, 1);
			} else if (nReqCode == REQ_CHECK_TOKEN) {
				Common.sendMessage(getHandler(), strRet, 75);
			}
		} else {
			String errorJson = DataConvert.getErrorJson(strRet);
			Common.sendMessage(getHandler(), errorJson, 45);
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Success on request 3 or 4 forwards only the result JSON as 72 or 73, and any other
		// success, here the city list, passes the whole reply as 67. Failures give 74 for the city
		// list and 45 otherwise.
		if (DataConvert.getSucessFlag(strRet)) {
			if (nReqCode == REQ_GET_COMMENT_ECHO) {// 获取评论回复详情返回
				Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 72);
			} else if (nReqCode == REQ_GET_GROUP_MSG) {// 获取商家消息返回
				Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 73);
			} else{
				Common.sendMessage(getHandler(), strRet, 67);//获取城市列表返回
			}
		} else {
			if (nReqCode == REQ_GET_CITY_LIST) { // 获取城市列表数据出错
				Common.sendMessage(getHandler(),
						DataConvert.getErrorJson(strRet), 74);
			} else {
				Common.sendMessage(getHandler(),
						DataConvert.getErrorJson(strRet), 45);
			}
		}
	}

	/**
	 * Returns the ID of the first entry, in list order, whose name equals or starts with the
	 * input; an empty name or no match gives "", which callers read as not listed. Example: with
	 * entries AB then A, input A matches AB first, by prefix.
	 */
	public static String getCityID(String strCityName) {
		if (!strCityName.isEmpty()) {
			for (int i = 0; i < g_cityList.size(); i++) {
				if (g_cityList.get(i).getcityName().equals(strCityName)
						|| g_cityList.get(i).getcityName()
								.startsWith(strCityName)) {
					return g_cityList.get(i).getID();
				}
			}
			return "";
		} else {
			return "";
		}
	}

	/**
	 * Same lookup for the selected city, but falling back to the fixed ID 10942 instead of "", so
	 * callers always get an ID.
	 */
	public static String getCityID() {
		String strCityName = Fragment_home.strCityName;
		if (!strCityName.isEmpty()) {
			for (int i = 0; i < g_cityList.size(); i++) {
				if (g_cityList.get(i).getcityName().equals(strCityName)
						|| g_cityList.get(i).getcityName()
								.startsWith(strCityName)) {
					return g_cityList.get(i).getID();
				}
			}
			return "10942";
		} else {
			return "10942";
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the tab index is saved; the fragments are restored by the framework and refound by
		// tag.
		outState.putInt("nCurrentIndex", nCurrentIndex);
		Log.d("testxx", "MainActivity onSaveInstanceState nCurrentIndex="
				+ nCurrentIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Refinds the slots and reclicks the saved tab; the size check skips the click when
		// layout_bars is shorter than the index.
		if (savedInstanceState != null) {
			for (int i = 0; i < arrFragment.length; i++) {
				arrFragment[i] = this.getSupportFragmentManager()
						.findFragmentByTag(String.valueOf(i));
			}
			nCurrentIndex = savedInstanceState.getInt("nCurrentIndex");
			if (layout_bars != null && layout_bars.size() > nCurrentIndex)
				layout_bars.get(nCurrentIndex).performClick();
		}
		Log.d("testxx", "MainActivity onRestoreInstanceState nCurrentIndex="
				+ nCurrentIndex);
	}

	/**
	 * Runs the messages produced by the callbacks above, keyed by the number each was sent with.
	 */
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		// Registration succeeded, so storing the current interface info lets the next launch skip
		// registration until it changes; then the deferred token check runs.
		case 1:
			// 重新注册设备返回，记录服务器接口
			PreferenceHelper.setIntefaceInfo(
					Common4Server.getStrCurrentInterfaceInfo(), this);
			if (!AppUserInfo.getInstance().getAccessToken().equals("")) {
				// 已登录用户
				Data2Server.checkToken(getCommonViewOpt(),
						REQ_CHECK_TOKEN, this.getHandler(),
						this, this);
			}
			break;
		case -1:
			if (arrFragment[0] != null
					&& arrFragment[0].getClass().isAssignableFrom(
							Fragment_home.class)) {
				((Fragment_home) arrFragment[0]).onMainActivityNetError();
			}
			break;
		// Replaces g_cityList, then settles the city. With none chosen, the located city is
		// adopted if listed, else selection opens. A chosen city that differs from a listed
		// located city prompts a switch. Otherwise the chosen city is kept if listed, or cleared
		// and reselected if not.
		case 67:
			String strRet = msg.getData().getString("ret");
			g_cityList.clear();
			g_cityList.addAll(DataConvert.getCityList(strRet));
			// Fragment_home.strCityName就是最终应该显示的城市
			if (Fragment_home.strCityName.isEmpty()) {
				// 如果还没有选择过城市，则去获取一般是防止第一次运行 或者手机运行起来的时候没有网 或者 网络不好
				if (getCityID(strLocationCity).isEmpty()) {
					if (arrFragment[0] != null
							&& arrFragment[0].getClass().isAssignableFrom(
									Fragment_home.class)) {
						((Fragment_home) arrFragment[0]).startCitySelActivity();
					}
				} else {
					Fragment_home.strCityName = strLocationCity;
					if (arrFragment[0] != null
							&& arrFragment[0].getClass().isAssignableFrom(
									Fragment_home.class)){
						((Fragment_home) arrFragment[0]).updateCityName(Fragment_home.strCityName);
					}
				}
			} else if (!strLocationCity.equals(Fragment_home.strCityName)
					&& !getCityID(strLocationCity).isEmpty()) {
				// 定位城市在列表中但与已选城市不一致，提示用户是否切换
				comfirmChangeCity();
			} else {
				// 获取CityID看已选城市是否在列表中
				String strCityID = getCityID(Fragment_home.strCityName);
				if (strCityID.isEmpty()) {
					// 不在列表中，重新选择城市
					Fragment_home.strCityName = "";
					if (arrFragment[0] != null && arrFragment[0].getClass().isAssignableFrom(Fragment_home.class)) {
						((Fragment_home) arrFragment[0]).startCitySelActivity();
					}
				} else {
					if (arrFragment[0] != null && arrFragment[0].getClass().isAssignableFrom(Fragment_home.class)) {
						((Fragment_home) arrFragment[0]).updateCityName(Fragment_home.strCityName);
					}
				}
			}
			// 对列表排序
			Collections.sort(g_cityList, new Comparator<CityInfo>(){
				@Override
				public int compare(CityInfo arg0, CityInfo arg1) {
					return arg0.getcityCode().compareTo(arg1.getcityCode());
				}
			});
			break;
		case 72:
			String strRet72 = msg.getData().getString("ret");
			List<CommentReplyInfo> listRet = DataConvert.getCommentReplyList(strRet72);
			// Each parsed reply is stored under the current user's ID; the broadcast tagged
			// comment goes out only while MessageListActivity.isForeground is true.
			for(CommentReplyInfo info : listRet){
				CommentReplyListFragment.getMessageDB(getApplicationContext()).add(AppUserInfo.getInstance().getID(), info);
			}
			if(MessageListActivity.isForeground){
				Intent action = new Intent("com.wmw.c.NEW_MSG_ACTION");
				action.putExtra("type", "comment");
				sendBroadcast(action);
			}
			break;
		case 73:
			String strRet73 = msg.getData().getString("ret");
			List<HomeMsgInfo> listRet73 = DataConvert.getMsgFromShop(strRet73);
			// Same as message 72, but for shop messages, stored in MessageListActivity's database
			// and broadcast with type shop.
			for(HomeMsgInfo info : listRet73){
				MessageListActivity.getMessageDB(getApplicationContext()).add(AppUserInfo.getInstance().getID(), info);
			}
			if(MessageListActivity.isForeground){
				Intent action = new Intent("com.wmw.c.NEW_MSG_ACTION");
				action.putExtra("type", "shop");
				sendBroadcast(action);
			}
			break;
		case 74:
			String strRet74 = msg.getData().getString("ret");
			// A city list failure is toasted and reported to the home fragment.
			ToastUtil.showLongToast(this, strRet74);
			if (arrFragment[0] != null
					&& arrFragment[0].getClass().isAssignableFrom(
							Fragment_home.class)) {
				((Fragment_home) arrFragment[0]).getCityListFail();
			}
			break;
		case 75:
			// A valid token leads to saving the user info.
			AppUserInfo.getInstance().saveUserInfo(this, true);
			break;
		default:
			break;
		}
	}

	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Location restarts on every resume, so OnLocationFinish keeps updating the user's LatLng;
		// only the first fix after creation fetches the city list.
		mMapHelper.startLocation();
	}
	
	@Override
	public void netErrorReLoad() {
		// Refreshes online config and fetches the city list again, whose reply goes through
		// message 67 or 74 as on the first load.
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		
		DataFromServer.getCityList(getCommonViewOpt(), REQ_GET_CITY_LIST,
				getHandler(), this, this);
	};
	

	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.wmw.c.MESSAGE_RECEIVED_ACTION";

	public static boolean isForeground = false;


	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The high priority places this receiver ahead of others for ordered broadcasts of the
		// same action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);// 设置最高优先级
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState) {
		// Saves the interface info that onCreate hands back to Common4Server, so init compares
		// against the value from before recreation.
		outState.putString("CurrentInterfaceInfo",Common4Server.getStrCurrentInterfaceInfo());
	}

}
