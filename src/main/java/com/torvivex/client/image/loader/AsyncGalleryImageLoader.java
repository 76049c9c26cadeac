/*
 * Loads one image for a file name and URL fixed at construction. It checks, in order, a soft
 * memory cache keyed by the URL, a "_thumb" file beside the stored file, the stored file itself,
 * and then the network. With external storage a missing file is downloaded on the executor into a
 * temporary path, copied into place and decoded. Without storage the URL content is decoded
 * directly. Background results are cached and handed to the ImageCallback on the handler, while
 * the synchronous return is the bitmap field as it stands when work is queued.
 */
package com.torvivex.client.image.loader;

import android.content.Context;
import android.graphics.Bitmap;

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

public class AsyncGalleryImageLoader extends BasicAsyncImgLoader {
	private String fileName = null;
	private String filePath = null;
	private String imgUrl = null;
	/**
	 * Written by the calling thread and by the worker task, and read by postImg when the callback
	 * runs.
	 */
	private Bitmap bitmap = null;

	public AsyncGalleryImageLoader(Context context, String fName, String url) {
		initBaseLoader(context);
		fileName = fName;
		imgUrl = url;
	}

	public Bitmap loadBitmap(final ImageCallback imgCallback) {
		SoftReference<Bitmap> imgSoft = softCache.get(imgUrl);
		if (imgSoft != null) {
			bitmap = imgSoft.get();
			if (bitmap != null) {
				return bitmap;
			}
		}

		if (CommonUtil.hasSDCard()) {
			filePath = FileManager.getTorvivexSDFilePath(Global.PIC_PATH, fileName);
			String thumbPath = filePath + "_thumb"; // 缩略图
			File thumbFile = new File(thumbPath);
			if (thumbFile.exists()) {
				try {
					// The thumbnail gets the plain decode; only the full file goes through the
					// factory that takes the context.
					bitmap = BitmapUtil.decodeFile(thumbPath);
				} catch (Exception e) {

				}
				if (bitmap != null) {
					softCache.put(imgUrl, new SoftReference<Bitmap>(bitmap));
					return bitmap;
				}
			}
			File file = new File(filePath);
			if (file.exists()) {
				try {
					bitmap = TorvivexBitmapFactory.decodeFile(filePath,
							mContext);
				} catch (Exception e) {

				}
				// A stored file that exists but will not decode starts no download, so no callback
				// fires and the field value is returned.
				if (bitmap != null) {
					softCache.put(imgUrl, new SoftReference<Bitmap>(bitmap));
					return bitmap;
				}
			} else {
				downloadPic(file, imgCallback);
			}
		} else {
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					if (startLoading(imgUrl, null, false)) {

						InputStream ipStream = null;
						try {
							URL url = new URL(imgUrl);
							ipStream = (InputStream) url.getContent();
							if (ipStream != null) {
								bitmap = BitmapUtil.getBitmapFromStream(ipStream);
								if (bitmap != null) {
									postImg(imgCallback);
								}
							}
						} catch (Exception e) {

						} finally {
							FileUtil.ipStreamClose(ipStream);
						}

						// The URL leaves sMap whether the stream decoded, returned null or threw.
						sMap.remove(imgUrl);
					}
				}
			});
		}
		return bitmap;
	}

	private void postImg(final ImageCallback imgCallback) {
		softCache.put(imgUrl, new SoftReference<Bitmap>(bitmap));
		handler.post(new Runnable() {
			@Override
			public void run() {
				imgCallback.imgLoaded(bitmap, imgUrl);
			}
		});
	}

	private void downloadPic(final File targetFile, final ImageCallback imgCallback) {
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				if (startLoading(imgUrl, imgUrl, false)) {

					try {
						File tmpFile = null;
						String tmpFilePath = FileManager.getTorvivexSDFilePath(Global.TMP_PATH, targetFile.getName());

						DownloadOptions options = new DownloadOptions.Builder().context(mContext).uri(imgUrl)
								.fPath(tmpFilePath).build();
						sMap.put(imgUrl, options);
						tmpFile = TorvivexDownload.download(options);
						if (tmpFile != null && tmpFile.exists()) {
							// The copy counts only if the target length equals the temporary
							// file's; for example, a 40000-byte download copied as 39000 bytes is
							// rejected and both files are deleted below.
							boolean success = FileUtil.copy(tmpFilePath, targetFile.getPath());
							if (success && targetFile.exists()
									&& (targetFile.length() == tmpFile.length())) {
								try {
									bitmap = TorvivexBitmapFactory.decodeFile(targetFile.getPath(), mContext);
									if (bitmap != null) {
										postImg(imgCallback);
										// The temporary file is deleted here only after a
										// successful decode and post.
										tmpFile.delete();
									}
								} catch (Exception e) {

								}
							}
							if (bitmap == null) {
								targetFile.delete();// 不完整或解不出的文件不留，下次重新下载
								tmpFile.delete();
							}
						}
					} catch (Exception e) {

					} finally {
						// Runs even when the download throws, so the in-progress entry for the URL
						// never outlives this task.
						sMap.remove(imgUrl);
					}
				}
			}
		});

	}

	/**
	 * Called on the handler's thread with the decoded bitmap and the URL it came from.
	 */
	public interface ImageCallback {
		void imgLoaded(Bitmap loadedImage, String imgUrl);
	}
}
