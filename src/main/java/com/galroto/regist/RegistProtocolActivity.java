package com.galroto.regist;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.util.Common;
import com.wmw.c.R;

/**
 * 用户协议
 */
public class RegistProtocolActivity extends BaseActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_page);
		setTitle(R.string.regist_protocol);
		((TextView) findViewById(R.id.tv_content)).setText(R.string.protocol_content);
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
