/*
 * Copies a cached picture into the system gallery and reports the outcome to the caller's Handler.
 * The cached file is looked up under the picture directory by the url's hashCode. It sends 4101
 * without an SD card, 4103 when the cached file is missing, 4102 when the gallery insert fails,
 * and 4099 with the resolved file path on success. initService must be called first, because both
 * the task and the content resolver use the stored Context.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.torvivex.client.config.Global;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.task.AsyncTaskWithoutHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;

import java.io.File;

public class CopyFileService {
	private static final CopyFileService instance = new CopyFileService();

	private Context mContext;

	private CopyFileService() {
	}

	public static CopyFileService getInstance() {
		return instance;
	}

	public void initService(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 写图片
	 */
	public void copyFile(final Handler handler, final String url) {
		AsyncTaskWithoutHandler mTask = new AsyncTaskWithoutHandler(mContext);
		mTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer... params) throws Exception {
				if (!CommonUtil.hasSDCard()) {
					handler.sendEmptyMessage(4101);
				} else {
					// String.hashCode can be negative, giving names such as "-12345", and
					// different urls with equal hash codes map to the same file.
					String sFName = url.hashCode() + "";
					String sFPath = FileManager.getTorvivexSDFilePath(Global.PIC_PATH, sFName);
					File sFile = new File(sFPath);
					if (!sFile.exists()) {
						handler.sendEmptyMessage(4103);
					} else {
						String insertedUrl = null;
						try {
							// Exceptions from insertImage are swallowed, and the resulting null
							// leads to 4102.
							insertedUrl = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), sFPath, "", "torvivex");
						} catch (Exception e) {
						}
						if (insertedUrl != null) {
							String picPath = CommonUtil.uri2path(mContext, Uri.parse(insertedUrl));
							Message msg = handler.obtainMessage(4099, picPath);
							handler.sendMessage(msg);
							// The media scanner broadcast is sent only after the path message, for
							// the Uri that the insert returned.
							mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(insertedUrl)));
						} else {
							handler.sendEmptyMessage(4102);
						}
					}
				}
				return 0;
			}
		});
		mTask.execute(0);
	}
}
