/*
 * Exercises the message table on a Robolectric SQLite database. A user's push messages are
 * inserted through DatabaseHelper, listed through MessageTableImpl, marked read and deleted. The
 * tests also check that only the business database gets the table, and that onUpgrade creates the
 * table and later empties it at the version steps asserted. A @Before hook empties the static map
 * that DatabaseHelper keeps in theInstanceMap before every test.
 */
package com.minetia.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minetia.app.database.impl.MessageTableImpl;
import com.minetia.app.database.table.MessageTable.PushMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The table object takes a SQLiteDatabase on each call, so one instance serves both the
	 * helper's databases and the hand-opened file in the upgrade test.
	 */
	private final MessageTableImpl table = ImplFactory.createInstance(MessageTableImpl.class);

	@Before
	public void forgetHelpersOfEarlierTests() throws Exception {
		// The field is private to DatabaseHelper, so getDeclaredField and setAccessible are
		// needed, and get(null) reads it as a static field. If the field is renamed,
		// getDeclaredField throws NoSuchFieldException and every test fails here.
		Field helpers = DatabaseHelper.class.getDeclaredField("theInstanceMap");
		helpers.setAccessible(true);
		((Map<?, ?>) helpers.get(null)).clear();
	}

	/**
	 * Title and content are built from the id, so message m3 has the content "content m3", which
	 * the first test checks.
	 */
	private static PushMessage message(String umengId, int userId, int action) {
		PushMessage message = new PushMessage();
		message.umengId = umengId;
		message.userId = userId;
		message.action = action;
		message.title = "title " + umengId;
		message.content = "content " + umengId;
		return message;
	}

	/**
	 * Linear search by id that returns null when the id is absent; the tests use that null to
	 * prove a deletion.
	 */
	private static PushMessage find(ArrayList<PushMessage> messages, String umengId) {
		for (PushMessage message : messages) {
			if (message.umengId.equals(umengId)) {
				return message;
			}
		}
		return null;
	}

	@Test
	public void pushMessagesAreStoredListedPerUserMarkedReadAndDeleted() {
		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		PushMessage activity = message("m1", 5, 1);
		activity.activity = "com.minetia.app.activity.WebViewActivity";
		PushMessage url = message("m2", 5, 2);
		url.url = "http://m.shop.example/sku";
		PushMessage custom = message("m3", 5, 3);
		helper.insertPushMessage(activity);
		helper.insertPushMessage(url);
		helper.insertPushMessage(custom);
		// m4 belongs to user 6, so the user-5 listing below must leave it out and hold 3 rows, not
		// 4.
		helper.insertPushMessage(message("m4", 6, 0));

		ArrayList<PushMessage> messages = table.queryAllMessages(helper.getReadableDatabase(), "5");
		assertEquals(3, messages.size());
		assertEquals(activity.activity, find(messages, "m1").activity);
		assertEquals(url.url, find(messages, "m2").url);
		assertEquals("content m3", find(messages, "m3").content);
		// Action 3 makes m3 isCustom true, while action 1 leaves m1 false.
		assertTrue(find(messages, "m3").isCustom);
		assertFalse(find(messages, "m1").isCustom);
		assertTrue(find(messages, "m1").unread);
		// No extra was set on m1, yet it reads back as {}.
		assertEquals("{}", find(messages, "m1").extra);

		helper.markMessageAsRead("m1");
		helper.deletePushMessage("m2");
		messages = table.queryAllMessages(helper.getReadableDatabase(), "5");
		assertEquals(2, messages.size());
		assertFalse(find(messages, "m1").unread);
		assertNull(find(messages, "m2"));

		table.deleteByUserId(helper.getWritableDatabase(), 5);
		// Once every user-5 row is deleted, the listing is null rather than an empty list, and
		// user 6's m4 survives.
		assertNull(table.queryAllMessages(helper.getReadableDatabase(), "5"));
		assertEquals(1, table.queryAllMessages(helper.getReadableDatabase(), "6").size());
	}

	@Test
	public void onlyTheBusinessDatabaseGetsTheMessageTable() {
		assertTrue(hasMessageTable(DatabaseHelper.getInstance(context, DatabaseHelper.BUSENISS).getReadableDatabase()));
		assertFalse(hasMessageTable(DatabaseHelper.getInstance(context, DatabaseHelper.DICTIONARY).getReadableDatabase()));
		// AssertionError is not an IllegalArgumentException. So if getInstance accepts type 9, the
		// error escapes the catch and fails the test.
		try {
			DatabaseHelper.getInstance(context, 9);
			throw new AssertionError("an unknown database type was accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	private static boolean hasMessageTable(SQLiteDatabase db) {
		// sqlite_master lists each table by name, so a count of 1 means the message table exists.
		Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name=?",
				new String[] { "message" });
		try {
			return cursor.getCount() == 1;
		} finally {
			cursor.close();
		}
	}

	@Test
	public void upgradesPast85CreateAndPast92RecreateTheMessageTable() {
		// Writes a version-85 business.db by hand, with the message table and one user-5 row,
		// before any helper has opened it.
		SQLiteDatabase old = context.openOrCreateDatabase("business.db", Context.MODE_PRIVATE, null);
		table.createTable(old);
		table.insertMessage(old, message("old", 5, 0));
		old.setVersion(85);
		old.close();

		DatabaseHelper helper = DatabaseHelper.getInstance(context);
		// Opening through the helper brings the file to version 92. The user-5 row written at
		// version 85 is no longer listed.
		assertEquals(92, helper.getReadableDatabase().getVersion());
		assertNull(table.queryAllMessages(helper.getReadableDatabase(), "5"));

		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("drop table message");
		// The table is dropped first, so the step from 84 to 86 is what must create it.
		helper.onUpgrade(db, 84, 86);
		assertTrue(hasMessageTable(db));
		table.insertMessage(db, message("kept", 5, 0));
		// A row inserted after that is gone once the step from 91 to 93 runs.
		helper.onUpgrade(db, 91, 93);
		assertNull(table.queryAllMessages(db, "5"));
	}
}
