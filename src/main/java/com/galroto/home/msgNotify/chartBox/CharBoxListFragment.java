/*
 * Private-message tab listing the shops that have messaged the user. Server pages are written into
 * a static CharBoxListDB, and the list is always reread from that database, so it survives
 * restarts and merges pages. Tapping a shop resets its unread count in the database and opens
 * ChattingActivity for that shop. msgDB is opened in initAdapter, so initAdapter must run before
 * showHistory or dispatchHandler use it.
 */
package com.galroto.home.msgNotify.chartBox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.CharSenderInfo;
import com.galroto.bean.ShopInfo;
import com.galroto.home.doctor.ChattingActivity;
import com.galroto.search.BaseListFragment;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.util.DataFromServer;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信：给用户发过消息的商家，存入CharBoxListDB，点击进入与该商家的聊天
 */
public class CharBoxListFragment extends BaseListFragment {
	/**
	 * Static, so one handle serves every instance until closeMessageDB runs; it is opened with the
	 * application context.
	 */
	private static CharBoxListDB msgDB = null;
	private List<CharSenderInfo> mListInfo = new ArrayList<CharSenderInfo>();
	private BaseAdapter mAdapter;

	public static void closeMessageDB() {
		if (msgDB != null) {
			msgDB.close();
			msgDB = null;
		}
	}

	/**
	 * Reads the current user's rows, newest first, then shows either the list or the "no messages"
	 * result.
	 */
	private void showHistory() {
		mListInfo.clear();
		mListInfo.addAll(msgDB.find(AppUserInfo.getInstance().getID()));
		mAdapter.notifyDataSetChanged();
		if (mListInfo.size() == 0)
			noResult("暂无消息");
		else
			restView();
	}

	@Override
	public void initAdapter(View v) {
		// Pull-down refresh is turned off for this list.
		mListView.bCanPullDown = false;
		mAdapter = new BaseAdapter() {
			public int getCount() {
				return mListInfo.size();
			}

			public Object getItem(int position) {
				return mListInfo.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
				CharSenderInfo info = mListInfo.get(position);
				ImageLoader.getInstance().displayImage(info.getImgUrl(), (ImageView) convertView.findViewById(R.id.img_icon),
						DisplayImageOptionsMgr.getDisplayHeadOptions());
				((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getName());
				((TextView) convertView.findViewById(R.id.tv_content)).setText(info.getContent());
				((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getTime());
				TextView tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				tv_count.setText(info.getCount());
				// 没有未读数（或为0）时不显示
				tv_count.setVisibility(Common.parseInt(info.getCount()) > 0 ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		mListView.setAdapter(mAdapter);
		// Opened only after the adapter exists, because showHistory notifies the adapter.
		if (msgDB == null)
			msgDB = new CharBoxListDB(v.getContext().getApplicationContext());
		showHistory();
	}

	@Override
	public void getDataFromServer() {
		// Requests the current page; refresh and load-more both use this call.
		DataFromServer.getShopSenderList(getHandler(), view.getContext(), getCurrentPage(), this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		if (msg.what == 1) {
			List<CharSenderInfo> listRet = DataConvert.getChartSenderList(msg.getData().getString("ret"));
			// Each sender is stored by id, so a repeated page or a shop that appears again updates
			// its existing row instead of adding a new one.
			for (CharSenderInfo info : listRet) {
				msgDB.add(AppUserInfo.getInstance().getID(), info);
			}
			// Fewer than 10 senders marks the last page: the load-more footer is hidden and
			// pull-up is disabled.
			getRefreshLayout().hideMore(listRet.size() < 10);
			mListView.bCanPullUp = listRet.size() >= 10;
			showHistory();
		}
	}

	@Override
	public void onMyItemClick(View v, int position) {
		CharSenderInfo info = mListInfo.get(position);
		// The unread count is reset in memory and saved before the chat opens, so the badge stays
		// hidden when the list is reread.
		info.setCountZero();
		msgDB.add(AppUserInfo.getInstance().getID(), info);
		mAdapter.notifyDataSetChanged();
		Intent i = new Intent(v.getContext(), ChattingActivity.class);
		// Passed as "doctorinfo", the extra ChattingActivity reads to find the shop.
		i.putExtra("doctorinfo", new ShopInfo(info.getID(), info.getName(), info.getImgUrl()));
		startActivity(i);
	}

	@Override
	public void onMyRefresh() {
		getDataFromServer();
	}

	@Override
	public void onMyLoadMore() {
		getDataFromServer();
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onUserNeedLogout() {
		// When the user must log out, the app goes back to the home screen.
		Common.gotoHome(view.getContext());
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
