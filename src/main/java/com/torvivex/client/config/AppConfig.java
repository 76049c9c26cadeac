/*
 * Provides one eagerly created shared instance that starts up the client. At startup it opens the
 * forum database, requests cover, ad and tail data, starts background creation of cache folders,
 * sends device info and uploads logs. It also starts and stops UpdateService and deletes
 * downloaded apk files. The database handle lives in this object, so openDB must run before
 * anything relies on it, and closeDB releases it.
 */
package com.torvivex.client.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvavio.mobileinfo.MDBYMobileInfoGetMobileInfo;
import com.torvivex.client.activity870.UpdateService;
import com.torvivex.client.db.ForumDB;
import com.torvivex.client.http.DataService;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.service.AdService;
import com.torvivex.client.service.CoverService;
import com.torvivex.client.service.TailService;
import com.torvivex.client.task.AsyncTaskWithoutHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;

import java.io.File;

/**
 * 全局应用程序配置类
 */
public class AppConfig {
	
	private static final AppConfig instance = new AppConfig();
	
	/**
	 * 论坛数据库
	 */
	private ForumDB forumDB = null;
	
	private AppConfig(){
	}
	
	public static final AppConfig getInstance(){
		return instance;
	}
	
	/**
	 * c must be an Activity, because getMobileInfo casts it; an application or service context
	 * throws ClassCastException. Folder creation is only started here, so the calls before it, or
	 * right after initConfig returns, cannot count on the folders existing yet.
	 */
	public void initConfig(Context c){
		//初始化应用数据库
		openDB(c);
		//获取最新封面信息
		CoverService.getInstance().getNewData(c);
		
		// 载入广告
		AdService.getInstance().getAdNewData("1");
		AdService.getInstance().getAdNewData("2");
		
		// 获得当前最新的尾巴信息
		TailService.getInstance().getNewTail(c);
		
		//创建文件夹
		createCacheFloder(c);
		
		//收集手机信息
		getMobileInfo((Activity)c);
		
		//统计日志上传
		DataService.uploadLog(c);
	}
	
	public void checkUpdate(Context c){
		Intent intent = new Intent(c, UpdateService.class);
		intent.putExtra("op", 1);
		c.startService(intent);
	}
	
	public void closeService(Context c){
		Intent intent = new Intent(c, UpdateService.class);
		// Any exception from stopService is swallowed, so this call never fails toward the caller.
		try{
			c.stopService(intent);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 打开数据库
	 */
	public void openDB(Context c){
		forumDB = new ForumDB(c);
		forumDB.openDB();
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDB(){
		if(forumDB != null){
			forumDB.close();
		}
	}
	
	/**
	 * 创建需要的cache文件夹
	 */
	public void createCacheFloder(final Context c){
		// 在本地创建文件夹
    	AsyncTaskWithoutHandler asyncTask = new AsyncTaskWithoutHandler(c);
    	asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>(){

			// Runs on the task's worker thread. The log folder is always created under the data
			// directory, and the other seven folders only when an SD card is present. mkdirs also
			// creates missing parents, and its result is ignored, so a failed creation goes
			// unreported.
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer[] params)
					throws Exception {
				//日志文件夹
				File dataFile = new File(FileManager.getTorvivexDataDirPath(Global.LOG_PATH));
				if(!dataFile.exists()){
					dataFile.mkdirs();
				}
				
				if(CommonUtil.hasSDCard()){
					File picFolder = new File(FileManager.getTorvivexSDDirPath(Global.PIC_PATH));
					if(!picFolder.exists()){
						picFolder.mkdirs();
					}
					
					File tmpFolder = new File(FileManager.getTorvivexSDDirPath(Global.TMP_PATH));
					if(!tmpFolder.exists()){
						tmpFolder.mkdirs();
					}
					
					File coverFolder = new File(FileManager.getTorvivexSDDirPath(Global.COVER_PATH));
					if(!coverFolder.exists()){
						coverFolder.mkdirs();
					}
					
					File apkFolder = new File(FileManager.getTorvivexSDDirPath(Global.APK_PATH));
					if(!apkFolder.exists()){
						apkFolder.mkdirs();
					}
					
					File expressionFolder = new File(FileManager.getTorvivexSDDirPath(Global.EXPRESSION_PATH));
					if(!expressionFolder.exists()){
						expressionFolder.mkdirs();
					}
					
					File phoFolder = new File(FileManager.getTorvivexSDDirPath(Global.PHO_PATH));
					if(!phoFolder.exists()){
						phoFolder.mkdirs();
					}
					
					File photoFolder = new File(FileManager.getTorvivexSDDirPath(Global.PHOTO_PATH));
					if(!photoFolder.exists()){
						photoFolder.mkdirs();
					}
				}
				return 0;
			}
    		
    	});
    	// execute returns at once, so createCacheFloder finishes before the folders exist; the
    	// callback never reads the argument 0.
    	asyncTask.execute(0);
	}
	/**
	 * 收集手机信息
	 */
	public void getMobileInfo(Activity activity) {
		MDBYMobileInfoGetMobileInfo getMobileInfo = new MDBYMobileInfoGetMobileInfo(activity);
		getMobileInfo.sendMobileInfo();
	}
	/**
	 * 删除客户端保存的apk文件
	 */
	public void clearAPKFile(){
		if(CommonUtil.hasSDCard()){
			File apkFolderFile = new File(FileManager.getTorvivexSDDirPath(Global.APK_PATH));
			if(apkFolderFile != null && apkFolderFile.exists()){
				// listFiles returns null when the path is not a readable directory, hence the
				// check; delete removes only files and empty subdirectories, so a non-empty
				// subfolder remains.
				File[] apkFiles = apkFolderFile.listFiles();
				if(apkFiles != null && apkFiles.length > 0){
					for(File apkFile : apkFiles){
						apkFile.delete();
					}
				}
			}
		}
	}
}
