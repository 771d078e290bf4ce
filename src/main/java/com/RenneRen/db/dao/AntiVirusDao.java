/*
 * Looks up installed packages in two SQLite files given by path. One holds package and certificate
 * serial pairs counted as clean. The other holds known harmful packages with a level and an
 * in-market flag. Each call opens its file read-only and closes it before returning.
 */
package com.RenneRen.db.dao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.RenneRen.model.ScanResult;
import com.belvatro.safe.ctrojan.Date;

/**
 * 查询安全软件库（clearapp.db）和病毒库（virusapp.db）
 */
public class AntiVirusDao {
	private PackageManager packageManager;

	public AntiVirusDao(Context context) {
		packageManager = context.getPackageManager();
	}

	// 包名和签名证书序列号都在白名单中才算安全
	public boolean isCleanApp(String dbPath, PackageInfo info) {
		String serial = new Date(info.packageName, packageManager).getSerialNumber2();
		// With no serial there is nothing to compare, so the app counts as not clean and the
		// database is never opened.
		if (serial == null) {
			return false;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("select 1 from clearapp where packagename = ? and serial = ?",
				new String[] { info.packageName, serial });
		// True if at least one row matches both the package name and the serial.
		boolean clean = cursor.moveToFirst();
		cursor.close();
		db.close();
		return clean;
	}

	public ScanResult queryVirus(String dbPath, PackageInfo info) {
		ScanResult result = null;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("select level, inmarket from virusapp where packagename = ?",
				new String[] { info.packageName });
		// If no row matches, result stays null; otherwise a nonzero inmarket value becomes true.
		if (cursor.moveToFirst()) {
			result = new ScanResult(info, cursor.getInt(0), cursor.getInt(1) != 0);
		}
		cursor.close();
		db.close();
		return result;
	}
}
