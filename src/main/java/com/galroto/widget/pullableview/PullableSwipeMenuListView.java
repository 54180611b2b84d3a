package com.galroto.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;

import com.galroto.widget.swipelistview.SwipeMenuListView;

public class PullableSwipeMenuListView extends SwipeMenuListView implements Pullable {
	public boolean bCanPullDown = true;
	public boolean bCanPullUp = true;

	public PullableSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return bCanPullDown && PullableListView.atTop(this);
	}

	@Override
	public boolean canPullUp() {
		return bCanPullUp && PullableListView.atBottom(this);
	}
}
