/*
 * Shows a paged list of weixun items of one type inside the list, refresh and load-more frame of
 * BaseListFragment. getDataFromServer, onMyRefresh and onMyLoadMore all request the current page
 * for nType. OnDataFromServerFinish posts the reply as message 1, or the error JSON as 45, and
 * dispatchHandler appends parsed items to mListInfo, the list shared with WeiXunListAdapter.
 * Tapping a row opens the detail screen for that item's ID.
 */
package com.galroto.circle;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.WeiXunInfo;
import com.galroto.search.BaseListFragment;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class WeixunListFragment extends BaseListFragment {
	private List<WeiXunInfo> mListInfo = new ArrayList<WeiXunInfo>();
	private WeiXunListAdapter mTopicListAdapter;
	/**
	 * Type of list requested from the server; it defaults to 1, is saved in onMySaveInstanceState
	 * and read back in onCreateView, because a fragment rebuilt by the system goes through the
	 * no-argument constructor.
	 */
	public int nType = 1;

	public WeixunListFragment() {

	}

	public WeixunListFragment(int _nType) {
		nType = _nType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			nType = savedInstanceState.getInt("nType");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void getDataFromServer() {
		// Starts over: the page is reset, items are dropped and the view is reset before the
		// request.
		resetCurrentPage();
		mListInfo.clear();
		restView();
		DataFromServer.getZiXunList(nType, getHandler(), view.getContext(), getCurrentPage(), this);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:// 列表
			String strRet = msg.getData().getString("ret");
			// A first-page reply replaces the list, so a pull-down refresh does not duplicate
			// items.
			if (getCurrentPage() == PageStartNo) {
				mListInfo.clear();
			}
			List<WeiXunInfo> listRet = DataConvert.getZiXunInfoList(strRet);

			if (getCurrentPage() == PageStartNo && listRet.size() == 0) {// 数据为空时
				mTopicListAdapter.notifyDataSetChanged();
				noResult("暂无内容");
				break;
			}
			// A page of 10 or more items means more may follow, so pull-up stays on; a short page,
			// such as 7 items, calls hideMore(true) and turns pull-up off.
			if (listRet.size() >= 10) {
				getRefreshLayout().hideMore(false);
				mListView.bCanPullUp = true;
			} else {
				getRefreshLayout().hideMore(true);
				mListView.bCanPullUp = false;
			}
			mListInfo.addAll(listRet);
			mTopicListAdapter.notifyDataSetChanged();

			break;
		}
	}

	/**
	 * Returns the first item marked as top, or null if there is none.
	 */
	private WeiXunInfo getTopOne() {
		for (int i = 0; i < mListInfo.size(); i++) {
			if (mListInfo.get(i).getBeTop()) {
				return mListInfo.get(i);
			}
		}

		return null;
	};

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	private WeiXunInfo infoTopShow;

	@Override
	public void onMyItemClick(View v, int position) {
		Common.startWeixunDeatilActivity(v.getContext(), mListInfo.get(position).getID());
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getZiXunList(nType, getHandler(), view.getContext(), getCurrentPage(), this);
	}

	@Override
	public void onMyRefresh() {
		DataFromServer.getZiXunList(nType, getHandler(), view.getContext(), getCurrentPage(), this);
	}

	private View mHeaderView;

	private View getHeaderPart() {
		mHeaderView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_weixun_head, null);
		return mHeaderView;
	}

	private void initHeadView(WeiXunInfo info) {
		// Does nothing until getHeaderPart has inflated the header, or when info is null. Unlike
		// the adapter, the title is set as plain text.
		if (mHeaderView != null && info != null) {
			infoTopShow = info;
			ImageView img_icon = (ImageView) mHeaderView.findViewById(R.id.img_icon);
			TextView tv_title = (TextView) mHeaderView.findViewById(R.id.tv_title);
			TextView tv_gaiyao = (TextView) mHeaderView.findViewById(R.id.tv_gaiyao);
			TextView tv_time = (TextView) mHeaderView.findViewById(R.id.tv_time);
			TextView tv_viewCount = (TextView) mHeaderView.findViewById(R.id.tv_viewCount);

			ImageLoader.getInstance().displayImage(infoTopShow.getImgIcon(), img_icon);
			tv_title.setText(infoTopShow.getTitle());
			tv_gaiyao.setText(infoTopShow.getGaiyao());
			tv_time.setText(infoTopShow.getTime());
			tv_viewCount.setText(infoTopShow.getViewNum());
		}
	}

	@Override
	public void initAdapter(View v) {
		mTopicListAdapter = new WeiXunListAdapter(mListInfo, v.getContext());
		mListView.setDivider(new ColorDrawable(ContextCompat.getColor(v.getContext(), R.color.c_f6f6f6)));
		// The 10.5 dp gap between rows is converted to pixels for the screen density.
		mListView.setDividerHeight(Common.dip2px(v.getContext(), 10.5f));
		mListView.setAdapter(mTopicListAdapter);
		mListView.bCanPullDown = true;
	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		outState.putInt("nType", nType);
	}
}
