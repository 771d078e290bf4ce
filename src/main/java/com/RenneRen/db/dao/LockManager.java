/*
 * SQLite helper over a single table of locked package names, stored in applock.db at schema
 * version 1. Each method opens the database, runs one query, insert or delete, and closes it
 * again.
 */
package com.RenneRen.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 已加锁应用的包名表
 */
public class LockManager extends SQLiteOpenHelper {

	public LockManager(Context context) {
		super(context, "applock.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table applock (_id integer primary key autoincrement, packname varchar(100))");
	}

	/**
	 * Empty, so raising the version number leaves the old table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<String> findAll() {
		List<String> packages = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		// No order is requested, so the order of the returned list is not guaranteed.
		Cursor cursor = db.query("applock", new String[] { "packname" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			packages.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return packages;
	}

	/**
	 * There is no duplicate check, so adding the same name twice stores two rows.
	 */
	public void add(String packname) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("packname", packname);
		db.insert("applock", null, values);
		db.close();
	}

	public void delete(String packname) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row with this name, including any duplicates.
		db.delete("applock", "packname = ?", new String[] { packname });
		db.close();
	}
}
