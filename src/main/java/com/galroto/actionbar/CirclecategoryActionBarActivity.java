package com.galroto.actionbar;

import android.os.Bundle;
import android.os.Message;

/**
 * 返回按钮加标题、不取数据的页面标题栏
 */
public abstract class CirclecategoryActionBarActivity extends BaseActionBarActivity {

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
