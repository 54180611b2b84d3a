/*
 * Shows a paged list of comments on the user's topics, each row with the commenter's avatar and
 * name, the comment, its time and the topic image and text; tapping a row opens that topic.
 * onMyRefresh, onMyLoadMore and netErrorReLoad all send the same request for getCurrentPage(), and
 * each reply is posted to the handler under code 1. dispatchHandler then replaces the list for the
 * first page or appends to it for later pages.
 */
package com.galroto.cloud.message;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.CloudMessage;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题收到的评论，点击打开对应的话题
 */
public class CloudMessageActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
	/**
	 * Shared by the activity and MessageAdapter, which draws straight from it.
	 */
	private List<CloudMessage> mList = new ArrayList<CloudMessage>();
	private PullableListView mListView;
	private MessageAdapter mAdapter = new MessageAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_type);
		setTitle(R.string.cloud_message_title);
		mListView = (PullableListView) findViewById(R.id.lv_main);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The topic id of the tapped comment picks the topic to open.
				Common.startTopicDeatilActivity(view.getContext(), mList.get(position).strTopicID);
			}
		});
		initRefreshLayout();
		// The first page is requested only after the pull-to-refresh layout is set up.
		onMyRefresh();
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// The raw reply is posted without a success check, so dispatchHandler parses any reply as
		// a message list.
		Common.sendMessage(getHandler(), strRet, 1);
	}

	@Override
	public void dispatchHandler(Message msg) {
		if (msg.what == 1) {
			List<CloudMessage> listRet = DataConvert.getMyMessage(msg.getData().getString("ret"));
			// 第一页替换列表，不足10条说明已是最后一页
			if (getCurrentPage() == PageStartNo) {
				mList.clear();
			}
			// Example: a page of 7 hides the load-more footer and blocks pull-up; a page of
			// exactly 10 keeps both, and the next page may come back empty.
			getRefreshLayout().hideMore(listRet.size() < 10);
			mListView.bCanPullUp = listRet.size() >= 10;
			// Later pages are appended after the rows already shown.
			mList.addAll(listRet);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onMyRefresh() {
		// Whether this is a first-page refresh or a further page depends only on getCurrentPage(),
		// which dispatchHandler compares with PageStartNo.
		DataFromServer.getMyMessages(getHandler(), this, getCurrentPage(), "1", this);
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
		// A logged-out user is sent back to the home screen.
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	/**
	 * Adapter reading the enclosing activity's mList; rows are reused through convertView, and
	 * each field is set again on every call.
	 */
	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public CloudMessage getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_message, parent, false);
			}
			CloudMessage info = getItem(position);
			// Avatars use the head display options, while the topic image uses the loader's
			// default options.
			ImageLoader.getInstance().displayImage(info.strHeadImgUrl,
					(ImageView) convertView.findViewById(R.id.imageView_head),
					DisplayImageOptionsMgr.getDisplayHeadOptions());
			ImageLoader.getInstance().displayImage(info.strTopicImgUrl,
					(ImageView) convertView.findViewById(R.id.imageView_topic));
			((TextView) convertView.findViewById(R.id.textView_userName)).setText(info.getName());
			((TextView) convertView.findViewById(R.id.textView_content)).setText(info.getContent());
			((TextView) convertView.findViewById(R.id.textView_time)).setText(info.getTime());
			((TextView) convertView.findViewById(R.id.textView_topicContent)).setText(info.strTopicContent);
			return convertView;
		}
	}
}
