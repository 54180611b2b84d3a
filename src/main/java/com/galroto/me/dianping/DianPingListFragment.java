/*
 * Lists the user's shop comments page by page, ten per request, through CommentShopListAdapter
 * backed by mListInfo. Requests go through DataFromServer with this fragment as the listener. The
 * callback posts the result to the handler, and dispatchHandler parses it and appends it to the
 * list.
 */
package com.galroto.me.dianping;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galroto.bean.ShopCommentInfo;
import com.galroto.search.BaseListFragment;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class DianPingListFragment extends BaseListFragment {

	private CommentShopListAdapter mAdapter;

	private List<ShopCommentInfo> mListInfo = new ArrayList<ShopCommentInfo>();

	private int nType = 1;

	private int nDelPos = -1;

	public DianPingListFragment() {

	}

	public DianPingListFragment(int _nType) {
		this.nType = _nType;
	}

	@Override
	public void getDataFromServer() {
		resetCurrentPage();
		mListInfo.clear();
		restView();
		DataFromServer.getMyCommentShop(getHandler(), getActivity(),
				getCurrentPage(), 10, this);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			String strRet = msg.getData().getString("ret");

			List<ShopCommentInfo> listRet = DataConvert.getCommentShop(strRet);
			// An empty first page shows the no-result text and leaves the list untouched. An empty
			// later page falls through and simply ends paging.
			if (listRet.size() == 0 && getCurrentPage() == 1) {
				noResult("您从来没有点评过，快去点评一下");
				return;
			}
			// Fewer items than the 10 requested marks the last page. For example, 7 items hide the
			// load-more footer and turn off pulling up, while 10 items keep both on.
			if (listRet.size() < 10) {
				getRefreshLayout().hideMore(true);
				mListView.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				mListView.bCanPullUp = true;
			}
			// Appends to the list. Only getDataFromServer and onMyRefresh clear it.
			mListInfo.addAll(listRet);
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void onMyItemClick(View v, int position) {
		// Positions index mListInfo directly; this works because the adapter displays this same
		// list.
		Common.startProductDeatilActivity(v.getContext(), mListInfo
				.get(position).getProductId(), mListInfo.get(position)
				.getShopID());
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getMyCommentShop(getHandler(), getActivity(),
				getCurrentPage(), 10, this);
	}

	@Override
	public void initAdapter(View v) {
		mAdapter = new CommentShopListAdapter(mListInfo, v.getContext());
		mListView.setDividerHeight(Common.dip2px(mListView.getContext(), 0));
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onMyRefresh() {
		resetCurrentPage();
		mListInfo.clear();
		// Notified right after clearing, so the old rows disappear before the new page arrives.
		mAdapter.notifyDataSetChanged();
		DataFromServer.getMyCommentShop(getHandler(), getActivity(),
				getCurrentPage(), 10, this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// A success goes out as message 1 with the raw response. Any other reply goes out as 45
		// with its error JSON, which the switch in dispatchHandler does not handle.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(view.getContext());
	}

}
