/*
 * Checks the query builder and the result mapping against an in-memory database. MessageQuery
 * takes its table name and result class from annotations. The selection, arguments, group and
 * order strings it builds are passed straight to SQLiteDatabase.query. Row shows fromCursor
 * filling int, long, double, float and String fields by column name.
 */
package com.minetia.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.minetia.app.database.entity.BaseQueryResult;
import com.minetia.app.database.entity.Column;
import com.minetia.app.database.entity.Table;
import com.minetia.app.database.impl.MessageTableImpl;
import com.minetia.app.database.query.BaseQuery;
import com.minetia.app.database.query.QueryResultEntity;
import com.minetia.app.database.table.MessageTable.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryTest {

	public static class Row extends BaseQueryResult {
		@Column(type = TYPE_INTEGER, name = "count")
		private int count;
		@Column(type = TYPE_LONG, name = "time")
		private long time;
		@Column(type = TYPE_DOUBLE, name = "price")
		private double price;
		@Column(type = TYPE_FLOAT, name = "weight")
		private float weight;
		@Column(type = TYPE_STRING, name = "title")
		private String title;

		public void setCount(int count) {
			this.count = count;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public void setWeight(float weight) {
			this.weight = weight;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}

	@Table(tableName = "message")
	@QueryResultEntity(resultClass = Row.class)
	public static class MessageQuery extends BaseQuery {
	}

	@Test
	public void selectionAndItsArgumentsMatchInOrder() {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		MessageTableImpl table = new MessageTableImpl();
		table.createTable(db);
		// Three rows: m1 and m2 titled a with actions 3 and 4, and m3 titled b with action 5.
		for (int user = 1; user <= 3; user++) {
			PushMessage message = new PushMessage();
			message.umengId = "m" + user;
			message.userId = user;
			message.title = user < 3 ? "a" : "b";
			message.content = "";
			message.action = user + 2;
			table.insertMessage(db, message);
		}

		// user_id=9 and user_id=2 together would match nothing. So the single m2 row expected
		// below holds only if the later user_id condition takes the place of the earlier one; then
		// action>3, title=a and user_id=2 leave just m2.
		BaseQuery query = new MessageQuery().where("user_id", "=", "9").where("action", ">", "3")
				.where("title", "=", "a").where("user_id", "=", "2").orderBy("action", false).groupBy("title");
		// selection carries the placeholders and selectionArgs the values, and each placeholder
		// takes the argument at its position. Reordering one side alone would compare a column
		// with another column's value.
		Cursor cursor = db.query(query.getTableName(), table.getAllColumns(), query.selection(),
				query.selectionArgs(), query.groupBy(), query.having(), query.orderBy());
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("m2", cursor.getString(cursor.getColumnIndex("umeng_id")));
		cursor.close();

		assertEquals(Row.class, query.getResultClass());
		// Passing false to orderBy gives descending order.
		assertEquals("action DESC", query.orderBy());
		// With no where calls, both come back null, which db.query reads as no filter.
		assertNull(new MessageQuery().selection());
		assertNull(new MessageQuery().selectionArgs());
	}

	@Test
	public void fromCursorFillsEachColumnTypeThroughItsSetter() {
		MatrixCursor cursor = new MatrixCursor(new String[] { "count", "time", "price", "weight", "title" });
		// 12345678901 does not fit in an int, so time matches only if it is read as a long.
		cursor.addRow(new Object[] { 3, 12345678901L, 2.5d, 1.5f, "t" });
		// A fresh cursor stands before its first row, so moveToFirst is needed before any value
		// can be read.
		cursor.moveToFirst();

		Row row = new Row();
		row.fromCursor(cursor, new MessageTableImpl());

		assertEquals(3, row.count);
		assertEquals(12345678901L, row.time);
		assertEquals(2.5, row.price, 0);
		assertEquals(1.5f, row.weight, 0);
		assertEquals("t", row.title);
	}
}
