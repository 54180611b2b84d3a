package com.galroto.widget.swipelistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 侧滑菜单中的一项：背景、宽度、文字 */
public class SwipeMenuItem {
	private final Context mContext;
	private int background;
	private int width;
	private String title;
	private int titleSize;
	private int titleColor;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(int resId) {
		background = resId;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int sp) {
		titleSize = sp;
	}

	public void setTitleColor(int color) {
		titleColor = color;
	}

	TextView createView() {
		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(background);
		tv.setText(title);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
		tv.setTextColor(titleColor);
		tv.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		return tv;
	}
}
