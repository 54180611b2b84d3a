package com.galroto.widget.pullableview;

/** PullToRefreshLayout 内容视图：能否下拉刷新、上拉加载 */
public interface Pullable {
	boolean canPullDown();

	boolean canPullUp();
}
