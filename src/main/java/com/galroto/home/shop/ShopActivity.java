/*
 * Shows a shop search screen: an optional keyword search from the launching intent, a bottom bar
 * of three filters (type, distance, favourites) and two stacked fragment frames, of which only one
 * is visible at a time. Picking a value in a type or distance popup rewrites that filter's label,
 * and the total-list fragment is told through OnFilterClickListener. getShopType and getDistance
 * turn those labels back into server codes, which onMyLoadMore sends with the current page. Server
 * replies come back through OnDataFromServerFinish and are posted to the activity's handler as
 * messages.
 */
package com.galroto.home.shop;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galroto.actionbar.BaseNoTitleBarActivity;
import com.galroto.regist.Checker;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

/**
 * 商家查询
 * 
 */
public class ShopActivity extends BaseNoTitleBarActivity implements
		DataFromServer.OnDataFromServerFinishListener {

	/**
	 * Message code posted for a successful server reply; it is also the case dispatchHandler
	 * switches on.
	 */
	private static final int RET_ALL_SUCC = 2;
	private PullableListView lsShop;
	private ShopFilterPopupWindow pop_filter_type, pop_filter_distance;
	private TextView textView_fav, textView_distance, textView_type;

	private View frame_shopList_fav, frame_shopList_total, layout_type_sub;
	private View tv_filter_line_type, tv_filter_line_distance,
			tv_filter_line_fav;
	/**
	 * The favourites fragment stays null until the user first opens the favourites filter while
	 * logged in; the total fragment is set up in onCreate.
	 */
	private Fragment favShopListFrag, totalShopListFrag;

	public interface OnFilterClickListener {
		public void onFilterDistance(String strDistance);

		public void onFilterType(String strType);
	}

	/**
	 * Points at the total-list fragment, so filter changes reach only that list and never the
	 * favourites list.
	 */
	private OnFilterClickListener filterListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_shop);
		initCustomBar();
		initAnimLoading();
		setTitle(R.string.home_yuyuelist);
		if (getIntent().getExtras() != null) {

			setTitle(getIntent().getExtras().getString("title"));
			String strKeyWord = getIntent().getExtras().getString("keyWord");
			// The keyword search runs only when the intent has extras, and its title replaces the
			// default one set just above.
			DataFromServer.getShopInfos(getHandler(), this, strKeyWord, this);

		}
		initRefreshPos();
		initFilter();
		initRefreshLayout();
		lsShop = (PullableListView) findViewById(R.id.lv_main);
		lsShop.setDividerHeight(2);
		lsShop.bCanPullDown = false;
		// Drawable alpha runs from 0 to 255, so 178 leaves the bottom bar about 70% opaque.
		findViewById(R.id.layout_bottom).getBackground().setAlpha(178);

		// Runs after initFilter, so filterListener is null until this point; no popup can have
		// been dismissed before then.
		initTotalShopListFrameLayout();
	}

	private void initFavShopListFrameLayout() {
		FragmentManager fm = getSupportFragmentManager();
		// After a recreation the FragmentManager has already restored the fragment, so looking it
		// up first keeps a second copy from being added to the same frame.
		favShopListFrag = fm.findFragmentById(R.id.frame_shopList_fav);

		if (favShopListFrag == null) {
			favShopListFrag = new ShopFilterFragment();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.frame_shopList_fav, favShopListFrag).commit();
		}
	}

	private void initTotalShopListFrameLayout() {
		FragmentManager fm = getSupportFragmentManager();
		totalShopListFrag = fm.findFragmentById(R.id.frame_shopList_total);

		if (totalShopListFrag == null) {
			totalShopListFrag = new ShopFilterFragment();
			((ShopFilterFragment) totalShopListFrag).setGetFavShopFlag(false);
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.frame_shopList_total, totalShopListFrag)
					.commit();
		}

		// Runs whether the fragment was new or restored; the cast throws ClassCastException if the
		// fragment does not implement OnFilterClickListener.
		filterListener = (OnFilterClickListener) totalShopListFrag;

	}

	private void initRefreshPos() {
		View layout_posRefresh = findViewById(R.id.layout_posRefresh);
		layout_posRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	private void onClick_filter_favShop(View v) {
		// Nothing changes unless Checker.checkLogin returns true, so the bar highlight and the
		// visible frame stay as they were.
		if (Checker.checkLogin(v.getContext())) {

			tv_filter_line_type.setEnabled(false);
			tv_filter_line_distance.setEnabled(false);
			tv_filter_line_fav.setEnabled(true);

			textView_type.setEnabled(false);
			textView_distance.setEnabled(false);
			textView_fav.setEnabled(true);

			// Builds the favourites fragment on its first use only; later taps just switch frame
			// visibility.
			if (favShopListFrag == null)
				initFavShopListFrameLayout();

			frame_shopList_fav.setVisibility(View.VISIBLE);
			frame_shopList_total.setVisibility(View.INVISIBLE);

		}
	}

	private void initFilter() {

		final View layout_filter_distance = findViewById(R.id.layout_filter_distance);
		View layout_filter_type = findViewById(R.id.layout_filter_type);
		View layout_filter_favShop = findViewById(R.id.layout_filter_favShop);
		frame_shopList_fav = findViewById(R.id.frame_shopList_fav);
		frame_shopList_total = findViewById(R.id.frame_shopList_total);

		tv_filter_line_type = findViewById(R.id.tv_filter_line_type);
		tv_filter_line_distance = findViewById(R.id.tv_filter_line_distance);
		tv_filter_line_fav = findViewById(R.id.tv_filter_line_fav);

		textView_fav = (TextView) findViewById(R.id.textView_fav);
		textView_distance = (TextView) findViewById(R.id.textView_distance);
		textView_type = (TextView) findViewById(R.id.textView_type);

		tv_filter_line_type.setEnabled(true);
		tv_filter_line_distance.setEnabled(false);
		tv_filter_line_fav.setEnabled(false);

		textView_type.setEnabled(true);
		textView_distance.setEnabled(false);
		textView_fav.setEnabled(false);

		layout_filter_favShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClick_filter_favShop(v);
			}
		});

		layout_type_sub = findViewById(R.id.layout_type_sub);
		layout_filter_distance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				tv_filter_line_type.setEnabled(false);
				tv_filter_line_distance.setEnabled(true);
				tv_filter_line_fav.setEnabled(false);

				textView_type.setEnabled(false);
				textView_distance.setEnabled(true);
				textView_fav.setEnabled(false);
				// The popup and its dismiss listener are created once and reused, so the listener
				// reads strFilter from the same instance each time.
				if (pop_filter_distance == null) {
					pop_filter_distance = new ShopFilterPopupWindow(
							ShopActivity.this, true);
					pop_filter_distance
							.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									Common.backgroundAlpha(ShopActivity.this,
											1.0f);
									// An empty strFilter means nothing was picked, and a value
									// equal to the current label means nothing changed; the label
									// and list are updated only in any other case.
									if (!pop_filter_distance.strFilter
											.equals("")
											&& !textView_distance.getText()
													.toString()
													.equals(pop_filter_distance.strFilter)) {
										// The label is set before getDistance runs, because
										// getDistance reads the code from this TextView's text.
										textView_distance
												.setText(pop_filter_distance.strFilter
														.replace("全部", ""));

										if (filterListener != null)
											filterListener
													.onFilterDistance(getDistance());

									}
								}
							});
				}
				frame_shopList_fav.setVisibility(View.INVISIBLE);
				frame_shopList_total.setVisibility(View.VISIBLE);

				// Dims the activity while the popup is open; the dismiss listener sets it back to
				// 1.0.
				Common.backgroundAlpha(ShopActivity.this, 0.6f); // 0.0-1.0
				pop_filter_distance.showPopupWindow(layout_filter_distance);
			}
		});
		layout_filter_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				tv_filter_line_type.setEnabled(true);
				tv_filter_line_distance.setEnabled(false);
				tv_filter_line_fav.setEnabled(false);
				textView_type.setEnabled(true);
				textView_distance.setEnabled(false);
				textView_fav.setEnabled(false);
				if (pop_filter_type == null) {
					pop_filter_type = new ShopFilterPopupWindow(
							ShopActivity.this, false);
					pop_filter_type
							.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {

									Common.backgroundAlpha(ShopActivity.this,
											1.0f);
									// Uses the same rule as the distance popup: only a non-empty
									// choice that differs from the current label updates the label
									// and the list.
									if (!pop_filter_type.strFilter.equals("")
											&& !textView_type.getText()
													.toString()
													.equals(pop_filter_type.strFilter)) {
										textView_type
												.setText(pop_filter_type.strFilter
														.replace("全部", ""));

										if (filterListener != null)
											filterListener
													.onFilterType(getShopType());
									}
								}
							});
				}
				frame_shopList_fav.setVisibility(View.INVISIBLE);

				frame_shopList_total.setVisibility(View.VISIBLE);
				// Makes the fragment's root view visible along with its frame before the type
				// popup opens.
				totalShopListFrag.getView().setVisibility(View.VISIBLE);

				Common.backgroundAlpha(ShopActivity.this, 0.6f); // 0.0-1.0
				// Anchored to layout_type_sub rather than to the tapped filter view.
				pop_filter_type.showPopupWindow(layout_type_sub);
			}
		});
		// This last block sets the state that is left after setup, so the distance filter ends up
		// highlighted, not the type filter set above.
		tv_filter_line_type.setEnabled(false);
		tv_filter_line_distance.setEnabled(true);
		tv_filter_line_fav.setEnabled(false);
		textView_type.setEnabled(false);
		textView_distance.setEnabled(true);
		textView_fav.setEnabled(false);

	}

	
	/**
	 * 获取查询的商家类型
	 */
	public String getShopType() {

		// Maps a label to a code, so "美容店" gives "2". The default label "类型" gives an empty
		// string, and any text not in the list is returned unchanged.
		String strType = textView_type.getText().toString();

		if (strType.equals("类型"))
			strType = "";
		else if (strType.equals("专卖店"))
			strType = "1";
		else if (strType.equals("美容店"))
			strType = "2";
		else if (strType.equals("医美店"))
			strType = "3";
		else if (strType.equals("药妆店"))
			strType = "4";
		return strType;
	}
	
	/**
	 * 获取查询的距离范围（米）
	 */
	public String getDistance() {

		// Converts the label to metres as a string, so "3KM" gives "3000". The default label "距离"
		// gives an empty string, and unmatched text passes through as it is.
		String strDistance = textView_distance.getText().toString();
		if (strDistance.equals("距离"))
			strDistance="";
		else if (strDistance.equals("1KM"))
			strDistance = "1000";
		else if (strDistance.equals("3KM"))
			strDistance = "3000";
		else if (strDistance.equals("5KM"))
			strDistance = "5000";
		else if (strDistance.equals("10KM"))
			strDistance = "10000";
		else if (strDistance.equals("15KM"))
			strDistance = "15000";
		return strDistance;
	}
	@Override
	public void dispatchHandler(Message msg) {

		switch (msg.what) {
		case RET_ALL_SUCC:
			break;

		}

	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void onMyRefresh() {

	}
	
	/**
	 * 查询店铺信息请求
	 */
	@Override
	public void onMyLoadMore() {
		
		// Sends the current page with both filter codes, which are read from the labels at call
		// time so the latest popup choices apply.
		DataFromServer.getAllShopInfos(getHandler(), this, getCurrentPage(),
				getDistance(), getShopType(), this);

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		String strResult = strRet;
		// A success sends the raw reply with RET_ALL_SUCC; any other reply is reduced to its error
		// JSON and sent with code 45.
		if (DataConvert.getSucessFlag(strResult)) {
			Common.sendMessage(getHandler(), strResult, RET_ALL_SUCC);
		} else {
			String strError = DataConvert.getErrorJson(strResult);
			Common.sendMessage(getHandler(), strError, 45);
		}
	}
}
