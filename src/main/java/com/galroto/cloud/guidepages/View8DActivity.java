/*
 * Activity whose whole content is a Cloud8DGuidView on a light background, titled like the guide.
 * It uses no handler, refresh or logout hooks, so those overrides are empty.
 */
package com.galroto.cloud.guidepages;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galroto.actionbar.BaseActionBarActivity;
import com.wmw.c.R;

/**
 * 从首页打开的8D全脸检测页
 */
public class View8DActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = new Cloud8DGuidView(this);
		// Set here because the guide view itself sets no background.
		v.setBackgroundResource(R.color.c_EAF9FA);
		setContentView(v);
		setTitle(R.string.cloud_8d_title);
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public void dispatchHandler(Message msg) {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	@Override
	public void onUserNeedLogout() {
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
}
