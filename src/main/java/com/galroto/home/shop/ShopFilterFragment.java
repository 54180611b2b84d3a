/*
 * Shows a paged list of shops, either the user's followed shops or all shops narrowed by a
 * distance and a type filter. Each load goes to DataFromServer, whose callback posts the reply to
 * the handler as message 1. dispatchHandler then merges that page into mListInfo and refreshes the
 * adapter. The filter strings and the favourites flag are written to the saved-instance Bundle so
 * they survive recreation.
 */
package com.galroto.home.shop;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galroto.bean.ShopInfo;
import com.galroto.home.adapter.ShopAdapter;
import com.galroto.search.BaseListFragment;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class ShopFilterFragment extends BaseListFragment implements ShopActivity.OnFilterClickListener {
	private ShopAdapter mAdapter;
	private List<ShopInfo> mListInfo = new ArrayList<ShopInfo>();
	
	private String strX = "";
	private String strY = "";
	/**
	 * Chooses which request getShopDataFromServer sends: true for followed shops, false for the
	 * filtered all-shops list.
	 */
	private boolean bGetFavShop = true;
	private String strFilterDistance = "";
	private String strFilterType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Restores exactly the keys written in onMySaveInstanceState, so a recreated fragment
		// reloads with the same mode and filters.
		if (savedInstanceState != null) {
			bGetFavShop = savedInstanceState.getBoolean("bGetFavShop");
			strFilterDistance = savedInstanceState.getString("strFilterDistance");
			strFilterType = savedInstanceState.getString("strFilterType");
		}
	}
	
	@Override
	public void getDataFromServer() {
		// The page is reset and the list emptied before requesting, so a full reload never appends
		// to stale rows.
		resetCurrentPage();
		mListInfo.clear();
		restView();
		onMyRefresh();
	}
	
	private void getShopDataFromServer() {
		if (bGetFavShop) {
			// Relies on the base-class view field, so this must only run after the fragment's view
			// exists.
			DataFromServer.getFavShopInfos(getHandler(), view.getContext(), getCurrentPage(), this);
			
		} else {
			DataFromServer.getAllShopInfos(getHandler(), view.getContext(), getCurrentPage(),
					getDistance(), getShopType(), this);
		}
	}
	
	public void setGetFavShopFlag(boolean bGet) {
		bGetFavShop = bGet;
	}
	
	private String getDistance() {
		return strFilterDistance;
	}
	
	private String getShopType() {
		return strFilterType;
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			String strRet = msg.getData().getString("ret");
			List<ShopInfo> listRet = DataConvert.getShopInfo(strRet);
			// Only an empty first page shows the empty-state text, with separate wording for
			// followed shops and for all shops. An empty later page goes to the else branch and
			// just hides "more".
			if (listRet.size() == 0 && getCurrentPage() == PageStartNo) {
				if (bGetFavShop) {
					noResult("您还没有关注的商家");
				} else {
					noResult("没有相关的商家");
				}
				
			} else {
				getRefreshLayout().showNoResult(false, "");
				// The filter callbacks reset the page without clearing mListInfo, so this clear is
				// what drops the old results when a first page arrives.
				if (getCurrentPage() == PageStartNo) {
					mListInfo.clear();
				}
				
				// Treats ten rows as a full page. For example, 7 rows means this is the last page,
				// so "more" is hidden and pull-up is disabled. If the last page has exactly 10
				// rows, the next request returns 0 rows on a non-first page, which then closes it.
				if (listRet.size() < 10) {
					getRefreshLayout().hideMore(true);
					mListView.bCanPullUp = false;
				} else {
					getRefreshLayout().hideMore(false);
					mListView.bCanPullUp = true;
				}

				mListInfo.addAll(listRet);
				mAdapter.notifyDataSetChanged();
			}
			
			break;
		}
	}
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Strips the request tag from the reply before the success check. Success is sent as
		// message 1, and failure is sent as error JSON under code 45, which this class's
		// dispatchHandler does not handle.
		String s = strRet.replace("getAllShopInfos", "");
		if (DataConvert.getSucessFlag(s)) {
			Common.sendMessage(getHandler(), s, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(s), 45);
		}
	}

	@Override
	public void onMyItemClick(View v, int position) {
		Common.startShopDeatilActivity(v.getContext(), mListInfo.get(position));
	}
	
	@Override
	public void onMyLoadMore() {
		getShopDataFromServer();
	}

	@Override
	public void initAdapter(View v) {
		mAdapter = new ShopAdapter(mListInfo, true, false, v.getContext());
		mListView.setDividerHeight(Common.dip2px(mListView.getContext(), 0.83f));
		mListView.setAdapter(mAdapter);
		getCommonViewOpt().initLoadingDlg(v.getContext());
	}

	@Override
	public void onMyRefresh() {
		getShopDataFromServer();
	}
	
	@Override
	public void onFilterType(String str) {
		// Always requests all shops, whatever bGetFavShop says. Resetting the page makes the reply
		// replace the list through the first-page clear in dispatchHandler.
		getCommonViewOpt().showLoadingDlg();
		strFilterType = str;
		resetCurrentPage();
		DataFromServer.getAllShopInfos(getHandler(), view.getContext(), getCurrentPage(),
				getDistance(), getShopType(), this);
	}

	@Override
	public void onFilterDistance(String str) {
		getCommonViewOpt().showLoadingDlg();
		strFilterDistance = str;
		resetCurrentPage();
		DataFromServer.getAllShopInfos(getHandler(), view.getContext(), getCurrentPage(),
				getDistance(), getShopType(), this);
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(view.getContext());
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		outState.putBoolean("bGetFavShop", bGetFavShop);
		outState.putString("strFilterDistance", strFilterDistance);
		outState.putString("strFilterType", strFilterType);
	}
}
