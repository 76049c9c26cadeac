/*
 * Base class for posting services; it holds the Context that subclasses use, which initService
 * must set first. clearData runs deleteData on a background task. deleteData resets the recorded
 * upload size and, only when an SD card is present, deletes the files in the SD photo directory.
 */
package com.torvivex.client.service;

import android.content.Context;

import com.torvivex.client.config.Global;
import com.torvivex.client.manager.DataCleanManager;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.task.AsyncTaskWithoutHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;

import java.io.File;

public class BasePostService {

	protected Context mContext;

	public void initService(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 清除数据,清空上传图片文件中标记的数据大小,并删除SD卡上的图片目录
	 */
	public void clearData() {
		AsyncTaskWithoutHandler mTask = new AsyncTaskWithoutHandler(mContext);
		mTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer... params) throws Exception {
				deleteData();
				return 0;
			}
		});
		mTask.execute(0);
	}

	public void deleteData() {
		CommonUtil.clearUploadSize(mContext);
		if (CommonUtil.hasSDCard()) {
			File file = new File(FileManager.getTorvivexSDDirPath(Global.PHO_PATH));
			DataCleanManager.deleteFilesByDirectory(file);
		}
	}

}
