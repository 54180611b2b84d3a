/*
 * Lists the current user's stored comment replies, read from one static CommentReplyListDB shared
 * by every instance of the fragment. Refresh, load-more and a successful server reply all post
 * message 1 to the handler. dispatchHandler then clears the list and reloads it from the local
 * database, showing a "no messages" notice when nothing is stored. The LinkedHashSet keeps the
 * query's newest-first order and drops entries that are equal as CommentReplyInfo objects.
 */
package com.galroto.home.msgNotify.commentReply;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galroto.bean.AppUserInfo;
import com.galroto.bean.CommentReplyInfo;
import com.galroto.search.BaseListFragment;
import com.galroto.util.Common;
import com.galroto.util.DataConvert;
import com.galroto.util.DataFromServer;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CommentReplyListFragment extends BaseListFragment implements DataFromServer.OnDataFromServerFinishListener{
	private CommentReplyListAdapter mAdapter;
	private Set<CommentReplyInfo> mListInfo = new LinkedHashSet<CommentReplyInfo>();
	/**
	 * Static, so it outlives a single fragment; closeMessageDB closes it and sets it to null so
	 * the next getMessageDB(Context) opens a fresh one.
	 */
	private static CommentReplyListDB msgDB = null;

	/**
	 * Returns null until some caller has created the database; getAllHistroyMsg depends on
	 * initAdapter having done so first.
	 */
	public static CommentReplyListDB getMessageDB() {
		return msgDB;
	}
	
	public static CommentReplyListDB getMessageDB(Context c) {
		if(msgDB == null){
			msgDB = new CommentReplyListDB(c);
		}
		return msgDB;
	}

	public static void closeMessageDB() {
		if (msgDB != null) {
			msgDB.close();
			msgDB = null;
		}
	}


	private void getAllHistroyMsg() {
		List<CommentReplyInfo> listRet = getMessageDB().find(AppUserInfo.getInstance().getID());
		mListInfo.addAll(listRet);
		mAdapter.notifyDataSetChanged();
	}


	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// Clearing before the reload means rows no longer in the database also leave the list.
			mListInfo.clear();
			getAllHistroyMsg();
			if (mListInfo.size() == 0) {
				noResult("暂无消息");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void netErrorReLoad() {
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
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		String strError;
		if (DataConvert.getSucessFlag(strRet)) {
			// On success the result text is posted as message 1, but that case ignores the payload
			// and simply reloads from the database.
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
		} else {
			strError = DataConvert.getErrorJson(strRet);
			Common.sendMessage(getHandler(), strError, 45);
		}
	}


	@Override
	public void onMyItemClick(View v, int position) {
	}
	
	@Override
	public void initAdapter(View v) {
		// Turns off pull-to-refresh on this list.
		mListView.bCanPullDown = false;
		mAdapter = new CommentReplyListAdapter(mListInfo, v.getContext());
		mListView.setAdapter(mAdapter);

		// Creates the shared database if nobody has yet, so the first getAllHistroyMsg has a
		// non-null handle.
		if(msgDB == null)
			msgDB = new CommentReplyListDB(v.getContext());
		getAllHistroyMsg();
	}


	@Override
	public void getDataFromServer() {
		// Makes no network request; it only triggers the local reload through message 1.
		Common.sendMessage(getHandler(), "", 1);

	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(view.getContext());
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}
