/*
 * Serves the caller's fragment list to a ViewPager. Page count and order follow the list, and
 * getItem hands back the caller's fragments rather than creating new ones.
 */
package com.galroto.me.guanzhu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the given list, in list order.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<? extends Fragment> mList;

	public MyFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> list) {
		super(fm);
		mList = list;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
}
