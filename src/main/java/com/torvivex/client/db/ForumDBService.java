/*
 * Stores cached forum entries in one SQLite table through the static handle set by ForumDB.openDB.
 * Each row holds a cid key, a JSON payload, a cacheTime used for ordering and a type label.
 * insertData upserts by looking up the cid first, queryTableData turns the "read" rows into
 * PostsBean objects newest first, and ControlTableCount trims those rows. Failures come back as
 * null or -1 rather than as exceptions.
 */
package com.torvivex.client.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛缓存表的操作
 */
public class ForumDBService extends DBBaseService {
	public static final String TABLENAME = "tbl_forum";// 表名
	public static final String FORUM_TBL = "create table " + TABLENAME + "(num integer primary key autoincrement, cid text null, "
			+ "jsonData text null, cacheTime text null, type text null);";

	/**
	 * @param cBean
	 * @return the row ID of the newly inserted row or the number of updated rows, -1 if an error occurred
	 */
	public static long insertData(CacheBean cBean) {
		// A non-null lookup means a row with this cid already exists, so that row is overwritten
		// instead of a duplicate being added.
		if (queryData(cBean.getCid()) != null) {
			return updateData(cBean);
		} else {
			return insert(TABLENAME, cBean);
		}
	}

	public static Object queryData(String cid) {
		Cursor c = null;
		String sql = "select * from " + TABLENAME + " where cid =?";
		try {
			c = mDb.rawQuery(sql, new String[] { cid });
			return queryObject(c, new CacheBean());
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static List<PostsBean> queryTableData() {
		List<PostsBean> data = new ArrayList<PostsBean>();
		Cursor c = null;
		try {
			c = mDb.query(TABLENAME, null, "type=?",
					new String[] { "read" }, null, null, "cacheTime desc");
			if (c == null) {
				return null;
			}
			c.moveToFirst();
			while (!c.isAfterLast()) {
				// Column 2 is jsonData, following the create order num, cid, jsonData, cacheTime,
				// type.
				data.add(JsonUtil.parseJson2Object(c.getString(2), PostsBean.class));
				c.moveToNext();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return data;
	}

	/** 控制已读记录的数量 不超过20 */
	public static void ControlTableCount() {
		Cursor c = null;
		try {
			c = mDb.query(TABLENAME, null, "type=?",
					new String[] { "read" }, null, null, "cacheTime desc");
			if (c == null) {
				return;
			}
			// Trimming happens only at exactly 21 read rows, so it is meant to run after each
			// single insert. With newest-first ordering the last row is the oldest, and column 3
			// is its cacheTime, so every read row with that time is deleted.
			if (c.getCount() == 21) {// 删除一个时间最久远的
				c.moveToLast();
				String time = c.getString(3);
				mDb.delete(TABLENAME, "cacheTime=?", new String[] { time });
				return;
			}
		} catch (Exception e) {
			return;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static long updateData(CacheBean cBean) {
		ContentValues values = null;
		try {
			values = getContentValues(cBean);
			return mDb.update(TABLENAME, values, "cid=?", new String[] { cBean.getCid() });
		} catch (Exception e) {
			return -1;
		} finally {
			if (values != null) {
				values.clear();
			}
		}
	}

	/**
	 * delete all table data
	 * 
	 * @return the number of deleted rows, -1 if an error occurred
	 */
	public static int delete() {
		int result = -1;
		try {
			result = mDb.delete(TABLENAME, null, null);
		} catch (Exception e) {
		}
		return result;
	}

}
