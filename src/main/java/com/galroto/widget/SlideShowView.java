/*
 * Shows a looping pager of ad images that can advance by itself. setADInfoList copies the list and
 * rebuilds the pages. startPlay schedules nextPage on this view, and nextPage moves on and
 * reschedules itself until stopPlay removes it. Each delay is the showTimes of the page just
 * shown.
 */
package com.galroto.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galroto.advertisement.advertisementUrl;
import com.galroto.bean.ADInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：每页一张 ADInfo 图片，每张停留其 showTimes 秒；点击带链接的广告打开广告页。
 */
public class SlideShowView extends FrameLayout {
	/** 为 false 时只能手动滑动 */
	public boolean bAutoPlay = true;

	private final ViewPager viewPager;
	private final List<ADInfo> mList = new ArrayList<ADInfo>();

	/**
	 * Wraps from last to first, so with 3 ads index 2 goes to 0. The next delay is taken from the
	 * new page.
	 */
	private final Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			// The list can be emptied while a step is pending; the chain then ends without
			// rescheduling.
			if (mList.isEmpty())
				return;
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % mList.size());
			postDelayed(this, mList.get(viewPager.getCurrentItem()).getShowTimes() * 1000L);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				// Makes the pager drop and recreate every page on notifyDataSetChanged, so a new
				// list replaces the old images.
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final ADInfo info = mList.get(position);
				ImageView iv = new ImageView(container.getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(info.getImgUrl(), iv);
				// Ads with an empty content URL get no click handler.
				if (!info.getContentUrl().isEmpty()) {
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(v.getContext(), advertisementUrl.class);
							intent.putExtra("ADInfo", info);
							v.getContext().startActivity(intent);
						}
					});
				}
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setADInfoList(List<ADInfo> list) {
		mList.clear();
		mList.addAll(list);
		viewPager.getAdapter().notifyDataSetChanged();
		// Jumps to the first page without animation; playback is not restarted here.
		viewPager.setCurrentItem(0, false);
	}

	public void startPlay() {
		// Removing a pending step first keeps repeated calls from running two timer chains.
		stopPlay();
		// With one ad or none, nothing is scheduled.
		if (bAutoPlay && mList.size() > 1)
			postDelayed(nextPage, mList.get(viewPager.getCurrentItem()).getShowTimes() * 1000L);
	}

	public void stopPlay() {
		removeCallbacks(nextPage);
	}
}
