/*
 * Opens the forum cache database through a SQLiteOpenHelper that creates the tbl_forum table when
 * the database is first created, and passes the writable handle to DBBaseService so the static
 * ForumDBService methods can use it. openDB must run before those methods, and close releases both
 * the database and the helper.
 */
package com.torvivex.client.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开和关闭论坛缓存数据库
 */
public class ForumDB {

	private Context mContext;
	private SQLiteDatabase mDB;
	private static final String DATABASE_NAME = "forumindex.db";
	private static final int DATABASE_VERSION = 1;
	private DataBaseHelper mDBHelper;

	private static class DataBaseHelper extends SQLiteOpenHelper {

		public DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(ForumDBService.FORUM_TBL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public ForumDB(Context c) {
		mContext = c;
	}

	public void openDB() {
		try {
			mDBHelper = new DataBaseHelper(mContext);
			// If opening fails the exception is swallowed, mDB stays null and isOpen reports
			// false.
			mDB = mDBHelper.getWritableDatabase();
			DBBaseService.init(mDB);
		} catch (Exception e) {
		}
	}

	public boolean isOpen() {
		return mDB != null && mDB.isOpen();
	}

	public void close() {
		try {
			if (mDB != null && mDB.isOpen()) {
				mDB.close();
				mDB = null;
			}
		} catch (Exception e) {
		}
		try {
			if (mDBHelper != null) {
				mDBHelper.close();
				mDBHelper = null;
			}
		} catch (Exception e) {
		}
	}
}
