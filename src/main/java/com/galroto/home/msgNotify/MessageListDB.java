/*
 * Stores shop messages in a private SQLite database, one table per user, and returns them newest
 * first. add and find create the user's table when needed, so they can be called in any order, and
 * close releases the handle.
 */
package com.galroto.home.msgNotify;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galroto.bean.HomeMsgInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家消息，每个用户一张表（"_"加用户ID），与CommentReplyListDB相同
 */
public class MessageListDB {
	private static final String DB_NAME = "messageList.db";
	/**
	 * Shared by the insert, the select and the cursor indexes in find; the order must stay in step
	 * with the HomeMsgInfo constructor arguments used there.
	 */
	private static final String COLS = "msgId,shopId,title,content,shopName,shopImg,source,sendTime";
	private SQLiteDatabase mDb;

	public MessageListDB(Context context) {
		mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public void add(String strUserID, HomeMsgInfo info) {
		createTable(strUserID);
		// REPLACE on the msgId key stops a resent message from appearing twice; the latest copy
		// wins.
		mDb.execSQL("REPLACE INTO _" + strUserID + " (" + COLS + ") values(?,?,?,?,?,?,?,?)",
				new Object[] { info.getID(), info.getShopID(), info.getTitle(), info.getContent(), info.getShopName(),
						info.getImgUrl(), info.getSource(), info.getTime() });
	}

	public List<HomeMsgInfo> find(String strUserID) {
		List<HomeMsgInfo> list = new ArrayList<HomeMsgInfo>();
		createTable(strUserID);
		// sendTime is text, so "desc" sorts by string order, which matches time order only while
		// all times share one format.
		Cursor c = mDb.rawQuery("select " + COLS + " from _" + strUserID + " order by sendTime desc", null);
		while (c.moveToNext()) {
			list.add(new HomeMsgInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6), c.getString(7)));
		}
		c.close();
		return list;
	}

	private void createTable(String strUserID) {
		mDb.execSQL("CREATE table IF NOT EXISTS _" + strUserID
				+ " (msgId TEXT PRIMARY KEY, shopId text, title text, content text, shopName text, shopImg text, source text, sendTime text)");
	}

	public void close() {
		if (mDb != null && mDb.isOpen()) {
			mDb.close();
		}
	}
}
