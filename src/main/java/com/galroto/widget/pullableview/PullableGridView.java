package com.galroto.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullableGridView extends GridView implements Pullable {
	public boolean bCanPullDown = true;
	public boolean bCanPullUp = true;

	public PullableGridView(Context context, AttributeSet attrs) {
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
