package com.galroto;

import com.galroto.bean.AppUserInfo;
import com.galroto.cloud.MySkinListActivity;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

/**
 * Host side of the tests and the start: a device always sets the native library folder, which
 * Fresco's SoLoader reads in MyApplication.onCreate; Robolectric leaves it null, so it is set here.
 * Robolectric creates this application for every test but keeps the classes: the app's
 * process-wide state is set back to what a new process has.
 */
public class TestApplication extends MyApplication {

	@Override
	public void onCreate() {
		File libs = new File(getFilesDir(), "lib");
		libs.mkdirs();
		getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
		ReflectionHelpers.setStaticField(AppUserInfo.class, "appUserInfo", new AppUserInfo());
		ReflectionHelpers.setStaticField(MySkinListActivity.class, "skinFrag", null);
		MainActivity.g_cityList = new ArrayList<>();
		super.onCreate();
	}
}
