/*
 * Chat screen with one shop. Messages are saved into a ChatMessageDB, and the visible list is
 * rebuilt from that database in every case, never from what just arrived. On start it shows the
 * stored history, then asks the server for the shop's replies, which are stored before the history
 * is redrawn. A sent message is posted to the server and is stored and shown only if the send
 * succeeds. The database handle is static and shared by all instances until closeMessageDB is
 * called.
 */
package com.galroto.home.doctor;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galroto.actionbar.BaseActionBarActivity;
import com.galroto.bean.AppUserInfo;
import com.galroto.bean.ChatMessage;
import com.galroto.bean.ShopInfo;
import com.galroto.util.Common;
import com.galroto.util.Data2Server;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 与商家聊天：商家的回复从服务器取，自己发出的和收到的都存入ChatMessageDB并从中显示
 */
public class ChattingActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
	/**
	 * Opened lazily with the application context so it outlives any single activity.
	 */
	private static ChatMessageDB msgDB = null;
	/**
	 * Protected so that ConversationActivity can set it after looking up the shop; while it is
	 * null, sending does nothing.
	 */
	protected ShopInfo shopInfo;
	private List<ChatMessage> mDatas = new ArrayList<ChatMessage>();
	private ChatMessageAdapter mAdapter;
	private ListView lv_chat;
	private EditText et_content;

	public static void closeMessageDB() {
		if (msgDB != null) {
			msgDB.close();
			msgDB = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatting);
		initAnimLoading();
		if (msgDB == null)
			msgDB = new ChatMessageDB(getApplicationContext());
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = et_content.getText().toString().trim();
				// Blank input or an unknown shop sends nothing.
				if (shopInfo != null && !str.isEmpty()) {
					// 每条消息带着自己的回复，先发的不会被后发的覆盖
					final ChatMessage msgSending = new ChatMessage(String.valueOf(System.currentTimeMillis()), str, false, AppUserInfo.getInstance().getID(),
							shopInfo.getID(), false, Common.formatter.format(new Date()), true);
					// On success the message object goes to the handler as what 2, so it is stored
					// and shown on the main thread; on failure the error JSON goes out as what 45.
					Data2Server.sendChart(getHandler(), v.getContext(), msgSending, new Data2Server.OnRunFinishListener() {
						@Override
						public void OnRunFinish(int nReqCode, String strRet) {
							if (DataConvert.getSucessFlag(strRet)) {
								Message.obtain(getHandler(), 2, msgSending).sendToTarget();
							} else {
								Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
							}
						}
					});
				}
			}
		});
		// The shop comes from the "doctorinfo" extra; when it is missing, initChat is skipped
		// here.
		shopInfo = getIntent().getParcelableExtra("doctorinfo");
		if (shopInfo != null)
			initChat();
	}

	/**
	 * Requires shopInfo to be set. It sets the title and adapter, shows the stored history first,
	 * then requests the shop's replies with request code 1.
	 */
	protected void initChat() {
		setTitle(shopInfo.getName());
		mAdapter = new ChatMessageAdapter(this, mDatas, shopInfo.getFirstIconUrl(), AppUserInfo.getInstance().getImgUrl());
		lv_chat.setAdapter(mAdapter);
		showHistory();
		DataFromServer.getMessageFeedback(1, shopInfo.getID(), getHandler(), this, this);
	}

	// 时间间隔超过5分钟的消息才显示时间
	private void showHistory() {
		// Rebuilds the list from scratch. Each message's date is set against the previous
		// message's time (strBegin), and the first message is compared with an empty string; this
		// gives the five-minute rule its reference point.
		mDatas.clear();
		String strBegin = "";
		for (ChatMessage msg : msgDB.find(AppUserInfo.getInstance().getID(), shopInfo.getID())) {
			msg.setDate(msg.getDateStr(), strBegin);
			strBegin = msg.getDateStr();
			mDatas.add(msg);
		}
		mAdapter.notifyDataSetChanged();
		// Scrolls to the last message; with an empty list the index passed is -1.
		lv_chat.setSelection(mDatas.size() - 1);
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
		switch (msg.what) {
		case 1:
			// Server replies are saved first and the whole conversation is then reread, so they
			// merge with local messages in time order.
			for (ChatMessage chat : DataConvert.getShopFeedbackMsgList(msg.getData().getString("ret"))) {
				msgDB.add(AppUserInfo.getInstance().getID(), chat);
			}
			showHistory();
			break;
		case 2:
			msgDB.add(AppUserInfo.getInstance().getID(), (ChatMessage) msg.obj);
			// The input box is cleared only after a successful send.
			et_content.setText("");
			showHistory();
			break;
		default:
			break;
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
