/*
 * Lists the user's WeixunComment entries page by page, ten per request, through
 * CommentWeixunListAdapter backed by mListInfo. A request made with this fragment as the listener
 * comes back to OnDataFromServerFinish. That method posts it to the handler, and dispatchHandler
 * parses the reply and appends it.
 */
package com.galroto.me.dianping;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galroto.bean.WeixunComment;
import com.galroto.search.BaseListFragment;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class DianPingWeixunListFragment extends BaseListFragment {

	private CommentWeixunListAdapter mAdapter;

	private List<WeixunComment> mListInfo = new ArrayList<WeixunComment>();

	private int nDelPos = -1;

	@Override
	public void getDataFromServer() {
		resetCurrentPage();
		mListInfo.clear();
		restView();
		DataFromServer.getMyCommentWeixun(getHandler(), getActivity(),
				getCurrentPage(), 10, this);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			String strRet = msg.getData().getString("ret");
			List<WeixunComment> listRet = DataConvert
					.getCommentWeixun(strRet);
			// Only an empty first page shows the no-result text and returns. An empty later page
			// reaches the check below and ends paging.
			if (listRet.size() == 0 && getCurrentPage() == 1) {
				noResult("您从来没有点评过，快去点评一下");
				return;
			}
			// A page shorter than 10 is the last one, so load-more is hidden and pulling up is
			// disabled.
			if (listRet.size() < 10) {
				getRefreshLayout().hideMore(true);
				mListView.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				mListView.bCanPullUp = true;
			}
			mListInfo.addAll(listRet);
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Only message 1 is handled in dispatchHandler. Failures are sent as 45 carrying the error
		// JSON.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void onMyItemClick(View v, int position) {
			Common.startWeixunDeatilActivity(v.getContext(), mListInfo.get(position).getId());
	}

	@Override
	public void onMyLoadMore() {
		// Asks for the current page without clearing the list, so dispatchHandler appends the
		// result.
		DataFromServer.getMyCommentWeixun(getHandler(), getActivity(),
				getCurrentPage(), 10, this);
	}

	@Override
	public void initAdapter(View v) {
		mAdapter = new CommentWeixunListAdapter(mListInfo, v.getContext());
		mListView.setDividerHeight(Common.dip2px(mListView.getContext(),1));
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onMyRefresh() {
		resetCurrentPage();
		mListInfo.clear();
		// Notified at once, so the cleared rows vanish before the reply arrives.
		mAdapter.notifyDataSetChanged();
		DataFromServer.getMyCommentWeixun(getHandler(), getActivity(),
				getCurrentPage(), 10, this);
	}

	@Override
	public void netErrorReLoad() {
		
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(view.getContext());
	}

}
