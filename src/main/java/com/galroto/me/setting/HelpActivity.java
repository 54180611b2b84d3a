package com.galroto.me.setting;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.util.Common;
import com.wmw.c.R;

/**
 * 使用帮助
 */
public class HelpActivity extends BaseActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_page);
		setTitle(R.string.help);
		((TextView) findViewById(R.id.tv_content)).setText(R.string.help_content);
	}

	@Override
	public void dispatchHandler(Message msg) {
	}

	@Override
	public void dispatchBeforeFinish() {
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

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
