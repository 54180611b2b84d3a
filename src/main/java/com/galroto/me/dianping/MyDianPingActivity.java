/*
 * Hosts two review lists in a ViewPager, with DianPingListFragment first and
 * DianPingWeixunListFragment second. Tapping a title moves the pager, and the pager's page
 * listener marks the matching title as selected, so both routes go through selTab. The other
 * base-activity callbacks are empty, except logout, which goes to the home screen.
 */
package com.galroto.me.dianping;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.me.guanzhu.MyFragmentPagerAdapter;
import com.galroto.util.Common;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点评：商家点评和微讯评论两页，点标题或左右滑动切换
 */
public class MyDianPingActivity extends BaseActionBarActivity {
	/**
	 * Title views in page order; index i must match fragment i in onCreate.
	 */
	private final int[] tabIds = { R.id.textView_t1, R.id.textView_t2 };
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_dianping);
		setTitle(R.string.my_dianping);
		vp = (ViewPager) findViewById(R.id.vPager);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new DianPingListFragment());
		fragmentList.add(new DianPingWeixunListFragment());
		for (int i = 0; i < tabIds.length; i++) {
			// Copied to a final local so the listener keeps this iteration's page number.
			final int index = i;
			findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vp.setCurrentItem(index);
				}
			});
		}
		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selTab(position);
			}
		});
		// onPageSelected is not called for the starting page, so the first title is marked here.
		selTab(0);
	}

	private void selTab(int index) {
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setSelected(i == index);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
