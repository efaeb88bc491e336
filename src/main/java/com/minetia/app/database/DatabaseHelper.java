/*
 * Keeps one SQLiteOpenHelper per database file, selected by an int type constant, with its schema
 * version read once from the app's version code and shared by every helper built afterwards.
 * Helpers are cached in a static map keyed by file name, and that map is touched only inside the
 * synchronized instance method. onCreate chooses its schema work by matching the file path, and
 * only the business database gets a message table. The push-message methods hand work to the
 * single MessageTableImpl cached by ImplFactory, opening a writable database on each call.
 */
package com.minetia.app.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.minetia.app.common.utils.Utils;
import com.minetia.app.database.impl.MessageTableImpl;
import com.minetia.app.database.table.MessageTable;

import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String BUSENISS_DB = "business.db";
	private static final String DICTIONARY_DB = "dictionary.db";
	private static final String REGION_DB = "region.db";
	private static final String NETWORK_LOG_DB = "network_log.db";
	public static final int NETWORK_LOG = 0;
	public static final int BUSENISS = 1;
	public static final int DICTIONARY = 2;
	public static final int REGION = 3;

	protected static final int VERSION_CODE_1 = 1;

	/**
	 * -1 means not yet read. Once set, it is never reread in this process, so any helper created
	 * later uses the same version.
	 */
	private static int currentVersion = -1;

	// Only one instance of the DatabaseHelper per database name
	private static HashMap<String, DatabaseHelper> theInstanceMap = new HashMap<String, DatabaseHelper>();

	public static DatabaseHelper getInstance(Context context) {
		return getInstance(context, BUSENISS);
	}

	/**
	 * Maps the type constant to a file name, and any value outside 0 to 3 throws
	 * IllegalArgumentException. The cached helper is given the application context rather than the
	 * caller's.
	 */
	public static DatabaseHelper getInstance(Context context, int databaseType) {

		if (currentVersion == -1) {
			currentVersion = Utils.getAppVersionCode(context);
		}

		DatabaseHelper helper = null;

		if (databaseType == NETWORK_LOG) {
			helper = instance(context.getApplicationContext(), NETWORK_LOG_DB,
					currentVersion);
		} else if (databaseType == BUSENISS) {

			helper = instance(context.getApplicationContext(), BUSENISS_DB,
					currentVersion);

		}else if (databaseType == REGION) {
			helper = instance(context.getApplicationContext(), REGION_DB,
					currentVersion);

		} else if (databaseType == DICTIONARY) {
			helper = instance(context.getApplicationContext(), DICTIONARY_DB,
					currentVersion);
		} else {
			throw new IllegalArgumentException(
					"Invalid database type of:"
							+ databaseType
							+ "valid types are:NETWORK_LOG=0, BUSENISS=1, DICTIONARY=2");
		}
		return helper;
	}

	/**
	 * Synchronized so two threads asking for the same name at the same moment end up sharing one
	 * helper.
	 */
	@SuppressLint("NewApi")
	private static synchronized DatabaseHelper instance(Context context,
			String databaseName, int version) {

		DatabaseHelper helper = theInstanceMap.get(databaseName);
		if (helper == null) {

			// Above SDK 10 the helper is built with a DefaultDatabaseErrorHandler. Otherwise the
			// four-argument constructor is used.
			if (Build.VERSION.SDK_INT > 10) {
				helper = new DatabaseHelper(context, databaseName, null,
						version, new DefaultDatabaseErrorHandler());
			} else {
				helper = new DatabaseHelper(context, databaseName, null,
						version);
			}
			theInstanceMap.put(databaseName, helper);
		}

		return helper;
	}

	private DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@SuppressLint("NewApi")
	private DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Matching is by substring of the full path, for example a path ending in business.db. The
		// dictionary, network-log and region files get no tables here.
		String path = db.getPath();
		if (path.contains(BUSENISS_DB)) {
			ImplFactory.createInstance(MessageTableImpl.class).createTable(db);
		} else if (path.contains(DICTIONARY_DB)) {

		} else if (path.contains(NETWORK_LOG_DB)) {

		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Each step runs when the upgrade passes its version code. The 92 step drops and
		// recreates the message table.
		if (oldVersion < 85 && newVersion >= 85)
			ImplFactory.createInstance(MessageTableImpl.class).createTable(db);
		// An upgrade from 80 to 95 runs both steps, creating the table at 85 and then rebuilding
		// it at 92.
		if (oldVersion < 92 && newVersion >= 92)
			ImplFactory.createInstance(MessageTableImpl.class).updateTable(db, oldVersion,
					newVersion);

	}

	private void checkAndCopyRegionDB(boolean force)
    {
       
    }
	/***
	 * 推送消息保存在该数据库当中。
	 * 
	 * 用户打开消息列表时，可以直接读取数据库当中的所有数据。 删除消息，标记消息已读时，更新数据库数据
	 * 
	 */
	public void insertPushMessage(MessageTable.PushMessage msg) {

		// The message's receive time and unread flag are set by the table code, not by the caller.
		ImplFactory.createInstance(MessageTableImpl.class).insertMessage(
				getWritableDatabase(), msg);
	}

	/**
	 * msgId is matched against the umeng_id column, not _id.
	 */
	public void deletePushMessage(String msgId) {

		ImplFactory.createInstance(MessageTableImpl.class).deleteById(
				getWritableDatabase(), msgId);
	}

	/**
	 * Sets unread to 0 on rows whose umeng_id equals msgId.
	 */
	public void markMessageAsRead(String msgId) {

		ImplFactory.createInstance(MessageTableImpl.class).markAsReadById(
				getWritableDatabase(), msgId);
	}
}
