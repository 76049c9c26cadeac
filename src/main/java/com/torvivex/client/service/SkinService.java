/*
 * Downloads a named theme archive in the background and reports the outcome to a Handler. The
 * remote URL is the configured themePath plus the theme name and "_android.zip", while the local
 * copy is saved as the theme name plus ".zip" under Global.THEME_PATH through FileManager.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.config.Global;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.download.TorvivexDownload;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;

import java.io.File;

public class SkinService {

	private Context mContext;
	
	public SkinService(Context context){
		this.mContext = context;
	}
	
	/**
	 * 皮肤下载
	 * @param handler: 接收异步线程的线程对象
	 * @param themeName: 皮肤名称
	 * @return void
	 */
	public void loadPic(final Handler handler,final String themeName){
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,Integer[] params) throws Exception {
				String allPath = "";
				String zipTailStr = "_android.zip";
				allPath = TorvivexConfig.getTorvivexPath("themePath");
				// For a theme named blue the URL ends in blue_android.zip and the file is saved as
				// blue.zip.
				allPath = allPath + themeName + zipTailStr;
				System.out.println("skinService url = "+allPath);
				if(allPath == null || "".equals(allPath)){
					handler.sendEmptyMessage(5);//请求失败
					return 0;
				}else{
					String fileName = themeName + ".zip";
					String filePath = Global.THEME_PATH;
					String savePath = FileManager.getTorvivexSDFilePath(filePath, fileName);
					File dataFile = new File(savePath);
					// The theme folder is created first so the download has a parent directory to
					// write into.
					if(!dataFile.getParentFile().exists()){//theme文件夹
						dataFile.getParentFile().mkdirs();
					}
					File file = TorvivexDownload.download(allPath, dataFile,mContext);
					System.out.println("skinService file = "+(file != null ? file.getAbsolutePath() : null));
					
					// The theme name travels in obj with both outcomes: 4 when download returns a
					// file and 6 when it returns null.
					Message msg = new Message();
					msg.obj = themeName;
					if(file!=null){
						msg.what = 4;//下载成功
					}else{
						msg.what = 6;//下载失败
					}
					handler.sendMessage(msg);
				}
				return 0;
			}
		});
		asyncTask.execute(0);
	}
}
