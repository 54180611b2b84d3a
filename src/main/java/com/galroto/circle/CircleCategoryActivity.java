/*
 * Shows three tab titles above a ViewPager that holds a single TopicListFragment, built from the
 * launching intent's "index" extra. onCreate wires the title listeners first, then builds the
 * pager, then clicks the first title. This order matters because the click handler reads both the
 * underline list and the pager. Each title click disables the clicked title, re-enables the
 * previous one, paints the matching underline red and the others gray, and moves the pager to that
 * index.
 */
package com.galroto.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galroto.actionbar.CirclecategoryActionBarActivity;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class CircleCategoryActivity extends CirclecategoryActionBarActivity {

	/**
	 * Title views in tab order; title i pairs with underline i in listSplitView and with pager
	 * page i.
	 */
	private List<TextView> listTextView = new ArrayList<TextView>();
	private List<View> listSplitView = new ArrayList<View>();
	/**
	 * The selected title, kept disabled so that taps on it are ignored until another title is
	 * chosen.
	 */
	private View currentSelView;
	private ViewPager vp;
	private ArrayList<TopicListFragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_category);
		InitTextView();
		initViewPage();
		// Selects tab 0 at startup, setting its disabled state, the red underline and the pager
		// position in one step.
		listTextView.get(0).performClick();
	}
	private void initViewPage() {
		vp = (ViewPager)findViewById(R.id.vPager);
		fragmentList = new ArrayList<TopicListFragment>();
		// The launching intent must carry an "index" extra that unboxes to int; it is passed to
		// the only fragment.
		fragmentList.add(new TopicListFragment((int)getIntent().getExtras().get("index")));
		
		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
		vp.setCurrentItem(0);
	}
	private void InitTextView() {
		// 初始化标题
		listTextView.add((TextView) findViewById(R.id.textView_t1));
		listTextView.add((TextView) findViewById(R.id.textView_t2));
		listTextView.add((TextView) findViewById(R.id.textView_t3));
		listSplitView.add(findViewById(R.id.textView_line1));
		listSplitView.add(findViewById(R.id.textView_line2));
		listSplitView.add(findViewById(R.id.textView_line3));
		for (int i = 0; i < listTextView.size(); i++) {
			// Each listener keeps its own i, which picks both the red underline and the pager
			// page.
			listTextView.get(i).setOnClickListener(new TitleClickListener(i));
		
		}
	}

	public class TitleClickListener implements View.OnClickListener {
		private int index = 0;

		public TitleClickListener(int i) {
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
			// Exactly one underline ends up red; for example, index 1 paints line2 red and paints
			// line1 and line3 gray.
			for (int i= 0;i< listSplitView.size();i++) {
				if (i == index) {
					listSplitView.get(i).setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.red));
				} else {
					listSplitView.get(i).setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.line_gray));
				}
			}
			vp.setCurrentItem(index);
		}
	}

	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
		private List<TopicListFragment> mListViews;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<TopicListFragment> fragmentList) {
			super(fm);
			// Keeps the caller's list itself, so getCount and getItem follow any later changes to
			// it.
			this.mListViews = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

	}

	// ViewPager切换监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			listTextView.get(arg0).performClick();
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Every result code reaches default and returns, so results from launched activities have
		 // no effect here.
		 switch (resultCode) {
		default:
			return;
		}
	}

	
}
