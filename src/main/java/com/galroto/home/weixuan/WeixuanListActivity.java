/*
 * Shows a paged, pull-to-refresh list of WeixuanInfo entries, each with a large image, shop name
 * and fav count. Tapping an entry opens the shop detail for its shop ID. Refresh, load-more and
 * network retry all request the current page, and the callback forwards the result as message 1.
 * dispatchHandler clears the list on page 1, appends the page, and allows further pull-up only
 * when a full page of 10 came back. The inline adapter reads mList directly, so changes appear
 * after notifyDataSetChanged.
 */
package com.galroto.home.weixuan;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.WeixuanInfo;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 微选列表：每项显示大图、商家名和关注数，点击进入商家详情
 */
public class WeixuanListActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
	private PullableListView lv_main;
	private List<WeixuanInfo> mList = new ArrayList<WeixuanInfo>();
	/**
	 * Anonymous inner adapter that reaches mList and getLayoutInflater of the enclosing activity.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.item_weixuan, parent, false);
			WeixuanInfo info = mList.get(position);
			ImageLoader.getInstance().displayImage(info.getImgUrlBig(), (ImageView) convertView.findViewById(R.id.img_weixuan));
			((TextView) convertView.findViewById(R.id.tv_shopName)).setText(info.getShopName());
			((TextView) convertView.findViewById(R.id.tv_favNum)).setText(info.getFavNum());
			return convertView;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixuan_list);
		setTitle(R.string.home_weixuan);
		initAnimLoading();
		lv_main = (PullableListView) findViewById(R.id.lv_main);
		lv_main.setAdapter(mAdapter);
		lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mList, the same list the adapter draws from.
				Common.startShopDeatilActivity(view.getContext(), mList.get(position).getShopID());
			}
		});
		initRefreshLayout();
		onMyRefresh();
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			// Code 1 carries the result JSON, and code 45 carries the error JSON, which
			// dispatchHandler does not handle.
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		if (msg.what == 1) {
			List<WeixuanInfo> listRet = DataConvert.getWeixuanInfoList(msg.getData().getString("ret"));
			// Page 1 marks a fresh load, so the list is replaced rather than appended to.
			if (getCurrentPage() == 1)
				mList.clear();
			// Fewer than 10 results marks the last page. For example, 4 hides the footer and
			// disables pull-up, while 10 keeps both.
			getRefreshLayout().hideMore(listRet.size() < 10);
			lv_main.bCanPullUp = listRet.size() >= 10;
			mList.addAll(listRet);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMyRefresh() {
		// The page number comes from the base activity's paging state.
		DataFromServer.getWeixuanList(getHandler(), this, getCurrentPage(), this);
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
