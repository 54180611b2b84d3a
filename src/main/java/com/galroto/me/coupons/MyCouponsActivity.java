/*
 * Shows the user's coupons in a pull-to-refresh list, fetched from the server ten at a time.
 * Refresh and load-more both request the page given by getCurrentPage(). Replies come back through
 * OnDataFromServerFinish as message 52 or 45. dispatchHandler appends the parsed page to mList,
 * the same list the CouponsAdapter holds, and then notifies the adapter. Tapping an unused coupon
 * opens its detail.
 */
package com.galroto.me.coupons;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.Coupons;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券列表
 */
public class MyCouponsActivity extends BaseActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener {
	/**
	 * Shared with the adapter by reference, so changes made here appear after
	 * notifyDataSetChanged.
	 */
	private List<Coupons> mList = new ArrayList<Coupons>();
	private CouponsAdapter adapter;
	private TextView tv_noResult ;
	private PullableListView lv_coupons;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoupons);
		setTitle(R.string.my_coupons);
		init();
		initAnimLoading();
		initRefreshLayout();
		onMyRefresh();
	}

	private void init() {
		tv_noResult = (TextView)findViewById(R.id.tv_noResult);
		lv_coupons = (PullableListView) findViewById(R.id.lv_coupons);
		adapter = new CouponsAdapter(mList, this);
		lv_coupons.setAdapter(adapter);

		// 查看优惠券详情
		lv_coupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Coupons info = mList.get(position);
				// Only state 0 coupons open the detail screen; taps on other rows do nothing.
				if (info.getState() == 0) {// 未使用
					Common.startUntakeYHQDetailActivity(view.getContext(), info,
							"me");
				}
			}
		});
	}

	@Override
	public void onMyRefresh() {
		// The page size 10 must match the size test in dispatchHandler, which uses it to detect
		// the last page.
		DataFromServer.getMyCoupons(getHandler(), this, getCurrentPage(),
				10, this);
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getMyCoupons(getHandler(), this, getCurrentPage(),
				10, this);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 52:
			String strData = msg.getData().getString("ret");
			List<Coupons> list = DataConvert.getMyCoupons(strData);

			// Page 1 replaces the list. An empty first page shows the no-result text, and a
			// non-empty first page hides it.
			if (getCurrentPage() == 1) {
				mList.clear();
				if(list.size() == 0){
					tv_noResult.setVisibility(View.VISIBLE);
					tv_noResult.setText("您还没有领取优惠券");
				} else {
					tv_noResult.setVisibility(View.GONE);
				}
			}

			// A page shorter than 10 is taken as the last one. For example, 7 items hide the
			// load-more footer and stop pull-up, while exactly 10 keeps it on, so a further pull
			// may return an empty page.
			if (list.size() < 10) {
				getRefreshLayout().hideMore(true);
				lv_coupons.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				lv_coupons.bCanPullUp = true;
			}

			mList.addAll(list);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// On success the raw reply goes out as message 52; on failure the error JSON goes out as
		// 45.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet,
					52);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}

	@Override
	public void dispatchBeforeFinish() {
	}
}
