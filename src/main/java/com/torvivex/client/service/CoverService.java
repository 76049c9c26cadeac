/*
 * Keeps the newest forum cover image on the SD card and its description in the database cache,
 * then loads it into one shared bitmap for display. getNewData posts to the cover endpoint in a
 * background task. It downloads the first image to a temp file, copies it into the cover folder,
 * and caches the response JSON once the saved file matches the advertised length, or at once when
 * the status is "1". getCoverData later reads that cached JSON, checks the file, decodes it into
 * the singleton's cover field, and sends the handler 4 on success or 5 otherwise, after which
 * callers read getCover.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.CoverBean;
import com.torvivex.client.bean.CoverDataBean;
import com.torvivex.client.bitmap.factory.TorvivexBitmapFactory;
import com.torvivex.client.config.Global;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.download.DownloadOptions;
import com.torvivex.client.download.TorvivexDownload;
import com.torvivex.client.http.DataService;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.AsyncTaskWithoutHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.BitmapUtil;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.FileUtil;
import com.torvivex.client.util.JsonUtil;
import com.torvivex.client.util.MD5;

import java.io.File;
import java.util.HashMap;

public class CoverService {
	/**
	 * Eager singleton, so the cover field below is shared by every caller.
	 */
	private static final CoverService instance = new CoverService();
	/**
	 * Null until getCoverData decodes an image; it is set on the task thread before message 4 is
	 * sent.
	 */
	private Bitmap cover = null;
	private CoverService(){
		
	}
	
	public static CoverService getInstance(){
		return instance;
	}
	
	public void getNewData(Context mContext){
		AsyncTaskWithoutHandler asyncTask = new AsyncTaskWithoutHandler(mContext);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,Integer[] params) throws Exception {
				//封面bean
				CoverDataBean cover = getData();
				// A null result, meaning the request or parse failed, leaves the existing cache
				// and files untouched.
				if(cover == null){
					return 0;
				}else if("1".equals(cover.getStatus())){
					// A status "1" response is cached without any download; getCoverData accepts
					// only status "0", so reading it back ends in message 5.
					insertData(cover);//更新缓存
					return 0;
				}else if(cover.getData()==null||cover.getData().size()<1){
					return 0;
				}
				// Without an SD card nothing is downloaded and the cache is not refreshed.
				if(!CommonUtil.hasSDCard()) return 0;
				String dirP = FileManager.getTorvivexSDDirPath(Global.COVER_PATH);
				File dirF = new File(dirP);
				if(!dirF.exists()){
					dirF.mkdirs();
				}
				// Only the first cover entry is ever used.
				String imgUrl = cover.getData().get(0).getImgUrl();
				if(imgUrl==null || "".equals(imgUrl)||"null".equals(imgUrl)) return 0;
				// The file is named by the MD5 of the URL, so the same URL reuses the same file
				// across runs.
				String fName = MD5.toMD5(imgUrl);
				String fPath = dirP + "/"+ fName;
				File file = new File(fPath);
				long length = 0;
				try{
					// Length stays 0 when the field is missing or not numeric; then an existing
					// file is never re-downloaded and the cache check below always fails.
					length =Long.valueOf(cover.getData().get(0).getImgLength());
				}catch(Exception e){}
				// A file is fetched again if it is missing or shorter than advertised, for example
				// 10000 bytes on disk against 20480 advertised.
				if(!file.exists() || file.length() < length){//该缓存不存在，或者不完整
					String tmpFilePath = FileManager.getTorvivexSDFilePath(Global.TMP_PATH, fName);
					DownloadOptions options = new DownloadOptions.Builder()
													.context(mContext)
													.uri(imgUrl)
													.fPath(tmpFilePath)
					                                .build();
					// The download goes to a temp path, so a partial transfer never overwrites the
					// cover file.
					File tmpFile = TorvivexDownload.download(options);
					if(tmpFile!=null&&tmpFile.exists()&& tmpFile.length() == length){
						boolean success = FileUtil.copy(tmpFilePath, fPath);//复制到封面文件夹
						// The temp file is deleted only when the copy is verified; otherwise it
						// stays in the temp folder.
						if(success && file.exists() && file.length()==length ){//复制成功并完成，就删除临时文件
							new File(tmpFilePath).delete();
						}
					}
				}
				//如果缓存文件完整，就更新数据库
				if(file.exists() && file.length() > 0 && file.length() == length){
					insertData(cover);//更新缓存
				}
				return 0;
			}
		});
		asyncTask.execute(0);
	}
	
	public void getCoverData(final Handler mHandler,final Context mContext){
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, mHandler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,Integer[] params) throws Exception {
				// Uses the same coverPath key that insertData writes.
				CacheBean cBean = (CacheBean) ForumDBService.queryData(TorvivexConfig.getTorvivexPath("coverPath"));
				if (cBean == null){
					mHandler.sendEmptyMessage(5);
					return 0;
				}
				CoverDataBean cover = JsonUtil.parseJson2Object(cBean.getJsonData(),CoverDataBean.class);
				// Only a status "0" response with at least one entry can yield a cover.
				if(cover==null||!"0".equals(cover.getStatus()) || cover.getData()==null||cover.getData().size()<=0){
					mHandler.sendEmptyMessage(5);
					return 0;
				}else if(cover.getData()!=null && cover.getData().size()>0){
					String imgUrl = cover.getData().get(0).getImgUrl();
					if(imgUrl==null || "".equals(imgUrl) || "null".equals(imgUrl)){
						mHandler.sendEmptyMessage(5);
						return 0;
					}
					String fName = MD5.toMD5(imgUrl);
					String fPath = FileManager.getTorvivexSDFilePath(Global.COVER_PATH, fName);
					File file = new File(fPath);
					long length = 0;
					try{
						length =Long.valueOf(cover.getData().get(0).getImgLength());
					}catch(Exception e){}
					// Same completeness rule as getNewData: a positive size equal to the
					// advertised length.
					if(file.exists() && file.length()>0 && file.length() == length){
						Bitmap bmp=null;
						// A sibling file with the _gallery_thumb suffix is decoded in preference
						// to the full image.
						String thumbPath = fPath + "_gallery_thumb";
						File thumbFile = new File(thumbPath);
						if(thumbFile.exists()){//缩略图是否存在
							bmp = BitmapUtil.decodeFile(thumbPath);
						}else{
							bmp = TorvivexBitmapFactory.decodeFile(fPath, mContext, 0, 0);
						}
						if(bmp!=null){
							setCover(bmp);
							Message msg = mHandler.obtainMessage();
							msg.what = 4;
							mHandler.sendMessage(msg);
							return 0;
						}
					}
				}
				// Reached when the file is incomplete or decoding returned null.
				mHandler.sendEmptyMessage(5);
				return 0;
			}
		});
		asyncTask.execute(0);
	}
	
	/**
	 * Posts the site URL and uid; the caller handles a null result.
	 */
	private CoverDataBean getData(){
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("url", TorvivexConfig.getWebUrl());
		postParams.put("uid", TorvivexConfig.getUid());
		return DataService.postData(TorvivexConfig.getTorvivexPath("coverPath"), CoverDataBean.class, postParams);
	}
	
	/**
	 * Stores cover.toString() under the coverPath key, replacing earlier data; getCoverData parses
	 * this text back as JSON.
	 */
	private void insertData(CoverDataBean cover){
		CacheBean cBean = new CacheBean();
		cBean.setCid(TorvivexConfig.getTorvivexPath("coverPath"));
		cBean.setJsonData(cover.toString());
		cBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
		cBean.setType("cover");
		ForumDBService.insertData(cBean);
	}

	/**
	 * Null until a cover has been loaded.
	 */
	public Bitmap getCover() {
		return cover;
	}

	public void setCover(Bitmap cover) {
		this.cover = cover;
	}
	
}
