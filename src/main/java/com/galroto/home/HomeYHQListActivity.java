/*
 * Shows a paged list of coupons, limited to one shop when a "shopID" extra is given, and lets the
 * user take a coupon straight from the list. onMyRefresh fetches the current page, the server
 * callback posts the reply to the handler, and dispatchHandler clears or appends to mList, which
 * the adapter reads by reference. Taking a coupon runs from the adapter's click through
 * onTakYHQClick and Data2Server.takeYHQ to OnRunFinish and dispatchHandler, where the matching
 * coupon in mList is patched and the row redrawn. The detail screen opened from a row can send
 * back an updated coupon, and onActivityResult patches the list the same way.
 */
package com.galroto.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.Coupons;
import com.galroto.bean.ErrorRetInfo;
import com.galroto.regist.Checker;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.ToastUtil;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部优惠券（首页推荐或某商家的，商家由"shopID"指定），可直接领取
 */
public class HomeYHQListActivity extends BaseActionBarActivity implements HomeYHQListAdapter.OnTakeYHQClickListener,
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
	/**
	 * Request code for the untaken-coupon detail screen; onActivityResult reacts only to results
	 * that carry this code.
	 */
	private static final int REQ_DETAIL = 13;
	/**
	 * Stays an empty string when there is no "shopID" extra, and is passed as-is to the list
	 * request.
	 */
	private String strShopID = "";
	private PullableListView lv_main;
	/**
	 * The adapter holds this same instance, so it is only cleared and refilled, never reassigned,
	 * or the adapter would keep drawing the old list.
	 */
	private List<Coupons> mList = new ArrayList<Coupons>();
	private HomeYHQListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_yhq_list);
		setTitle(R.string.home_yhq_all);
		initAnimLoading();
		if (getIntent().hasExtra("shopID"))
			strShopID = getIntent().getStringExtra("shopID");
		lv_main = (PullableListView) findViewById(R.id.lv_main);
		// The activity serves as both the take-click listener and the visibility callback.
		mAdapter = new HomeYHQListAdapter(mList, this, this);
		lv_main.setAdapter(mAdapter);
		lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Common.startUntakeYHQDetailActivityForResult(REQ_DETAIL, HomeYHQListActivity.this, mList.get(position), "home");
			}
		});
		initRefreshLayout();
		onMyRefresh();
	}

	/**
	 * Linear search by coupon id that returns the first match, or null if the coupon is no longer
	 * in the list (for example after a page-1 reload replaced it).
	 */
	private Coupons findCoupon(String couponId) {
		for (Coupons info : mList) {
			if (info.getCouponId().equals(couponId))
				return info;
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_DETAIL && resultCode == RESULT_OK) {
			// The detail screen returns the updated coupon under "info"; only take id, takeable
			// state and verify code are copied, and the rest of the row is kept.
			Coupons infoRet = data.getParcelableExtra("info");
			Coupons info = findCoupon(infoRet.getCouponId());
			if (info != null) {
				info.setTakeId(infoRet.getTakeId());
				info.setTakeable(infoRet.getTakeable());
				info.setVerifyCode(infoRet.getVerifyCode());
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	public void onTakYHQClick(String couponId) {
		// Nothing is sent unless Checker.checkLogin(this) returns true.
		if (Checker.checkLogin(this))
			Data2Server.takeYHQ(2, getHandler(), this, couponId, this);
	}

	/**
	 * Receives whether the first page had any coupons; false shows the "no coupons" hint in the
	 * refresh layout.
	 */
	public void setVisibility(boolean bShow) {
		getRefreshLayout().showNoResult(!bShow, "暂无优惠券");
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// On success the full reply is forwarded as what 1; on failure only its error part is
		// forwarded, as what 45.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// 领取成功48；登录失效45；其他失败51，带完整返回以读出couponId
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 48);
		} else {
			ErrorRetInfo err = DataConvert.getErrorRetInfo(DataConvert.getErrorJson(strRet));
			// Login errors forward only the error JSON; other failures keep the whole reply so
			// case 51 can still read couponId from its result part.
			Common.sendMessage(getHandler(), err.isAuthErr() ? DataConvert.getErrorJson(strRet) : strRet, err.isAuthErr() ? 45 : 51);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		// Every message carries its JSON payload under the key "ret".
		String strJson = msg.getData().getString("ret");
		switch (msg.what) {
		case 1:
			List<Coupons> listRet = DataConvert.getTuijianYHQList(strJson);
			// Page 1 is a fresh load: old rows are dropped and the empty hint depends on this page
			// alone. Later pages only append.
			if (getCurrentPage() == 1) {
				mList.clear();
				setVisibility(listRet.size() > 0);
			}
			// A page with fewer than 10 items counts as the last page. For example, 10 items leave
			// pull-up on; 7 items hide the load-more footer and turn pull-up off.
			getRefreshLayout().hideMore(listRet.size() < 10);
			lv_main.bCanPullUp = listRet.size() >= 10;
			mList.addAll(listRet);
			mAdapter.notifyDataSetChanged();
			break;
		case 48: {
			String strResult = DataConvert.getResultJson(strJson);
			// The result part of the take reply carries couponId, canTake, userTakeCount,
			// verifyCode and id; couponId is used to find the row.
			Coupons info = findCoupon(DataConvert.getJsonStr(strResult, "couponId"));
			ToastUtil.showLongToast(this, "已领取");
			if (info != null) {
				info.setTakeable(DataConvert.getJsonStr(strResult, "canTake"));
				// The take-count toast appears only for coupons a user may take more than once.
				if (info.getLimit() > 1)
					ToastUtil.showLongToast(this, String.format("已领取%s次", DataConvert.getJsonStr(strResult, "userTakeCount")));
				info.setVerifyCode(DataConvert.getJsonStr(strResult, "verifyCode"));
				info.setTakeId(DataConvert.getJsonStr(strResult, "id"));
				mAdapter.notifyDataSetChanged();
				// Once the row is updated, the detail screen of the taken coupon opens.
				Common.startYHQDeatilActivity(this, info);
			}
			break;
		}
		case 51: {
			Coupons info = findCoupon(DataConvert.getJsonStr(DataConvert.getResultJson(strJson), "couponId"));
			ToastUtil.showLongToast(this, DataConvert.getErrorDesc(strJson));
			if (info != null) {
				// An error text containing "被抢完" (sold out) marks the coupon "-1", so the whole
				// card turns grey. Any other failure marks it "0", so only the button turns grey.
				info.setTakeable(DataConvert.getErrorJson(strJson).contains("被抢完") ? "-1" : "0");
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onMyRefresh() {
		// The page number comes from getCurrentPage(); refresh, load-more and network retry all
		// use this same request.
		DataFromServer.getAllYHQList(getHandler(), this, strShopID, getCurrentPage(), this);
	}

	@Override
	public void onMyLoadMore() {
		onMyRefresh();
	}

	@Override
	public void netErrorReLoad() {
		onMyRefresh();
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
