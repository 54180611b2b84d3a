/*
 * Shows the user's VIP memberships in a pull-to-refresh list whose rows have a swipe menu for
 * cancelling one. Pages of 10 are fetched with DataFromServer.getVip for getCurrentPage(), and
 * OnDataFromServerFinish posts code 1, or 45 with the error JSON, to the handler. dispatchHandler
 * parses code 1 into VipInfo items, replacing mList on page 1 and appending on later pages. A
 * cancel swipe calls Data2Server.cancelVip, and on success code 60 carries the VipInfo so the
 * handler can drop it. mList is shared with the adapter, so each change is followed by
 * notifyDataSetChanged.
 */
package com.galroto.me.vip;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.galroto.actionbar.GuanzhuActionBarActivity;
import com.galroto.bean.VipInfo;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableSwipeMenuListView;
import com.galroto.widget.swipelistview.SwipeMenu;
import com.galroto.widget.swipelistview.SwipeMenuCreator;
import com.galroto.widget.swipelistview.SwipeMenuItem;
import com.galroto.widget.swipelistview.SwipeMenuListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends GuanzhuActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {

	/**
	 * Handed to VipAdapter by reference, so it is only changed in place and then the adapter is
	 * notified.
	 */
	private List<VipInfo> mList = new ArrayList<>();
	private VipAdapter adapter;
	private PullableSwipeMenuListView lv_vip;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_swippullable_listview);
		setTitle(R.string.vip);

		initAnimLoading();

		init();
		// Fetches the first page as soon as the screen is built.
		onMyRefresh();
	}

	private void init() {
		lv_vip = (PullableSwipeMenuListView) findViewById(R.id.lv_main);
		// Turns on pull-up, which leads to onMyLoadMore.
		lv_vip.bCanPullUp = true;
		adapter = new VipAdapter(mList,this);
		lv_vip.setAdapter(adapter);

		initSwipeMenu();

		initRefreshLayout();
	}

	private void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// 获取屏幕宽度
				WindowManager wm = getWindowManager();
				Display display = wm.getDefaultDisplay();
				DisplayMetrics outMetrics = new DisplayMetrics();
				display.getMetrics(outMetrics);
				// The screen width makes the single cancel item a quarter of the screen, for
				// example 270 px on a 1080 px display.
				int displayWidth = outMetrics.widthPixels;
				// create "cancel vip" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(R.color.red);
				deleteItem.setWidth(displayWidth / 4);
				deleteItem.setTitle("取消会员");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);

			}
		};
		lv_vip.setMenuCreator(creator);
		lv_vip
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// position indexes mList directly; info is final so the callback can post
						// this exact object.
						final VipInfo info = mList.get(position);
						Data2Server.cancelVip(getHandler(), VipActivity.this,
								info.getId(), new Data2Server.OnRunFinishListener() {
									@Override
									public void OnRunFinish(int nReqCode, String strRet) {
										if (DataConvert.getSucessFlag(strRet)) {
											// The VipInfo travels as msg.obj with code 60, so
											// dispatchHandler removes that entry.
											Message.obtain(getHandler(), 60, info).sendToTarget();
										} else {
											// Failures go through the activity's own OnRunFinish,
											// which posts the error JSON with code 45.
											VipActivity.this.OnRunFinish(nReqCode, strRet);
										}
									}
								});

					}
				});
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			String strRet = msg.getData().getString("ret");
			List<VipInfo> list = DataConvert.getVip(strRet);
			// Page 1 is a fresh load: it sets the empty-state view and clears old rows before
			// appending.
			if (getCurrentPage() == 1) {
				if (list.size() == 0) {
					getRefreshLayout().showNoResult(true, "您还没有加入会员");
				} else {
					getRefreshLayout().showNoResult(false, "");
				}
				mList.clear();
			}

			// Requests ask for 10 items, so fewer means the last page: 7 items hides "more", while
			// exactly 10 keeps it even if no more exist.
			if (list.size() < 10) {
				getRefreshLayout().hideMore(true);
			} else {
				getRefreshLayout().hideMore(false);
			}
			mList.addAll(list); 
			adapter.notifyDataSetChanged();
			break;
		case 60:
			// List.remove(Object) drops the first element equal to the posted VipInfo.
			mList.remove(msg.obj);
			adapter.notifyDataSetChanged();
			Toast.makeText(VipActivity.this, "取消成功", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	@Override
	public String getTag() {
		return "huiyuan";
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet,
					60);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}

	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMyRefresh() {
		// Refresh and load-more send the same request and differ only in the value of
		// getCurrentPage().
		DataFromServer.getVip(getHandler(), this, getCurrentPage(), 10, this);
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getVip(getHandler(), this, getCurrentPage(), 10, this);
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

}
