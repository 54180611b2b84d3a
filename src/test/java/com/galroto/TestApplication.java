package com.galroto;

import com.galroto.bean.AppUserInfo;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Host side of the tests and the start: a device always sets the native library folder, which
 * Fresco's SoLoader reads in MyApplication.onCreate; Robolectric leaves it null, so it is set here.
 * Robolectric creates it for every test but keeps the app's classes and their static state, so
 * what the tests rest on is set back to what a new process has: nobody logged in.
 */
public class TestApplication extends MyApplication {

	@Override
	public void onCreate() {
		File libs = new File(getFilesDir(), "lib");
		libs.mkdirs();
		getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
		ReflectionHelpers.setStaticField(AppUserInfo.class, "appUserInfo", new AppUserInfo());
		super.onCreate();
	}
}
