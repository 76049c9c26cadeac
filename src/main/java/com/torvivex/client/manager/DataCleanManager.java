package com.torvivex.client.manager;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存数据
 */
public class DataCleanManager {

	/**
	 * 清除应用的缓存目录和指定目录下的文件
	 * @param filepath 要清空的目录
	 */
	public static void cleanApplicationData(Context context, String... filepath) {
		deleteFilesByDirectory(context.getCacheDir());
		deleteFilesByDirectory(context.getExternalCacheDir());
		for (String path : filepath) {
			deleteFilesByDirectory(new File(path));
		}
	}

	/**
	 * 删除目录下的文件
	 */
	public static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}
}
