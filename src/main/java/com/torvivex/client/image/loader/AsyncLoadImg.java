/*
 * Per-view loader bound to one URL and ImageView at construction. loadImg returns a live cached
 * bitmap at once; otherwise, on the executor, it tries a thumbnail, a stored file named from the
 * URL hash, a download, or a direct stream when there is no external storage. It shows the result
 * through the base displayer on the handler. The bitmap and file path are instance fields written
 * by the worker and read by postImg.
 */
package com.torvivex.client.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torvivex.client.bitmap.factory.TorvivexBitmapFactory;
import com.torvivex.client.config.Global;
import com.torvivex.client.download.DownloadOptions;
import com.torvivex.client.download.TorvivexDownload;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.util.BitmapUtil;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

public class AsyncLoadImg extends BasicAsyncImgLoader {
	private String fPath = null;
	private String imgUrl = null;
	/**
	 * Set by the worker thread and read later on the handler thread by postImg.
	 */
	private Bitmap bitmap = null;
	private ImageView imgView;

	public AsyncLoadImg(Context context, String url, ImageView imgView, boolean compress) {
		initBaseLoader(context);	
		imgUrl = url;
		this.imgView = imgView;
		// compress is inherited; it picks the context-aware factory decode over the plain decode
		// for the full file.
		this.compress=compress;
	}

	public Bitmap loadImg() {
		SoftReference<Bitmap> imgSoft = softCache.get(imgUrl);
		if (imgSoft != null) {
			bitmap = imgSoft.get();
			if (bitmap != null) {
				return bitmap;
			}
		}

		executorService.submit(new Runnable() {
			@Override
			public void run() {
				if (startLoading(imgUrl, imgUrl, true)) {
					// The decimal hashCode of the URL names the stored file, so URLs with equal
					// hashes share it.
					String fName = String.valueOf(imgUrl.hashCode());
					
					if (CommonUtil.hasSDCard()) {
						fPath = FileManager.getTorvivexSDFilePath(Global.PIC_PATH, fName);
						String thumbPath = fPath + "_thumb"; // 缩略图
						File thumbFile = new File(thumbPath);
						if (thumbFile.exists()) {
							bitmap = BitmapUtil.decodeFile(thumbPath);
							if (bitmap != null) {
								postImg();
								// 图片已下载完成，判断列表中不包含该Url
								sMap.remove(imgUrl); 
								return;
							}
						}
						File file = new File(fPath);
						if (file.exists()) {
							if (compress) {
								bitmap = TorvivexBitmapFactory.decodeFile(fPath, mContext);
							} else {
								bitmap = BitmapUtil.decodeFile(fPath);
							}
							if (bitmap != null) {
								postImg();
							}
						} else {
							// The download runs synchronously on this worker, and its own cleanup
							// removes the URL from sMap.
							downloadPic(file);
						}
					} else {
						InputStream ipStream = null;
						try {
							URL url = new URL(imgUrl);
							ipStream = (InputStream) url.getContent();
							if (ipStream != null) {
								bitmap = BitmapUtil.getBitmapFromStream(ipStream);
								if (bitmap != null) {
									postImg();
								}
							}
						} catch (Exception e) {

						} finally {
							FileUtil.ipStreamClose(ipStream);
						}
					}
					// 图片下载完成，从下载列表中删除此URL
					sMap.remove(imgUrl);
				}
			}

		});

		return null;
	}

	
	/**
	 * Downloads to a TMP_PATH file with the target's name and copies it over. It accepts the copy
	 * only when the lengths match and decodes into the bitmap field.
	 */
	private void downloadPic(final File targetFile) {
		File tmpFile = null;
		String tmpFilePath = FileManager.getTorvivexSDFilePath(Global.TMP_PATH, targetFile.getName());

		DownloadOptions options = new DownloadOptions.Builder().context(mContext).uri(imgUrl).fPath(tmpFilePath)
				.build();
		sMap.put(imgUrl, options);
		tmpFile = TorvivexDownload.download(options);
		if (tmpFile!=null&&tmpFile.exists()) {
			boolean success = FileUtil.copy(tmpFilePath, targetFile.getPath());
			if(success&&targetFile.exists()&&(targetFile.length() == tmpFile.length())){
				try {
					if (compress) {
						bitmap = TorvivexBitmapFactory.decodeFile(targetFile.getPath(), mContext);
					}else{
						bitmap=BitmapUtil.decodeFile(targetFile.getPath());
					}
					if(bitmap!=null){
						postImg();
						tmpFile.delete();//删除临时文件
					}
				} catch (Exception e) {

				}
			}
		}
		// Cleanup is skipped when the download returned no file; otherwise an undecodable or short
		// copy is removed so the next load downloads again.
		if (bitmap == null && tmpFile != null) {
			targetFile.delete();// 不完整或解不出的文件不留，下次重新下载
			tmpFile.delete();
		}
		sMap.remove(imgUrl);
	}

	private void postImg() {
		softCache.put(imgUrl, new SoftReference<Bitmap>(bitmap));
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The Bitmap returned by display is ignored; the view shows whatever the displayer
				// sets.
				displayer.display(bitmap, imgView);
			}
		});
	}
}
