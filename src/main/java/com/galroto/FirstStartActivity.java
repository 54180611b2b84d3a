/*
 * Splash screen that shows a loading image, asks for the phone-state permission and, once it is
 * granted, builds the shared server interface data before moving on after a fixed delay.
 * PermissionGen routes the system result to the method annotated with request code 10, so
 * initialization and navigation run only after a grant; a denial shows a toast and closes the
 * screen. The next screen is chosen from a stored first-launch flag: the main screen or the guide
 * screen. An instance that was only brought to the front of an existing task finishes at once
 * without drawing anything.
 */
package com.galroto;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.galroto.actionbar.BaseFragmentActivity;
import com.galroto.update.UpdateManager;
import com.galroto.util.BitmapResWorkerTask;
import com.galroto.util.Common;
import com.galroto.util.Common4Server;
import com.galroto.util.GeneralDeviceId;
import com.galroto.util.ToastUtil;
import com.wmw.c.R;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class FirstStartActivity extends BaseFragmentActivity {

	private final static String TAG = FirstStartActivity.class.getSimpleName();

	private ImageView img_firstStart;

	/**
	 * Delay in milliseconds before leaving the splash; 3000 keeps it up for three seconds.
	 */
	private int LOAD_DISPLAY_TIME = 3000;

	/**
	 * Decodes the drawable through BitmapResWorkerTask, passing 500 and 500 as extra task
	 * arguments after the resource id.
	 */
	public void loadBitmap(int nRes, ImageView imageView) {

		BitmapResWorkerTask task = new BitmapResWorkerTask(imageView);

		task.execute(nRes, 500, 500);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 被带到前台时直接结束
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			setContentView(R.layout.layout_first_start);
			img_firstStart = (ImageView) findViewById(R.id.img_firstStart);
			loadBitmap(R.mipmap.first_loading, img_firstStart);
			// Request code 10 must match the @PermissionSuccess and @PermissionFail annotations
			// below, or neither callback is chosen.
			PermissionGen.needPermission(this, 10, new String[] { Manifest.permission.READ_PHONE_STATE});
		}
	}

	@PermissionSuccess(requestCode = 10)
	public void doSomething1() {
        // Runs before the delayed navigation so the interface info, which reads the subscriber id
        // under the granted permission, exists before any later screen starts.
        initCommon4Server();
		start2NextActivity();
	}

	@PermissionFail(requestCode = 10)
	public void doFailSomething1() {
		ToastUtil.showLongToast(this, "在设置-应用-微美薇-权限中开启获取手机信息权限，以正常使用App。");
		// Closing here means the server interface data is never built in this launch.
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Hands the system result to PermissionGen, which invokes the annotated method for the
		// matching request code; without this forwarding neither callback runs.
		PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

    private void initCommon4Server() {
        String strHost = Common.getPropertiesURL(getApplicationContext(), "webHost");
        String IMHost = Common.getPropertiesURL(getApplicationContext(), "IM_Host");
        String strAppVer = UpdateManager.getApkVersion(this);
        String deviceId = GeneralDeviceId.getMobileUUID(this);
        Common4Server.initInterface(strHost, IMHost, strAppVer, getChanel(), deviceId);
        // The info string is stored after initInterface because its fixed prefix is read back from
        // Common4Server.
        Common4Server.setStrCurrentInterfaceInfo(getCurrentInterfaceInfo());
    }

    private String getCurrentInterfaceInfo() {
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // A null subscriber id becomes an empty string, so the formatted info never contains the
        // text "null".
        String imsi = mTelephonyMgr.getSubscriberId();
        if (null == imsi) {
            imsi = "";
        }

        String netType = "";
        int typeId = mTelephonyMgr.getNetworkType();
        // Maps the network type to a generation label; any type not listed leaves netType empty.
        // For example, LTE gives "4G" and EDGE gives "2G".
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

        Common4Server.setIMSI_netType(imsi, netType);

        // Parts are joined with no separators: fixed prefix, IMSI, label, device model. With no
        // IMSI on LTE the result is prefix + "4G" + model.
        String str = String.format("%s%s%s%s",Common4Server.getInterfaceFixString(), imsi, netType, android.os.Build.MODEL);
        return str;
    }

    private String getChanel() {
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            // The channel comes from manifest meta-data; if the literal placeholder was never
            // substituted at build time, it is reported as empty.
            String msg = appInfo.metaData.getString("UMENG_CHANNEL");
            if (msg.equals("${CHANNEL_NAME}")) {
                return "";
            }

            return msg;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            // An empty channel is also returned when the package lookup fails.
            return "";
        }
    }
	/**
	 * Left empty because this screen handles no handler messages.
	 */
	@Override
	public void dispatchHandler(Message msg) {

	}

	private void start2NextActivity() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp = getSharedPreferences("first_pref", Context.MODE_PRIVATE);

				// A missing key defaults to true, so a fresh install opens GuidetActivity. This
				// class only reads the flag and never writes it.
				Boolean isFirstIn = sp.getBoolean("isFirstIn", true);
				if (isFirstIn == false) {
					startActivity(new Intent(FirstStartActivity.this, MainActivity.class));
				} else {
					startActivity(new Intent(FirstStartActivity.this, GuidetActivity.class));
				}
				// Finishing removes the splash from the back stack, so pressing back on the next
				// screen does not return to it.
				finish();
			}

		}, LOAD_DISPLAY_TIME);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes key code 4 so the splash cannot be dismissed by it; all other keys get the
		// default handling.
		if (keyCode == 4)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Clearing the image drops the view's reference to the decoded splash bitmap when the
		// activity is destroyed.
		if (img_firstStart != null)
			img_firstStart.setImageBitmap(null);
	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onUserNeedLogout() {

	}
}
