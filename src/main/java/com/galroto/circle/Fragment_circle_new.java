/*
 * Builds a four-tab screen with a search button, four titles each paired with an underline view
 * and a tab label, and a ViewPager of four WeixunListFragments created with arguments 1 to 4.
 * onCreateView runs search, title and pager setup in that order. It then restores the page saved
 * under "nCurrentIndex" and clicks that title so the enabled states match the pager. Title clicks
 * and swipes meet in MyOnClickListener: a swipe's onPageSelected clicks the matching title, which
 * updates the enabled states and calls setCurrentItem with the same index. onSaveInstanceState
 * stores the pager's current page for the next creation.
 */
package com.galroto.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galroto.actionbar.BaseFragment;
import com.galroto.me.guanzhu.MyFragmentPagerAdapter;
import com.galroto.search.BaseListFragment;
import com.galroto.search.SearchActivity;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_circle_new extends BaseFragment {

	/**
	 * Position 0 holds R.id.text3, then text1, text2 and text4; position i drives page i.
	 */
	private List<View> listTextView = new ArrayList<View>();
	private List<View> listSplitView = new ArrayList<View>();
	private List<View> listTabTextView = new ArrayList<View>();

	/**
	 * The title currently marked as selected, kept disabled.
	 */
	private View currentSelView;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	private View contentView;
	/**
	 * Starts at 0; it is only updated from saved state and in onSaveInstanceState, not on clicks
	 * or swipes.
	 */
	private int nCurrentIndex = 0;

	public Fragment_circle_new() {
		super();
	}

	public Fragment_circle_new(int nTitleResid) {
		super(nTitleResid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_zixun, null);
		initSearchBtn();
		InitTextView();
		InitViewPager();
		// With four pages, a limit of 3 keeps every page alive whichever page is selected.
		mPager.setOffscreenPageLimit(3);
		if(savedInstanceState!=null){
			nCurrentIndex = (int) savedInstanceState.getInt("nCurrentIndex");
		}
		mPager.setCurrentItem(nCurrentIndex);
		// Runs after setCurrentItem so the enabled states match the restored page; the click's own
		// setCurrentItem then targets the page already shown.
		listTextView.get(nCurrentIndex).performClick();
		return contentView;
	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void dispatchHandler(Message msg) {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read from the pager because swipes and clicks change the page without updating
		// nCurrentIndex.
		nCurrentIndex = mPager.getCurrentItem();
		outState.putInt("nCurrentIndex", nCurrentIndex);
	}
	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onUserNeedLogout() {
	}
	private void initSearchBtn() {
		View btn_prv_c = contentView.findViewById(R.id.btn_search_c);
		btn_prv_c.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), SearchActivity.class);
				// Tells SearchActivity which search view to show, passed as the string "3".
				intent.putExtra("view", "3");
				startActivity(intent);
				
			}
		});
	}
	/**
	 * Maps page index n (0 to 3) to a WeixunListFragment built with n+1; any other index returns
	 * null.
	 */
	private Fragment newFragment(int nIndex){
		Fragment frag = null;
		switch (nIndex) {
		case 0:
			frag = new WeixunListFragment(1);
			break;
		case 1:
			frag = new WeixunListFragment(2);
			break;
		case 2:
			frag = new WeixunListFragment(3);
			break;
		case 3:
			frag = new WeixunListFragment(4);
			break;
		}
		return frag;
	}

	private void InitViewPager() {
		mPager = (ViewPager) contentView.findViewById(R.id.vPager);
		fragmentList = new ArrayList<Fragment>();
		BaseListFragment firstFragment = (BaseListFragment) newFragment(0);
		BaseListFragment secondFragment = (BaseListFragment) newFragment(1);
		BaseListFragment thirdFragment = (BaseListFragment) newFragment(2);
		BaseListFragment fourthFragment = (BaseListFragment) newFragment(3);

		fragmentList.add(firstFragment);
		fragmentList.add(secondFragment);
		fragmentList.add(thirdFragment);
		fragmentList.add(fourthFragment);

		mPager.setAdapter(new MyFragmentPagerAdapter(getActivity()
				.getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		// Attached after setCurrentItem(0), so that initial selection does not trigger a title
		// click.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitTextView() {
		// 初始化标题
		listTextView.clear();
		listSplitView.clear();
		listTabTextView.clear();
		listTextView.add(contentView.findViewById(R.id.text3));
		listTextView.add(contentView.findViewById(R.id.text1));
		listTextView.add(contentView.findViewById(R.id.text2));
		listTextView.add(contentView.findViewById(R.id.text4));

		listSplitView.add(contentView.findViewById(R.id.textView1));
		listSplitView.add(contentView.findViewById(R.id.textView2));
		listSplitView.add(contentView.findViewById(R.id.textView3));
		listSplitView.add(contentView.findViewById(R.id.textView4));

		listTabTextView.add(contentView.findViewById(R.id.tv_tab1));
		listTabTextView.add(contentView.findViewById(R.id.tv_tab2));
		listTabTextView.add(contentView.findViewById(R.id.tv_tab3));
		listTabTextView.add(contentView.findViewById(R.id.tv_tab4));

		for (int i = 0; i < listTextView.size(); i++) {
			listTextView.get(i).setOnClickListener(new MyOnClickListener(i));
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// 设置不可点
			if (currentSelView == null) {
				currentSelView = v;
				v.setEnabled(false);
			} else if (currentSelView != v) {
				currentSelView.setEnabled(true);
				v.setEnabled(false);
				currentSelView = v;
			}
			for (int i = 0; i < listSplitView.size(); i++) {
				if (i == index) {
					listSplitView.get(i).setEnabled(true);
					listTabTextView.get(i).setEnabled(true);
				} else {
					listSplitView.get(i).setEnabled(false);
					listTabTextView.get(i).setEnabled(false);

				}
			}
			mPager.setCurrentItem(index);
		}
	}

	// ViewPager切换监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// setCurrentItem on the page already selected dispatches no new onPageSelected, so
			// routing swipes through the title click does not loop.
			listTextView.get(arg0).performClick();
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
