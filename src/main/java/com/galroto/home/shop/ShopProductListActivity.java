/*
 * Shows a shop's products as up to three swipeable pages, one ProductGridFragment per category
 * flag passed in the intent, with a row of three fixed tab labels above the pager. onCreate reads
 * the extras first. InitTextView then hides all tabs and wires their click listeners, and
 * InitViewPager builds the pages, reveals the tabs that fit the page count and clicks the starting
 * tab. Tab clicks and page swipes keep each other in step: a click moves the pager, and a page
 * change clicks the matching tab. When fewer than three pages exist, a tab index and its page
 * index can differ.
 */
package com.galroto.home.shop;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.actionbar.BaseFragment;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class ShopProductListActivity extends BaseActionBarActivity {
	String strShopID = "";
	/**
	 * Index into the three tab views, not into the page list, of the tab clicked after setup; it
	 * must be 0 to 2 or the get() at the end of InitViewPager throws.
	 */
	private int pro_type = 0;
	/**
	 * Category flags from the intent; each true flag adds one page, in the order 外用, 内服, 服务.
	 */
	private boolean bShowWaiyong = false;
	private boolean bShowNeifu = false;
	private boolean bShowFuwu = false;
	/**
	 * Tab most recently clicked; it stays disabled so tapping it again does nothing, and it is
	 * re-enabled when another tab takes its place.
	 */
	private View currentSelView;
	/**
	 * Both lists hold three views at matching positions, filled by InitTextView, so index i names
	 * one tab and its split line.
	 */
	private List<TextView> listTextView = new ArrayList<TextView>();
	private List<View> listSplitView = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_share); 
		setTitle("商品");
		Bundle bundle = this.getIntent().getExtras(); 
		if(bundle != null && bundle.containsKey("shopID")){
			strShopID = bundle.getString("shopID");
		}
		if(bundle != null && bundle.containsKey("npro_type")){
			pro_type = bundle.getInt("npro_type");
		}
		if(bundle != null && bundle.containsKey("waiyong")){
			bShowWaiyong = bundle.getBoolean("waiyong");
		}
		if(bundle != null && bundle.containsKey("neifu")){
			bShowNeifu = bundle.getBoolean("neifu");
		}
		if(bundle != null && bundle.containsKey("fuwu")){
			bShowFuwu = bundle.getBoolean("fuwu");
		}
		
		this.findViewById(R.id.tv_topLine).setVisibility(View.GONE);
		// InitTextView must run before InitViewPager, which reads the lists it fills.
		InitTextView();
		InitViewPager();
	}
	private ArrayList<BaseFragment> fragmentList;
	private ViewPager vp;
	
	private void InitTextView()
	{
		listTextView.add((TextView)findViewById(R.id.tv_out));
		listTextView.add((TextView)findViewById(R.id.tv_in));
		listTextView.add((TextView)findViewById(R.id.tv_server));
		listSplitView.add((View)findViewById(R.id.textView1));
		listSplitView.add((View)findViewById(R.id.textView2));
		listSplitView.add((View)findViewById(R.id.textView3));
		
		for(int i=0;i<listTextView.size();i++)
		{
			listTextView.get(i).setOnClickListener(new TitleClickListener(i));
			// Every tab starts hidden; InitViewPager shows only those that match the number of
			// pages.
			listTextView.get(i).setVisibility(View.INVISIBLE);
			listSplitView.get(i).setVisibility(View.INVISIBLE);
		}
	}
	
	private void InitViewPager() {
		ArrayList<String> listTabName = new ArrayList<String>();
		vp = (ViewPager) findViewById(R.id.vp_type);
		fragmentList = new ArrayList<BaseFragment>();// 存放三个二级页面
		if(bShowWaiyong){
			listTabName.add("外用");
			BaseFragment firstFragment = new ProductGridFragment("外用", strShopID);
			fragmentList.add(firstFragment);
		}
		if(bShowNeifu){
			listTabName.add("内服");
			BaseFragment secondFragment = new ProductGridFragment("内服", strShopID);
			fragmentList.add(secondFragment);
		}
		if(bShowFuwu){
			listTabName.add("服务");
			BaseFragment thirdFragment = new ProductGridFragment("服务", strShopID);
			fragmentList.add(thirdFragment);
		}
		
		// One page goes on the middle tab (index 1), two pages on the outer tabs 0 and 2, and
		// three on all tabs in order; with no flag set, no tab is shown.
		if(fragmentList.size() == 1)
		{
			listTextView.get(1).setText(listTabName.get(0));
			listTextView.get(1).setVisibility(View.VISIBLE);
			listSplitView.get(1).setVisibility(View.VISIBLE);
		}
		else if(fragmentList.size() == 2)
		{
			listTextView.get(0).setText(listTabName.get(0));
			listTextView.get(2).setText(listTabName.get(1));
			
			listTextView.get(0).setVisibility(View.VISIBLE);
			listSplitView.get(0).setVisibility(View.VISIBLE);
			listTextView.get(2).setVisibility(View.VISIBLE);
			listSplitView.get(2).setVisibility(View.VISIBLE);
		}
		else if(fragmentList.size() == 3)
		{
			int i = 0;
			for(TextView view:listTextView){
				view.setVisibility(View.VISIBLE);
				view.setText(listTabName.get(i++));
			}
			for(View view:listSplitView){
				view.setVisibility(View.VISIBLE);
			}
		}

		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		vp.addOnPageChangeListener(new MyOnPageChangeListener());
		// A limit equal to the page count keeps every page's fragment alive instead of recreating
		// it while swiping.
		vp.setOffscreenPageLimit(fragmentList.size());
		
		// Clicking the tab runs the same path as a user tap, which selects the page and colours
		// the tabs; with two pages, for example, pro_type 0 picks the left tab and page 0.
		listTextView.get(pro_type).performClick();
	}

	/**
	 * Handles a tap on the tab at a fixed position in listTextView; that tab position, not a page
	 * position, is what it passes to the pager.
	 */
	public class TitleClickListener implements View.OnClickListener {
		private int index = 0;

		public TitleClickListener(int i) {
			this.index = i;
		}

		@Override
		public void onClick(View v) {
			if (currentSelView == null) {
				currentSelView = v;
				v.setEnabled(false);
			} else if (currentSelView != v) {
				currentSelView.setEnabled(true);
				v.setEnabled(false);
				currentSelView = v;
			}
			// Colours the tapped tab and enables only its split line, while the other tabs turn
			// grey and their lines are disabled.
			for (int i = 0; i < listSplitView.size(); i++) {
				if (i == index) {
					listSplitView.get(i).setEnabled(true);// 分割线可用
					listTextView.get(i).setTextColor(getResources().getColor(R.color.c_84d8d1));
				} else {
					listSplitView.get(i).setEnabled(false);
					listTextView.get(i).setTextColor(getResources().getColor(R.color.c_aaaaaa));
				}
			}
			vp.setCurrentItem(index);// 设置当前的index
		}
	}

	/**
	 * Serves the fragments built in InitViewPager by position; it keeps a reference to that list,
	 * so the list order is the page order.
	 */
	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
		private List<BaseFragment> mListViews;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragmentList) {
			super(fm);
			mListViews = fragmentList;// 构造方法，参数是我们的页卡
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Maps a page back to its tab: when the tab at the same index is hidden, the page sits
			// one tab further right. With two pages, page 1 finds tab 1 hidden and clicks tab 2;
			// with one page, page 0 clicks tab 1.
			if(listTextView.get(index).getVisibility() == View.INVISIBLE)
				listTextView.get(index+1).performClick();
			else
				listTextView.get(index).performClick();
		}
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	@Override
	public void dispatchHandler(Message msg) {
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
	public void dispatchBeforeFinish() {
	}
}
