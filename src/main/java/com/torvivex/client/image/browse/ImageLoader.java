/*
 * Singleton loader that gives a listener a bitmap for a URL by checking, in order, a
 * soft-reference memory cache, a thumbnail file, the full file on external storage, and finally a
 * download. Disk and decode work runs on executorService, and results from that path reach the
 * listener through handler. postImg also fills softCache, so later requests return at once.
 * Requests for the same URL join one running download: downloadPic finds it in sMap and chains
 * listeners so each caller gets progress and the outcome.
 */
package com.torvivex.client.image.browse;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.torvivex.client.bitmap.factory.TorvivexBitmapFactory;
import com.torvivex.client.config.Global;
import com.torvivex.client.download.DownloadOptions;
import com.torvivex.client.download.TorvivexDownload;
import com.torvivex.client.download.TorvivexDownloadListener;
import com.torvivex.client.download.TorvivexSimpleDownloadListener;
import com.torvivex.client.image.loader.BasicAsyncImgLoader;
import com.torvivex.client.listener.ImageLoadingListener;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.util.BitmapUtil;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.FileUtil;

import java.io.File;
import java.lang.ref.SoftReference;

public class ImageLoader extends BasicAsyncImgLoader{

	private static final ImageLoader instance = new ImageLoader();
	public static ImageLoader getInstance(){return instance;}
	
	private ImageLoader(){
	}

	public void initImageLoader(Context context) {
		initBaseLoader(context);
	}
	
	/**
	 * onLoadingStarted always fires first. Failure for an empty URL or a missing SD card (null
	 * reason), and a cache hit, are reported directly on the calling thread. A soft reference may
	 * be cleared or its bitmap recycled, so both are checked before reuse.
	 */
	public void displayImage(final String url,final ImageLoadingListener loadListener) {
		loadListener.onLoadingStarted(url);
		if(TextUtils.isEmpty(url))
			loadListener.onLoadingFailed(url,null);
		else if(!CommonUtil.hasSDCard())
			loadListener.onLoadingFailed(url,null);
		else {
			SoftReference<Bitmap> softBmp = softCache.get(url);
			if (softBmp != null) {
				Bitmap bmp = softBmp.get();
				if (bmp != null && !bmp.isRecycled()) {
					loadListener.onLoadingComplete(url,bmp);
					return;
				}
			}
			
			Thread displayImgTask = new Thread(new Runnable() {
				@Override
				public void run() {
					// The file name is the URL's hash code as text, e.g. a hash of -123 gives
					// "-123", and the thumbnail path is the full path plus "_thumb".
					String fileName = "" + url.hashCode();
					String filePath = FileManager.getTorvivexSDFilePath(Global.PIC_PATH,fileName);
					String thumbPath = filePath + "_thumb";
					
					File thumbFile = new File(thumbPath);
					Bitmap bmp = null;
					// A thumbnail that decodes wins; a decode exception leaves bmp null and falls
					// through to the full file.
					if(thumbFile.exists()){
						try {
							bmp = BitmapUtil.decodeFile(thumbPath);
						} catch (Exception e) {
						}
						if (bmp != null) {
							postImg(url, bmp,loadListener);
							return;
						}
					}
					File file = new File(filePath);
					if (file.exists()) {
						try {
							bmp = TorvivexBitmapFactory.decodeFile(filePath,mContext);
						} catch (Exception e) {
						}
						// An existing full file that fails to decode is reported as a failure and
						// is not downloaded again.
						if (bmp != null) {
							postImg(url, bmp,loadListener);
						} else {
							postFailed(url, null,loadListener);
						}
					}else{
						downloadPic(url, file,loadListener);
					}
				}
			});

			executorService.submit(displayImgTask);//start task
		}
	}
	


