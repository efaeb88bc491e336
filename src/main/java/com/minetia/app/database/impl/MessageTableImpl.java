/*
 * Stores push messages in one "message" table, where each row carries a user_id and is found again
 * by umeng_id. The action code decides what the single action_string column holds. On insert it is
 * filled from activity, url or content and iscustom is set, and on query it is read back into the
 * matching field. Each insert stamps the current time and marks the row unread. markAsReadById
 * clears that flag, and deleteById removes rows by umeng_id.
 */
package com.minetia.app.database.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minetia.app.database.table.MessageTable;

import java.util.ArrayList;

public class MessageTableImpl extends MessageTable {

	/**
	 * This is the projection used by queryAllMessages, and getAllColumns returns this same array.
	 */
	private static final String[] ALL_COLUMNS = new String[] { "_id", "umeng_id",
			"title", "content", "action", "action_string", "param", "rtime",
			"etime", "ctime", "unread", "iscustom", "user_id" };


	@Override
	public void createTable(SQLiteDatabase db) {
		// umeng_id and user_id have no default, so a null in either fails NOT NULL and db.insert
		// returns -1 instead of throwing. Every other column falls back to its default.
		db.execSQL("CREATE TABLE IF NOT EXISTS message"
				+ " ( _id" 
				+ " integer primary key autoincrement, " 
				+ "title vchar not null default '', " 
				+ "content vchar not null default '', " 
				+ "action integer not null default 0, "
				+ "action_string vchar not null default '', " 
				+ "param vchar not null default '{}', "
				+ "rtime long not null default 0, " 
				+ "etime long not null default 0, " 
				+ "ctime long not null default 0, " 
				+ "unread integer not null default 1, "
				+ "umeng_id vchar not null, " 
				+ "user_id vchar not null, " 
				+ "iscustom integer not null default 0 " 
				+ ");");
	}

	// 返回该用户的所有消息
	@Override
	public ArrayList<PushMessage> queryAllMessages(SQLiteDatabase db, String  userId) {
		// Stays null when the cursor is null or has no rows, so callers get null rather than an
		// empty list.
		ArrayList<PushMessage> msgList = null;
		
		// String.valueOf turns a null userId into the text "null".
		Cursor cursor = db.query("message", ALL_COLUMNS, "user_id=?",
				new String[] { String.valueOf(userId) }, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			msgList = new ArrayList<PushMessage>(cursor.getCount());

			while (cursor.moveToNext()) {

				PushMessage msg = new PushMessage();

				msg.action = cursor.getInt(cursor.getColumnIndex("action"));
				switch (msg.action) {
				case ACTION_OPEN_ACTIVITY:
					msg.activity = cursor.getString(cursor
							.getColumnIndex("action_string"));
					break;
				case ACTION_OPEN_URL:
					msg.url = cursor.getString(cursor
							.getColumnIndex("action_string"));

					break;
				case ACTION_CUSTOM:
					// The content column is read after this switch and overwrites this value.
					// insertMessage writes msg.content to both columns.
					msg.content = cursor.getString(cursor
							.getColumnIndex("action_string"));

					break;
				default:
					break;
				}

				// Any stored value other than 1 reads as false.
				msg.isCustom = cursor.getInt(cursor.getColumnIndex("iscustom")) == 1 ? true
						: false;
				msg.unread = cursor.getInt(cursor.getColumnIndex("unread")) == 1 ? true
						: false;
				msg.umengId = cursor.getString(cursor.getColumnIndex("umeng_id"));
				msg.extra = cursor.getString(cursor.getColumnIndex("param"));
				msg.title = cursor.getString(cursor.getColumnIndex("title"));
				msg.content = cursor.getString(cursor.getColumnIndex("content"));
				msg.receiveTime = cursor.getLong(cursor.getColumnIndex("rtime"));

				msgList.add(msg);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		return msgList;
	}

	@Override
	public void insertMessage(SQLiteDatabase db, PushMessage msg) {

		ContentValues value = new ContentValues();
		// Sets receiveTime to the current time on the caller's object before it is stored.
		msg.receiveTime = System.currentTimeMillis();

		value.put("action", msg.action);
		value.put("umeng_id", msg.umengId);
		value.put("title", msg.title);
		value.put("content", msg.content);
		value.put("user_id", msg.userId);
		// When extra is null, param is left out and the column default '{}' applies.
		if (msg.extra != null) {
			value.put("param", msg.extra);
		}

		// An action not listed here leaves iscustom at its default of 0.
		switch (msg.action) {
		case ACTION_OPEN_APP:
		case ACTION_OPEN_ACTIVITY:
		case ACTION_OPEN_URL:
		case ACTION_UPDATE:
			value.put("iscustom", 0);
			break;
		case ACTION_CUSTOM:
		case ACTION_FULLY_CUSTOM:
			value.put("iscustom", 1);
			break;

		}

		// Only these three actions fill action_string. Others keep the empty default.
		switch (msg.action) {
		case ACTION_OPEN_ACTIVITY:
			value.put("action_string", msg.activity);
			break;
		case ACTION_OPEN_URL:
			value.put("action_string", msg.url);
			break;
		case ACTION_CUSTOM:
			value.put("action_string", msg.content);
			break;
		}

		// Each row starts unread whatever msg.unread holds.
		value.put("unread", 1);
		value.put("rtime", msg.receiveTime);

		db.insert("message", null, value);

	}

	@Override
	public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops every stored message before recreating the schema. The version arguments are not
		// consulted.
		db.execSQL("drop table if exists message;");
		createTable(db);
	}

	@Override
	public void markAsReadById(SQLiteDatabase db, String umengId) {

		ContentValues value = new ContentValues();
		value.put("unread", 0);
		// Updates every row with this umeng_id, whatever its user_id.
		db.update("message", value, "umeng_id=?", new String[] { umengId });

	}

	@Override
	public void deleteById(SQLiteDatabase db, String umengId) {
			
		db.delete("message", "umeng_id=?", new String[] { umengId });
		
	}

	@Override
	public String[] getAllColumns() {

		return ALL_COLUMNS;
	}

	@Override
	public void deleteByUserId(SQLiteDatabase db, Integer userId) {
		// userId is concatenated into the clause, so a null Integer gives "user_id=null", which
		// matches no rows.
		db.delete("message", "user_id="+userId, null);
		
	}
}
