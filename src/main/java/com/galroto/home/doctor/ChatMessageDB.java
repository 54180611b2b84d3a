/*
 * Stores chat messages in a private SQLite database, one table per user, and reads back one shop's
 * conversation ordered by time. add and find each create the user's table first if it is missing,
 * so no setup call is needed; close releases the database handle.
 */
package com.galroto.home.doctor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galroto.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 与商家的聊天记录，每个用户一张表（"_"加用户ID），按商家查询
 */
public class ChatMessageDB {
	private static final String DB_NAME = "chatMessage.db";
	/**
	 * The column order here must match the placeholders in add and the cursor indexes in find;
	 * change all three together.
	 */
	private static final String COLS = "id,shopId,userId,content,coming,textMsg,time";
	private SQLiteDatabase mDb;

	public ChatMessageDB(Context context) {
		mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public void add(String strUserID, ChatMessage msg) {
		createTable(strUserID);
		// REPLACE keys on id, so saving a message whose id is already stored overwrites that row
		// instead of adding a duplicate.
		mDb.execSQL("REPLACE INTO _" + strUserID + " (" + COLS + ") values(?,?,?,?,?,?,?)",
				new Object[] { msg.getconsultId(), msg.getShopId(), msg.getUserId(), msg.getMessage(), msg.isComing() ? 1 : 0,
						msg.isTextMessage() ? 1 : 0, msg.getDateStr() });
	}

	public List<ChatMessage> find(String strUserID, String strShopID) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		createTable(strUserID);
		// time is a text column, so rows are ordered by string comparison; this follows date order
		// only while every stored time has the same fixed-width format.
		Cursor c = mDb.rawQuery("select " + COLS + " from _" + strUserID + " where shopId=? order by time", new String[] { strShopID });
		while (c.moveToNext()) {
			// Cursor indexes map as 0 id, 3 content, 4 coming, 2 userId, 1 shopId, 6 time and 5
			// textMsg; the sixth constructor argument is false for every loaded row.
			list.add(new ChatMessage(c.getString(0), c.getString(3), c.getInt(4) == 1, c.getString(2), c.getString(1), false,
					c.getString(6), c.getInt(5) == 1));
		}
		c.close();
		return list;
	}

	private void createTable(String strUserID) {
		mDb.execSQL("CREATE table IF NOT EXISTS _" + strUserID
				+ " (id TEXT PRIMARY KEY, shopId text, userId text, content text, coming INTEGER, textMsg INTEGER, time text)");
	}

	public void close() {
		if (mDb != null && mDb.isOpen()) {
			mDb.close();
		}
	}
}
