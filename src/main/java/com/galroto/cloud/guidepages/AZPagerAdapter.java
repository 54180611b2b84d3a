/*
 * Pager adapter over a fixed list of ready-made views, where each page is the view itself.
 * instantiateItem adds the view to the pager and returns it as the page key, so isViewFromObject
 * is an identity check and destroyItem removes that same view.
 */
package com.galroto.cloud.guidepages;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器，每页是一个现成的视图
 */
public class AZPagerAdapter extends PagerAdapter {
	private List<View> views;

	public AZPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		// A view can have only one parent, so it must not already sit in another layout.
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
