/*
 * Application subclass that sets up process-wide libraries and shared state before any component
 * runs. It initializes analytics, networking, server interface info, the stored user, the saved
 * city name, Fresco, RongIM, JPush and Universal Image Loader. On API levels above 22 the server
 * interface info is built here only if READ_PHONE_STATE is already granted; otherwise
 * FirstStartActivity builds it after the grant. The application context is kept in a static field
 * so code without a context can reach it.
 */
package com.galroto;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.galroto.bean.AppUserInfo;
import com.galroto.home.Fragment_home;
import com.galroto.update.UpdateManager;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;
import com.galroto.util.Data2Server;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.util.GeneralDeviceId;
import com.galroto.util.NetHelper;
import com.galroto.util.PreferenceHelper;

import io.rong.imkit.RongIM;

public class MyApplication extends Application {

	/**
	 * Assigned in onCreate; getContext returns null before that point.
	 */
	private static Context mContext;

	public static Context getContext() {
		return mContext;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		// Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
		// files can load during the setup below.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mContext = this.getApplicationContext();

		// 友盟
		MobclickAgent.setDebugMode(false);
		// A return within 30000 ms (30 s) counts as the same analytics session.
		MobclickAgent.setSessionContinueMillis(30000);
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);

		// 互联网通信模块初始化
		NetHelper.init();

		// Runtime permissions apply above API 22, and reading the subscriber id needs
		// READ_PHONE_STATE, so the step is skipped when the permission is not yet granted.
		if (android.os.Build.VERSION.SDK_INT > 22) {
			if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
				initCommon4Server();
		} else
			initCommon4Server();

		// 初始化信息映射
		Data2Server.initParamsMap();

		// 用户信息
		AppUserInfo.getInstance().initUserInfo(getApplicationContext());

		// 位置信息
		Fragment_home.strCityName = PreferenceHelper.getCityName(getApplicationContext(), "全国");

		// fresco
		Fresco.initialize(this.getApplicationContext());

		// Runs before JPush and image-loader setup; it checks the process name because onCreate
		// runs in every process of the app.
		initRongIM();

		// JPush
		JPushInterface.init(this);

		// Creates ImageLoader configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2).diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(DisplayImageOptionsMgr.getDefaultOptions())
				.threadPoolSize(3)
				// 线程池内加载的数量
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout
				// (5
				// s),
				// readTimeout
				// (30
				// s)超时时间
				.build();

		// Turns off the image loader's own log output.
		L.writeLogs(false);
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	private void initRongIM() {

		// RongIM is initialized only in the main process (process name equal to the package name)
		// or in the "io.rong.push" process. Event handling is then registered in the main process
		// only.
		if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext())) ||
				"io.rong.push".equals(getCurProcessName(getApplicationContext()))) {

			/**
			 * IMKit SDK调用第一步 初始化
			 */
			RongIM.init(this);
			if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
				RongCloudEvent.init(this);    // 融云SDK 事件监听处理
			}
		}
	}

	public static String getCurProcessName(Context context) {

		// Scans the running processes for the one whose pid matches this process. It returns null
		// when none matches, which makes both checks in initRongIM false.
		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	//接口初始化，只在Application中调用一次
	private void initCommon4Server() {
		String strHost = Common.getPropertiesURL(getApplicationContext(), "webHost");
		String IMHost = Common.getPropertiesURL(getApplicationContext(), "IM_Host");
		String strAppVer = UpdateManager.getApkVersion(this);
		String deviceId = GeneralDeviceId.getMobileUUID(this);
		Common4Server.initInterface(strHost, IMHost, strAppVer, getChanel(), deviceId);
		// Called after initInterface because getCurrentInterfaceInfo reads the fixed prefix that
		// initInterface sets up.
		Common4Server.setStrCurrentInterfaceInfo(getCurrentInterfaceInfo());
	}

	private String getCurrentInterfaceInfo() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// A null subscriber id is replaced by an empty string so it never appears as "null" in the
		// info string.
		String imsi = mTelephonyMgr.getSubscriberId();
		if (null == imsi) {
			imsi = "";
		}

		String netType = "";
		int typeId = mTelephonyMgr.getNetworkType();
		// Network types not listed leave the label empty; for example, UMTS gives "3G" and GPRS
		// gives "2G".
		switch (typeId) {
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case 8:
			case 9:
			case 10:
			case 12:
			case 14:
			case 15:
				netType = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case 11:
				netType = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				netType = "4G";
				break;
			default:
				break;
		}

		// IMSI and label are also stored on their own, apart from the combined string.
		Common4Server.setIMSI_netType(imsi, netType);

		// Joined without separators: fixed prefix + IMSI + label + device model.
		String str = String.format("%s%s%s%s", Common4Server.getInterfaceFixString(), imsi, netType, Build.MODEL);
		return str;
	}

	private String getChanel() {
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			String msg = appInfo.metaData.getString("UMENG_CHANNEL");
			// An unsubstituted channel placeholder in the manifest is treated as no channel.
			if (msg.equals("${CHANNEL_NAME}")) {
				return "";
			}

			return msg;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

			return "";
		}
	}
}
