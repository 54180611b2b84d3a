/*
 * Shows the help text in the same layout as AboutActivity: after the parent builds the page, it
 * replaces the title and the text in tv_content.
 */
package com.galroto.me.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.wmw.c.R;

/**
 * 使用帮助：与关于我们同一版式的文字页
 */
public class HelpActivity extends AboutActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.help);
		((TextView) findViewById(R.id.tv_content)).setText(R.string.help_content);
	}
}