	private void downloadPic(final String url,final File targetFile,final ImageLoadingListener loadListener) {
		
		TorvivexDownloadListener downloadListener = new TorvivexSimpleDownloadListener() {
			
			int last_p = 0;
			
			@Override
			public void onDownloadStarted(final String uri) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadListener.onLoadingStarted(uri);
					}
				});
			}
			
			@Override
			public void onDownloadSize(final String uri,final long total,final long size) {
				// Progress is reduced to a whole percent and posted only when it changes, e.g.
				// size 500 of total 2000 gives 25; a zero total gives 0. The percent is passed in
				// the size slot of onLoadingSize.
				final int this_p = (total!=0 ? (int)(100 * size / total) : 0);
				if(this_p != last_p){
					last_p = this_p;
					handler.post(new Runnable() {
						@Override
						public void run() {
							loadListener.onLoadingSize(uri,total,this_p);
						}
					});
				}
			}
			
			@Override
			public void onDownloadFailed(String uri,FailReason failReason) {
				postFailed(uri,failReason,loadListener);
			}

			@Override
			public void onDownloadComplete(String uri,File file) {
				SoftReference<Bitmap> done = softCache.get(url);//同一下载的另一个请求已解出图片
				if (done != null && done.get() != null) {
					postImg(url, done.get(), loadListener);
					return;
				}
				boolean success = FileUtil.copy(file.getPath(), targetFile.getPath());
				// Equal lengths confirm the copy is complete before decoding. On success only the
				// temp file is deleted, and targetFile stays as the disk cache.
				if (success && targetFile.exists() && targetFile.length()==file.length()) {
					try {
						Bitmap bmp = TorvivexBitmapFactory.decodeFile(targetFile.getPath(),mContext);
						if (bmp != null) {
							postImg(url, bmp,loadListener);
							file.delete();
							return;
						}
					} catch (Exception e) {
					}
				}
				targetFile.delete();//不完整或解不出的文件不留，下次重新下载
				file.delete();
				postFailed(uri,null,loadListener);
			}
		};
		
		DownloadOptions options = null;
		try {
			options = (DownloadOptions) sMap.get(url);
		} catch (Exception e) {
		}
		
		// A non-null entry means a download for this URL is registered. The earlier listener runs
		// first, so when it succeeds its postImg has filled softCache before the later listener
		// checks it.
		if (options != null) {
			final TorvivexDownloadListener earlier = options.getDownloadListener();
			final TorvivexDownloadListener later = downloadListener;
			options.setDownloadListener(new TorvivexSimpleDownloadListener() {//先来的请求照样得到进度和结果
				@Override
				public void onDownloadSize(String uri, long total, long size) {
					earlier.onDownloadSize(uri, total, size);
					later.onDownloadSize(uri, total, size);
				}

				@Override
				public void onDownloadComplete(String uri, File file) {
					earlier.onDownloadComplete(uri, file);
					later.onDownloadComplete(uri, file);
				}

				@Override
				public void onDownloadFailed(String uri, FailReason failReason) {
					earlier.onDownloadFailed(uri, failReason);
					later.onDownloadFailed(uri, failReason);
				}
			});
			File tmpFile = new File(options.getFPath());
			// The joining request gets an immediate progress report: the temp file's current
			// length against the registered total.
			downloadListener.onDownloadSize(url,options.getfLength(),tmpFile.length());
		}else{
			String tmpFilePath = FileManager.getTorvivexSDFilePath(Global.TMP_PATH,targetFile.getName());
			options = new DownloadOptions.Builder()
	        .context(mContext)
	        .uri(url)
	        .fPath(tmpFilePath)
	        .build();
			options.setDownloadListener(downloadListener);
			// The entry exists only from put until download() returns, which bounds the time in
			// which other requests can join.
			sMap.put(url, options);
			TorvivexDownload.download(options);
			sMap.remove(url);
		}
	}

	private void postImg(final String url,final Bitmap bmp,final ImageLoadingListener loadListener) {
		// Caching before posting lets a displayImage call that arrives before the listener runs
		// already hit the cache.
		softCache.put(url, new SoftReference<Bitmap>(bmp));
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadListener.onLoadingComplete(url,bmp);
			}
		});
	}
	
	private void postFailed(final String url,final FailReason failReason,final ImageLoadingListener loadListener){
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadListener.onLoadingFailed(url,failReason);
			}
		});
	}
}
