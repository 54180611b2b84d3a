package com.galroto.widget.pullableview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable {
	public boolean bCanPullDown = true;
	public boolean bCanPullUp = true;
	/** 盖在列表顶部的标题栏，随列表上滚由透明变为不透明 */
	public View viewTitlebar;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return bCanPullDown && atTop(this);
	}

	@Override
	public boolean canPullUp() {
		return bCanPullUp && atBottom(this);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (viewTitlebar != null && viewTitlebar.getBackground() != null && getChildCount() > 0) {
			View first = getChildAt(0);
			int range = Math.max(1, first.getHeight() - viewTitlebar.getHeight());
			int alpha = getFirstVisiblePosition() > 0 ? 255 : Math.min(255, Math.max(0, -first.getTop() * 255 / range));
			viewTitlebar.getBackground().mutate().setAlpha(alpha);
		}
	}

	static boolean atTop(AbsListView v) {
		return v.getCount() == 0 || v.getFirstVisiblePosition() == 0 && v.getChildCount() > 0
				&& v.getChildAt(0).getTop() >= v.getPaddingTop();
	}

	static boolean atBottom(AbsListView v) {
		int n = v.getChildCount();
		return n > 0 && v.getLastVisiblePosition() == v.getCount() - 1
				&& v.getChildAt(n - 1).getBottom() <= v.getHeight() - v.getPaddingBottom();
	}
}
