package com.torvivex.client.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

/**
 * SQLite操作类，可以对任意表，对象进行简单操作
 */
public class DBBaseService {
	protected static SQLiteDatabase mDb;

	public static void init(SQLiteDatabase SQLDb) {
		mDb = SQLDb;
	}

	/**
	 * insert something
	 * 
	 * @param tbl
	 * @param obj
	 * @return the row ID of the newly inserted row, -1 if an error occurred
	 */
	public static long insert(String tbl, Object obj) {
		ContentValues values = null;
		try {
			values = getContentValues(obj);
			return mDb.insert(tbl, null, values);
		} catch (Exception e) {
			return -1;
		} finally {
			if (values != null) {
				values.clear();
			}
		}
	}

	/**
	 * update "serveExist" to true for all rows of the table
	 * 
	 * @param tbl
	 * @return the number of rows affected, -1 if an error occurred
	 */
	public static long updateServeExistState(String tbl) {
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put("serveExist", "true");
			return mDb.update(tbl, values, null, null);
		} catch (Exception e) {
			return -1;
		} finally {
			if (values != null) {
				values.clear();
			}
		}
	}

	public static Object query(String tbl, Object obj) {
		// create sql
		Cursor c = null;
		String sql = "select * from " + tbl;
		try {
			c = mDb.rawQuery(sql, null);
			return queryObject(c, obj);
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * get table query data and put into ContentValues
	 * 
	 * @param obj
	 * @return the values, null if an error occurred
	 */
	public static ContentValues getContentValues(Object obj) {
		try {
			ContentValues initialValues = new ContentValues();
			Class<?> cls = obj.getClass();
			Field[] f_arr = cls.getDeclaredFields();
			for (int i = 0; i < f_arr.length; i++) {
				f_arr[i].setAccessible(true);
				String key = f_arr[i].getName();
				String st = (String) f_arr[i].get(obj);
				if (st == null || "".equals(st) || "null".equals(st)) {
					continue;
				}
				initialValues.put(key, st);
			}
			return initialValues;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * get Cursor and transform to special's Object
	 * 
	 * @param c
	 * @param obj
	 * @return the filled object, null if no row or an error occurred
	 */
	public static Object queryObject(Cursor c, Object obj) {
		try {
			if (c == null || !c.moveToFirst()) {
				return null;
			}
			Class<?> cls = obj.getClass();
			Field[] f_arr = cls.getDeclaredFields();
			for (int i = 0; i < f_arr.length; i++) {
				f_arr[i].setAccessible(true);
				String key = f_arr[i].getName();
				String st = c.getString(c.getColumnIndexOrThrow(key));
				if (st == null || "".equals(st) || "null".equals(st)) {
					continue;
				}
				f_arr[i].set(obj, st);
			}
			return obj;
		} catch (Exception e) {
			return null;
		}
	}
}
