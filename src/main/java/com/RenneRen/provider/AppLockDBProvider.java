package com.RenneRen.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.RenneRen.db.dao.LockManager;

/**
 * 应用锁数据库提供者
 * 此类被用于简易方便地操作数据库
 *
 */
public class AppLockDBProvider extends ContentProvider {
	
	/**
	 * ADD maps to code 1 and DELETE to code 2; any other URI is NO_MATCH and is ignored.
	 */
	public static UriMatcher uriMatcher;
	static{
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.RenneRen.applock", "ADD", 1);//锁定一个应用
		uriMatcher.addURI("com.RenneRen.applock", "DELETE", 2);//解锁一个应用
	}
	
	private LockManager dbHelper; 
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		if(uriMatcher.match(uri)==2){ 
			// The selection string is unused, and the return stays 0 whether or not a row was
			// removed.
			dbHelper.delete(selectionArgs[0]);
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if(uriMatcher.match(uri)==1){
			String packname = values.getAsString("packname");
			dbHelper.add(packname);
			getContext().getContentResolver().notifyChange(uri, null);
		} 
		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new LockManager(getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
