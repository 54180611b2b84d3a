/*
 * Message centre with three tabs: notices, private chats (CharBoxListFragment) and comment replies
 * (CommentReplyListFragment). The notice tab merges system messages from the server with shop
 * messages stored in a shared MessageListDB, and showMsg rebuilds the merged list whenever either
 * source changes. While resumed, the screen listens for the new-message broadcast: type "comment"
 * reloads the comment tab and anything else reloads the notices. Each resume also clears the home
 * page's new-message flags, and isForeground tracks whether this screen is showing.
 */
package com.galroto.home.msgNotify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.HomeMsgInfo;
import com.galroto.home.msgNotify.chartBox.CharBoxListFragment;
import com.galroto.home.msgNotify.commentReply.CommentReplyListFragment;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.galroto.util.DisplayImageOptionsMgr;
import com.galroto.util.PreferenceHelper;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：通知（系统消息和存入MessageListDB的商家消息）、私信、评论回复三个页签。
 * 在前台时MainActivity收到新消息会发 com.wmw.c.NEW_MSG_ACTION 广播（type为shop或comment）
 */
public class MessageListActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
	/**
	 * Set true in onResume and false in onPause.
	 */
	public static boolean isForeground = false;
	/**
	 * Shared by getMessageDB and closeMessageDB and opened lazily on first use.
	 */
	private static MessageListDB msgDB = null;
	/**
	 * System messages from the last server reply, kept apart so that showMsg can merge them again
	 * with the database rows.
	 */
	private List<HomeMsgInfo> mListSys = new ArrayList<HomeMsgInfo>();
	/**
	 * What the notice list shows: system messages first, then stored shop messages newest first.
	 */
	private List<HomeMsgInfo> mList = new ArrayList<HomeMsgInfo>();
	private BaseAdapter mAdapter;
	/**
	 * Index 0 is notices, 1 private chat and 2 comment replies, the same order used in arrTabId
	 * and arrPageId.
	 */
	private View[] arrTab = new View[3];
	private View[] arrPage = new View[3];
	private CommentReplyListFragment commentFragment;

	/**
	 * Opens the database lazily with the given context; the caller here passes the application
	 * context.
	 */
	public static MessageListDB getMessageDB(Context c) {
		if (msgDB == null) {
			msgDB = new MessageListDB(c);
		}
		return msgDB;
	}

	public static void closeMessageDB() {
		if (msgDB != null) {
			msgDB.close();
			msgDB = null;
		}
	}

	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any type other than "comment", including a missing type, refreshes the notice list.
			if ("comment".equals(intent.getStringExtra("type")))
				commentFragment.getDataFromServer();
			else
				showMsg();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		setTitle(R.string.home_msg);
		initAnimLoading();
		ListView lv_msg = (ListView) findViewById(R.id.lv_msg);
		mAdapter = new BaseAdapter() {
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
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
				HomeMsgInfo info = mList.get(position);
				ImageLoader.getInstance().displayImage(info.getImgUrl(), (ImageView) convertView.findViewById(R.id.img_icon),
						DisplayImageOptionsMgr.getDisplayHeadOptions());
				((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getTitle());
				((TextView) convertView.findViewById(R.id.tv_content)).setText(info.getContent());
				((TextView) convertView.findViewById(R.id.tv_time)).setText(info.getTime());
				// The unread badge is used only by the chat list, so notice rows always hide it.
				convertView.findViewById(R.id.tv_count).setVisibility(View.GONE);
				return convertView;
			}
		};
		lv_msg.setAdapter(mAdapter);
		lv_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 商家消息打开该商家
				if (!mList.get(position).getShopID().isEmpty())
					Common.startShopDeatilActivity(view.getContext(), mList.get(position).getShopID());
			}
		});

		FragmentManager fm = getSupportFragmentManager();
		// Fragments are added only when their container is empty, so after the activity is
		// recreated the restored fragments are reused instead of stacked twice.
		if (fm.findFragmentById(R.id.frame_chat) == null)
			fm.beginTransaction().add(R.id.frame_chat, new CharBoxListFragment()).commit();
		Fragment f = fm.findFragmentById(R.id.frame_comment);
		if (f == null) {
			f = new CommentReplyListFragment();
			fm.beginTransaction().add(R.id.frame_comment, f).commit();
		}
		// Kept so the broadcast receiver can ask the comment tab to reload.
		commentFragment = (CommentReplyListFragment) f;

		int[] arrTabId = { R.id.tv_tab_msg, R.id.tv_tab_chat, R.id.tv_tab_comment };
		int[] arrPageId = { R.id.lv_msg, R.id.frame_chat, R.id.frame_comment };
		for (int i = 0; i < 3; i++) {
			arrTab[i] = findViewById(arrTabId[i]);
			arrPage[i] = findViewById(arrPageId[i]);
			final int index = i;
			arrTab[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
		}
		// Starts on the notice tab, shows stored messages at once, then requests page 1 of the
		// system messages.
		selectTab(0);
		showMsg();
		DataFromServer.getMsg(getHandler(), this, 1, this);
	}

	// 选中的页签不可点
	private void selectTab(int index) {
		for (int i = 0; i < 3; i++) {
			arrTab[i].setEnabled(i != index);
			// Only the chosen page is visible; the other two are GONE.
			arrPage[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}

	private void showMsg() {
		mList.clear();
		// System messages are placed ahead of the stored shop messages.
		mList.addAll(mListSys);
		mList.addAll(getMessageDB(getApplicationContext()).find(AppUserInfo.getInstance().getID()));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		// Registered in onResume and unregistered in onPause, so broadcasts are handled only while
		// the screen is in front.
		IntentFilter filter = new IntentFilter("com.wmw.c.NEW_MSG_ACTION");
		// Android 14 起动态注册须声明是否导出；本应用自己的广播不导出也能收到
		if (Build.VERSION.SDK_INT >= 26)
			registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(msgReceiver, filter);
		// 已查看，清除首页的新消息标志
		PreferenceHelper.setNotificationFlag("shop", "", this);
		// Both the "shop" and "comment" flags are reset to an empty value every time the screen
		// resumes.
		PreferenceHelper.setNotificationFlag("comment", "", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
		unregisterReceiver(msgReceiver);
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
		// Only what 1 is handled here; server failures are posted as what 45 and are not handled
		// in this method.
		if (msg.what == 1) {
			mListSys.clear();
			mListSys.addAll(DataConvert.getMsgFromSsytem(msg.getData().getString("ret")));
			showMsg();
		}
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void netErrorReLoad() {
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
