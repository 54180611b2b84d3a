/*
 * Reuses the About page layout and behaviour, then replaces its title and the tv_content text with
 * the protocol strings once super.onCreate has built the views.
 */
package com.galroto.regist;

import android.os.Bundle;
import android.widget.TextView;

import com.galroto.me.setting.AboutActivity;
import com.wmw.c.R;

/**
 * 用户协议：与关于我们同一版式的文字页
 */
public class RegistProtocolActivity extends AboutActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.regist_protocol);
		((TextView) findViewById(R.id.tv_content)).setText(R.string.protocol_content);
	}
}
