/*
 * Shows a topic timeline, either the signed-in user's own with a profile header holding a
 * new-topic button, or another user's when a topicInfo extra is passed. onCreate picks the mode
 * and user ID, then requests the topics; the reply arrives in OnDataFromServerFinish and reaches
 * dispatchHandler as message 1, which appends the topics and sets load-more. In the viewing mode
 * the list scrolls once to the passed topic. A topic returned from the publish screen is inserted
 * at the top without refetching.
 */
package com.galroto.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.actionbar.MyTopicShowActionBarActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.TopicInfo;
import com.galroto.circle.TopicPublishActivity;
import com.galroto.cloud.message.CloudMessageActivity;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.widget.CircleImageView;
import com.galroto.widget.pullableview.PullableListView;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class MyTopicsActivity extends MyTopicShowActionBarActivity implements DataFromServer.OnDataFromServerFinishListener{

	/**
	 * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged.
	 */
	private List<TopicInfo> mListShowTopic = new ArrayList<TopicInfo>();
	private PullableListView mListView;
	private MyCloudTopicListAdapter mAdapter;
	private String strUserID = "";
	private TopicInfo mViewTopicInfo;
	private View contentHeadView = null;
	/**
	 * Both values are parsed from the first reply while the list is empty; the list is cleared on
	 * pull-down only when nCurrentTopPage is 0.
	 */
	private int nTopicInPage = 0;
	private int nCurrentTopPage = 0;
	
	/**
	 * Limits the scroll to the passed topic to the first reply.
	 */
	private boolean bFirst = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_type);

		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			if (bundle.containsKey("topicInfo")) {
				mViewTopicInfo = (TopicInfo) bundle.getParcelable("topicInfo");
			}

		}
		// With a passed topic the screen shows that topic's owner; otherwise the signed-in user.
		if (mViewTopicInfo != null) {
			setTitle(mViewTopicInfo.getName());
			// 在查看啊其他人的想法时不显示未读信息数目提示
			this.hideMyNews();
			strUserID = mViewTopicInfo.strUserID;
		} else {
			strUserID = AppUserInfo.getInstance().getID();
		}

		mListView = (PullableListView) this.findViewById(R.id.lv_main);
		mListView.setDividerHeight(0);
		// The profile header is added only for the own timeline, so list positions there are
		// offset by one row.
		if (mViewTopicInfo == null) {
			mListView.addHeaderView(getheadView(getLayoutInflater()), null,
					false);
		}
		
		mAdapter = new MyCloudTopicListAdapter(mListShowTopic, this);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (mViewTopicInfo == null) {
					position -= 1;
				}
			}
		});

		initRefreshLayout();
		// Another user's topics are loaded around the passed topic ID; own topics are loaded by
		// page.
		if (mViewTopicInfo != null) {
			DataFromServer.getUserTopics(getHandler(), this, strUserID,
					mViewTopicInfo.getID(), this);
		} else {
			DataFromServer.getMyTopics(getHandler(), this, getCurrentPage(),
					strUserID, this);
		}
	}

	/**
	 * Builds the header from the signed-in user's avatar and name; its button opens the publish
	 * screen with request code 0, whose result comes back to onActivityResult.
	 */
	private View getheadView(LayoutInflater inflater) {
		contentHeadView = inflater.inflate(R.layout.fragment_cloud_head,
				null);

		CircleImageView imageView_head = (CircleImageView) contentHeadView
				.findViewById(R.id.imageView_head);
		ImageLoader.getInstance().displayImage(
				AppUserInfo.getInstance().getImgUrl(), imageView_head,
				DisplayImageOptionsMgr.getDisplayHeadOptions());

		TextView textView_userName = (TextView) contentHeadView
				.findViewById(R.id.textView_userName);
		textView_userName.setText(AppUserInfo.getInstance().getUserName());

		ImageView imageView_newTopic = (ImageView) contentHeadView
				.findViewById(R.id.imageView_newTopic);
		imageView_newTopic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(),
						TopicPublishActivity.class);
				startActivityForResult(intent, 0);
			}
		});

		return contentHeadView;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result is taken as a new topic and placed first in the list.
		if (resultCode == Activity.RESULT_OK)

		{
			TopicInfo info = data.getExtras().getParcelable("topicinfo");
			mListShowTopic.add(0, info);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void openNews() {
		Intent i = new Intent(this, CloudMessageActivity.class);
		startActivity(i);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		Common.sendMessage(getHandler(), strRet, 1);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1: {
			String strData = msg.getData().getString("ret");
			List<TopicInfo> listRet = DataConvert.getTopicTimeLine(strData,
					strUserID, false);
			
			if(this.mListShowTopic.size() == 0){
				// 初始化时当前页最大值
				nTopicInPage = Common.parseInt(DataConvert.getTopicInPage(strData));
				nCurrentTopPage = nTopicInPage;
			}
			
			// Cleared only on a pull-down and only when the stored page is 0, so other replies
			// append to what is shown.
			if(nCurrentTopPage == 0 && this.getRefreshLayout().getIsPullDown()) {
				mListShowTopic.clear();
			}

			// Ten or more results keep load-more enabled; fewer, such as 4, mark the end of the
			// list.
			if (listRet.size() >= 10) {
				this.getRefreshLayout().hideMore(false);
				mListView.bCanPullUp = true;
			} else {
				this.getRefreshLayout().hideMore(true);
				mListView.bCanPullUp = false;
			}
			
			if (listRet.size() > 0) {
				mListShowTopic.addAll(listRet);
				mAdapter.notifyDataSetChanged();
			}
			selectToDestDiary();
			break;
		}
		default:
			break;
		}
	}

	// 滚动到点击的那个视图继续操作
	private void selectToDestDiary() {
		// Runs only in the viewing mode, where there is no header, so the list index equals the
		// adapter position; if the ID appears more than once the last match is selected.
		if (mViewTopicInfo != null && bFirst) {
			for (int i = 0; i < mListShowTopic.size(); i++) {
				if (mViewTopicInfo.getID().equals(mListShowTopic.get(i).getID())) {
					mListView.setSelection(i);
				}
			}
			bFirst = false;
		}
	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void onUserNeedLogout() {

	}


	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}
}
