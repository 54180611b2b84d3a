/*
 * Shows long toasts from any thread by posting them to one static main-looper handler.
 */
package com.galroto.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 可在任意线程调用，提示总在主线程显示
	 */
	public static void showLongToast(Context context, final CharSequence msg) {
		// Only the application context is captured, so a pending toast does not hold on to an
		// activity.
		final Context appContext = context.getApplicationContext();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
			}
		});
	}
}
