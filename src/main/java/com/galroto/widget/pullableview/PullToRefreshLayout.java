package com.galroto.widget.pullableview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的布局：XML 中只放一个实现 Pullable 的内容视图，头部、底部和无结果提示在代码中添加。
 */
public class PullToRefreshLayout extends FrameLayout {
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;
	private static final int DONE = 3;

	/** 盖在内容上的标题栏，下拉时隐藏以露出头部 */
	public View viewTitlebar;

	private OnRefreshListener mListener;
	private View content;
	private TextView headView;
	private TextView footView;
	private TextView tvNoResult;
	private View touchFilter;
	private ValueAnimator anim;
	private int state = INIT;
	private float offset;
	private float lastY;
	private boolean filtered;
	private boolean bPullDown = true;
	private boolean bHideMore;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		headView = addText(Gravity.TOP);
		footView = addText(Gravity.BOTTOM);
		tvNoResult = addText(Gravity.CENTER);
		tvNoResult.setVisibility(GONE);
		setOffset(0);
	}

	private TextView addText(int gravity) {
		TextView tv = new TextView(getContext());
		int p = (int) (15 * getResources().getDisplayMetrics().density);
		tv.setPadding(p, p, p, p);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
		return tv;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** 从该视图内开始的触摸不触发下拉、上拉（如横滑的广告） */
	public void setTouchFilter(View v) {
		touchFilter = v;
	}

	/** 最近一次刷新是否由下拉触发 */
	public boolean getIsPullDown() {
		return bPullDown;
	}

	/** 没有更多数据时隐藏上拉加载 */
	public void hideMore(boolean bHide) {
		bHideMore = bHide;
	}

	public void showNoResult(boolean bShow, String strText) {
		tvNoResult.setText(strText);
		tvNoResult.setVisibility(bShow ? VISIBLE : GONE);
		// 无结果时不留旧的列表行
		content.setVisibility(bShow ? INVISIBLE : VISIBLE);
	}

	public void refreshFinish(int refreshResult) {
		finish(headView, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
	}

	public void loadmoreFinish(int refreshResult) {
		finish(footView, refreshResult == SUCCEED ? "加载成功" : "加载失败");
	}

	private void finish(TextView tv, String strText) {
		tv.setText(strText);
		state = DONE;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollTo(0);
			}
		}, 500);
	}

	private void setOffset(float o) {
		offset = o;
		if (o == 0 && state == DONE)
			state = INIT;
		headView.setTranslationY(o - headView.getHeight());
		content.setTranslationY(o);
		footView.setTranslationY(o + footView.getHeight());
		headView.setVisibility(o > 0 ? VISIBLE : INVISIBLE);
		footView.setVisibility(o < 0 ? VISIBLE : INVISIBLE);
		if (viewTitlebar != null)
			viewTitlebar.setVisibility(o > 0 ? INVISIBLE : VISIBLE);
		if (state == INIT) {
			headView.setText(o > headView.getHeight() ? "释放立即刷新" : "下拉刷新");
			footView.setText(-o > footView.getHeight() ? "释放立即加载" : "上拉加载更多");
		}
	}

	private void scrollTo(float target) {
		anim = ValueAnimator.ofFloat(offset, target).setDuration(200);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		anim.start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			Rect r = new Rect();
			filtered = touchFilter != null && touchFilter.getGlobalVisibleRect(r)
					&& r.contains((int) ev.getRawX(), (int) ev.getRawY());
			if (anim != null && state == INIT)
				anim.cancel();
			break;
		case MotionEvent.ACTION_MOVE:
			// 位移减半作为阻尼
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			if (filtered || state != INIT)
				break;
			Pullable p = (Pullable) content;
			if (offset > 0 || offset == 0 && dy > 0 && p.canPullDown())
				setOffset(Math.max(0, offset + dy));
			else if (offset < 0 || offset == 0 && dy < 0 && !bHideMore && p.canPullUp())
				setOffset(Math.min(0, offset + dy));
			if (offset != 0)
				ev.setAction(MotionEvent.ACTION_CANCEL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state != INIT || offset == 0)
				break;
			ev.setAction(MotionEvent.ACTION_CANCEL);
			if (offset > 0 && offset >= headView.getHeight()) {
				state = REFRESHING;
				bPullDown = true;
				headView.setText("正在刷新...");
				scrollTo(headView.getHeight());
				if (mListener != null)
					mListener.onRefresh(this);
			} else if (offset < 0 && -offset >= footView.getHeight()) {
				state = LOADING;
				bPullDown = false;
				footView.setText("正在加载...");
				scrollTo(-footView.getHeight());
				if (mListener != null)
					mListener.onLoadMore(this);
			} else {
				scrollTo(0);
			}
			break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}
}
