/*
 * Lists the topics shared in one shop, fetched page by page from the server into a pull-to-refresh
 * list. Every request goes through DataFromServer.getTopicShareInShop. Its raw reply comes back to
 * OnDataFromServerFinish and is posted to the handler as message 1. dispatchHandler then parses
 * it, merges it into mListShowTopic and refreshes the adapter. The adapter and the item click
 * listener share that one list, so a row position maps straight to its topic.
 */
package com.galroto.home.shop;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.TopicInfo;
import com.galroto.circle.adapter.TopicShowAdapter;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class ShopShareTopicListActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
	private String shopID = "";
	private PullableListView lvShopTopicInfo;
	private List<TopicInfo> mListShowTopic = new ArrayList<TopicInfo>();
	private TopicShowAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = this.getIntent().getExtras();
		// The bundle is read without a null check, so the launching intent must carry extras that
		// include shopID.
		shopID = bundle.getString("shopID");

		setContentView(R.layout.fragment_home);
		setTitle(R.string.topic_title);
		initAnimLoading();
		this.findViewById(R.id.layout_titlebar).setVisibility(View.GONE);
		lvShopTopicInfo = (PullableListView) findViewById(R.id.lv_main);
		mAdapter = new TopicShowAdapter(mListShowTopic, this);
		lvShopTopicInfo.setAdapter(mAdapter);
		lvShopTopicInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Common.startTopicDeatilActivity(view.getContext(), mListShowTopic.get(position));
			}
		});

		initRefreshLayout();
		// Loads the first batch at once; the page requested comes from getCurrentPage().
		DataFromServer.getTopicShareInShop(getHandler(), this, shopID, getCurrentPage(), this);
		
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// The reply is only forwarded here, so all list changes happen in dispatchHandler.
		Common.sendMessage(getHandler(), strRet, 1);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		// 服务器成功返回数据
		case 1: {
			String strJson = msg.getData().getString("ret");
			List<TopicInfo> listRet = DataConvert.getTopicInfoList(strJson, false);
			// Page 1 replaces the list contents; any later page is appended to them.
			if (getCurrentPage() == 1) {
				mListShowTopic.clear();
			}
			// A batch of fewer than 10 items is taken as the last one, so the load-more footer is
			// hidden and pull-up is turned off; a later full batch turns both back on.
			if (listRet.size() < 10) {
				this.getRefreshLayout().hideMore(true);
				lvShopTopicInfo.bCanPullUp = false;
			} else {
				this.getRefreshLayout().hideMore(false);
				lvShopTopicInfo.bCanPullUp = true;
			}
			mListShowTopic.addAll(listRet);
			mAdapter.notifyDataSetChanged();

			break;
		}
		}
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMyRefresh() {
		// Refresh and load-more send the same request; which page comes back depends only on
		// getCurrentPage() at the time of the call.
		DataFromServer.getTopicShareInShop(getHandler(), this, shopID, getCurrentPage(), this);
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getTopicShareInShop(getHandler(), this, shopID, getCurrentPage(), this);
	}

	@Override
	public void dispatchBeforeFinish() {
	}
}
