package com.torvivex.client.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：错误日志另写入 <dataDir>/torvivex/log/<日期>.log，由DataService.uploadLog上传
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
		writeFile(tag, msg);
	}

	private static synchronized void writeFile(String tag, String msg) {
		FileWriter writer = null;
		try {
			// 没有传入Context，取当前进程的Application
			Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			File dir = new File(app.getApplicationInfo().dataDir + "/torvivex/log");
			dir.mkdirs();
			Date now = new Date();
			String fileName = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log";
			writer = new FileWriter(new File(dir, fileName), true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now) + " " + tag + ": " + msg + "\n");
		} catch (Exception e) {
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
