package com.minetia.app.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The base of the table classes: each creates and upgrades its own table and names its columns.
 */
public abstract class BaseColumn {

	public abstract void createTable(SQLiteDatabase db);

	public abstract void updateTable(SQLiteDatabase db, int oldVersion, int newVersion);

	public abstract String[] getAllColumns();
}
