package com.minetia.app.database.table;

import android.database.sqlite.SQLiteDatabase;

import com.minetia.app.database.BaseColumn;

import java.util.ArrayList;

/**
 * Holds the column names of the "message" table and the operations a concrete subclass must
 * provide.
 */
public abstract class MessageTable extends BaseColumn {
	public static final String TABLE_NAME = "message";
	
	// general attributes
	public static final String UMENG_MSG_ID = "umeng_id";
	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String RECEIVE_TIME = "rtime";
	public static final String EXPIRE_TIME = "etime";
	public static final String ACTION = "action";
	public static final String USER_ID = "user_id";
	public static final String IS_CUSTOM = "iscustom";
	public static final String UNREAD = "unread";
	public static final String EXTRA_PARAM = "param";
	
	// custom attributes
	/** The action string of this message */
	public static final String ACTION_STRING = "action_string";
	/** The create time of this message */
	public static final String CREATE_TIME = "ctime";
	
	/**
	 * These action codes and the GO_MY codes below share one int range, 0 to 10; a new code needs
	 * a value not yet used in either group.
	 */
	public final static int ACTION_OPEN_APP = 0;
	public final static int ACTION_OPEN_ACTIVITY = 1;
	public final static int ACTION_OPEN_URL = 2;
	public final static int ACTION_CUSTOM = 3;
	public final static int ACTION_UPDATE = 4;
	public final static int ACTION_FULLY_CUSTOM = 5;
	
	public final static int GO_MY_ORDER_USED = 6;
	public final static int GO_MY_XICHE_FUND = 7;
	public final static int GO_MY_XICHE_RECORD = 8;
	public final static int GO_MY_COUPON = 9;
	public final static int GO_MY_RECOMMEND = 10;
	
	/**
	 * A plain field holder. userId is an Integer and may be null, and receiveTime is a long.
	 */
	public static final class PushMessage {
		/** The umeng message id */
		public String umengId;
		/** The title of this message */
		public String title;
		/** The content of this message */
		public String content;
		/** The long type receive time */
		public long receiveTime;
		/** The action of this message */
		public int action;
		/** This user's id */
		public Integer userId;
		/** Whether this message is a custom message */
		public boolean isCustom;
		/** Whether this message is unread */
		public boolean unread;
		
		/** The url used in custom push */
		public String url;
		/** The activity name used in custom push */ 
		public String activity;
		public String extra;
	}
	
	/**
	 * Inserting a {@link PushMessage} to the database
	 * @param db Database instance.<br/>
	 * @param msg The instance of {@link PushMessage}.
	 */
	public abstract void insertMessage(SQLiteDatabase db, PushMessage msg);
	
	/**
	 * Query all messages from database
	 * @param db Database instance.<br/>
	 * @param userId This user's id.
	 * @return The messages found.
	 */
	public abstract ArrayList<PushMessage> queryAllMessages(SQLiteDatabase db, String userId);
	
	/**
	 * Mark a message as read
	 * @param db Database instance.<br/>
	 * @param id ID of the message.
	 */
	public abstract void markAsReadById(SQLiteDatabase db, String id);
	
	/**
	 * Delete a message by ID
	 * @param db Database instance.<br/>
	 * @param id ID of the message.
	 */
	public abstract void deleteById(SQLiteDatabase db, String id);
	
	/**
	 * Deleting all messages belonging to a user
	 * @param db Database instance.<br/>
	 * @param userId ID of the user whose messages are deleted.
	 */
	public abstract void deleteByUserId(SQLiteDatabase db, Integer userId);
}
