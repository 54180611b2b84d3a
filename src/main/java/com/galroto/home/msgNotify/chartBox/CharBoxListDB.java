/*
 * Keeps, for each user, the list of shops that sent private messages, in a private SQLite
 * database. Each shop has one row holding its latest content, time and unread count. add
 * overwrites a shop's row by id, find returns all rows newest first, and both create the table on
 * demand.
 */
package com.galroto.home.msgNotify.chartBox;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galroto.bean.CharSenderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信的商家列表，每个用户一张表（"_"加用户ID）
 */
public class CharBoxListDB {
	private static final String DB_NAME = "charBoxList.db";
	private static final String COLS = "id,name,img,content,time,count";
	private SQLiteDatabase mDb;

	public CharBoxListDB(Context context) {
		mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	public void add(String strUserID, CharSenderInfo info) {
		createTable(strUserID);
		// With one row per shop id, saving an updated sender (new content, or count reset to zero)
		// replaces the old row.
		mDb.execSQL("REPLACE INTO _" + strUserID + " (" + COLS + ") values(?,?,?,?,?,?)",
				new Object[] { info.getID(), info.getName(), info.getImgUrl(), info.getContent(), info.getTime(), info.getCount() });
	}

	public List<CharSenderInfo> find(String strUserID) {
		List<CharSenderInfo> list = new ArrayList<CharSenderInfo>();
		createTable(strUserID);
		// Sorted by the time text in descending order, so the most recent conversation comes first
		// as long as all time strings share one format.
		Cursor c = mDb.rawQuery("select " + COLS + " from _" + strUserID + " order by time desc", null);
		while (c.moveToNext()) {
			list.add(new CharSenderInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5)));
		}
		c.close();
		return list;
	}

	private void createTable(String strUserID) {
		// count is stored as text; the fragment parses it to decide whether to show the badge.
		mDb.execSQL("CREATE table IF NOT EXISTS _" + strUserID + " (id TEXT PRIMARY KEY, name text, img text, content text, time text, count text)");
	}

	public void close() {
		if (mDb != null && mDb.isOpen()) {
			mDb.close();
		}
	}
}
