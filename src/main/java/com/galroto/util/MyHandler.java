/*
 * Base handler on the main looper that holds its activity only weakly, so queued messages do not
 * keep a closed activity alive.
 */
package com.galroto.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler，只弱引用所在的Activity，Activity回收后子类可据mActivity.get()为null丢弃消息
 */
public class MyHandler extends Handler {
	protected WeakReference<Activity> mActivity;

	public MyHandler(Activity activity) {
		super(Looper.getMainLooper());
		mActivity = new WeakReference<Activity>(activity);
	}
}
