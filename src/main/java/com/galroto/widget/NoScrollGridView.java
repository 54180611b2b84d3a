/*
 * Measures with the largest AT_MOST height a MeasureSpec can hold, so every row is laid out at
 * full height and the parent does the scrolling.
 */
package com.galroto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 放在滚动视图中、按全部内容高度显示的 GridView */
public class NoScrollGridView extends GridView {
	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted by 2 because a MeasureSpec keeps its mode in the top two bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
