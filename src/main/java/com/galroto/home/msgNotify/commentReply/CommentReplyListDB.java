/*
 * Stores comment-reply records in a private SQLite database, with one table per user named as an
 * underscore followed by the user id. Both add and find call createTable first, so the table
 * exists before any write or read. add uses REPLACE, so a record whose id is already stored
 * overwrites the old row. find returns every row, newest first by echoTime. The database handle
 * opened in the constructor is shared by every call until close.
 */
package com.galroto.home.msgNotify.commentReply;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galroto.bean.CommentReplyInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyListDB {

	private static final String DB_NAME = "commentReplyList.db";
	private SQLiteDatabase mDb;
	private static final String COL_ID = "id";
	private static final String COL_shopId = "shopId";
	private static final String COL_commentId = "commentId";
	private static final String COL_shopName = "shopName";
	private static final String COL_shopImg = "shopImg";
	private static final String COL_commentEcho = "commentEcho";
	private static final String COL_echoTime = "echoTime";
	

	public CommentReplyListDB(Context context) {
		// Opens the file in app-private storage, or creates it if missing; the handle stays open
		// for the life of this object.
		mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}
	


	public void add(String strUserID, CommentReplyInfo info){
		createTable(strUserID);
		// REPLACE works on the id primary key: adding a record with an existing id deletes the old
		// row and inserts the new one, so one id never has two rows. Values are bound as
		// parameters, but the table name is concatenated from the user id.
		mDb.execSQL("REPLACE INTO _" + strUserID + " (" + COL_ID + "," + COL_commentId + "," + COL_shopId + "," + COL_shopName + "," + COL_shopImg + "," + COL_commentEcho + "," + COL_echoTime  + ") values(?,?,?,?,?,?,?)",
				new Object[] { info.getID(), info.getCommentID(), info.getShopID(), info.getName(), info.getImgUrl(), info.getContent(), info.getTime() });
	}

	

	public List<CommentReplyInfo> find(String userID) {
		List<CommentReplyInfo> chatMessages = new ArrayList<CommentReplyInfo>();
		createTable(userID);
		// echoTime is a TEXT column, so descending order compares the stored strings, not numbers.
		String sql = "select * from _" + userID + " order by echoTime desc";
		Cursor c = mDb.rawQuery(sql, null);
		while (c.moveToNext()) {
			String id = c.getString(c.getColumnIndex(COL_ID));
			String commentId = c.getString(c.getColumnIndex(COL_commentId));
			String shopId = c.getString(c.getColumnIndex(COL_shopId));
			String shopName = c.getString(c.getColumnIndex(COL_shopName));
			String shopImg = c.getString(c.getColumnIndex(COL_shopImg));
			String commentEcho = c.getString(c.getColumnIndex(COL_commentEcho));
			String echoTime = c.getString(c.getColumnIndex(COL_echoTime));
			
			CommentReplyInfo chatMessage = new CommentReplyInfo(id,commentId, shopId, shopName, shopImg, commentEcho, echoTime);
			chatMessages.add(chatMessage);
		}
		// The cursor is closed after the loop; an empty table yields an empty list rather than
		// null.
		c.close();
		return chatMessages;
	}

	private void createTable(String strUserID) {
		// IF NOT EXISTS turns every call after the first into a no-op, so add and find can call
		// this each time.
		mDb.execSQL("CREATE table IF NOT EXISTS _" + strUserID + " (" + COL_ID + " TEXT PRIMARY KEY, " + COL_commentId + " TEXT, " + COL_shopId + " text ," + COL_shopName + " text ," + COL_shopImg + " text ," + COL_commentEcho + " text ," + COL_echoTime + " text" + "); ");
	}

	public void close() {
		// The open check means a second call to close does nothing.
		if (mDb != null && mDb.isOpen()) {
			mDb.close();
		}
	}
}
