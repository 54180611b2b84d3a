package com.galroto;

import java.io.File;

/**
 * Host side of the tests and the start: a device always sets the native library folder, which
 * Fresco's SoLoader reads in MyApplication.onCreate; Robolectric leaves it null, so it is set here.
 */
public class TestApplication extends MyApplication {

	@Override
	public void onCreate() {
		File libs = new File(getFilesDir(), "lib");
		libs.mkdirs();
		getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
		super.onCreate();
	}
}
