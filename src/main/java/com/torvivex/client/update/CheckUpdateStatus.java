package com.torvivex.client.update;

import android.content.Context;
import android.util.Log;

import com.torvivex.client.bean.UpdateBean;
import com.torvivex.client.bean.UpdateDataBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.download.DownloadOptions;
import com.torvivex.client.download.TorvivexDownload;
import com.torvivex.client.download.TorvivexSimpleDownloadListener;
import com.torvivex.client.image.browse.FailReason;
import com.torvivex.client.http.DataService;
import com.torvivex.client.listener.DownloadListener;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.task.AsyncTaskWithoutHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.AppInfoUtil;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.LogUtil;

import java.io.File;

/**
 * 版本更新：检查新版本、下载apk、异常后重新打开程序
 */
public class CheckUpdateStatus {
	private Context mContext;
	private DownloadListener mDownloadListener;

	public CheckUpdateStatus(Context context, DownloadListener downloadListener) {
		mContext = context;
		mDownloadListener = downloadListener;
	}

	/**
	 * 服务器的版本号大于本机时保存更新信息，通知onNeedUpdate
	 */
	public void checkUpdate() {
		AsyncTaskWithoutHandler asyncTask = new AsyncTaskWithoutHandler(mContext);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
				UpdateDataBean updateData = (UpdateDataBean) DataService.getObjData(TorvivexConfig.getTorvivexPath("updatePath"), UpdateDataBean.class);
				if (updateData == null || updateData.getData() == null) {
					return 0;
				}
				UpdateBean update = updateData.getData();
				if (Integer.parseInt(update.getVersionCode()) > Integer.parseInt(AppInfoUtil.getVersionCode(mContext))) {
					CommonUtil.saveUpdateData(mContext, update);
					mDownloadListener.onNeedUpdate();
				}
				return 0;
			}
		});
		asyncTask.execute(0);
	}

	/**
	 * 下载保存的更新信息中的apk，进度通过DownloadListener通知
	 */
	public void downAPKFile() {
		AsyncTaskWithoutHandler asyncTask = new AsyncTaskWithoutHandler(mContext);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
				String apkUrl = CommonUtil.getUpdateData(mContext).getApkUrl();
				String fileName = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
				File apkFile = new File(FileManager.getTorvivexSDFilePath(Global.APK_PATH, fileName));
				apkFile.getParentFile().mkdirs();
				DownloadOptions options = new DownloadOptions.Builder().context(mContext).uri(apkUrl).fPath(apkFile.getPath()).build();
				options.setDownloadListener(new TorvivexSimpleDownloadListener() {
					@Override
					public void onDownloadStarted(String uri) {
						mDownloadListener.onPreDownload();
					}

					@Override
					public void onDownloadSize(String uri, long total, long size) {
						mDownloadListener.onDownloadSize(total, size);
					}

					@Override
					public void onDownloadComplete(String uri, File file) {
						mDownloadListener.onDownloaded(file);
					}

					@Override
					public void onDownloadFailed(String uri, FailReason failReason) {
						mDownloadListener.onError();
					}
				});
				TorvivexDownload.download(options);
				return 0;
			}
		});
		asyncTask.execute(0);
	}

	/**
	 * 程序异常退出：记下异常，重新打开程序
	 */
	public void openNewApplication(Throwable ex) {
		LogUtil.e("CheckUpdateStatus", Log.getStackTraceString(ex));
		mDownloadListener.onOpenNewApplication();
	}
}
