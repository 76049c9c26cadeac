/*
 * Singleton loader that turns an image URL into a Bitmap and reports success or failure to an
 * ImageLoadingListener on the handler. It checks a soft memory cache synchronously, then on the
 * executor tries a thumbnail file, a stored file named from the URL hash, and a download into a
 * temporary file copied into place, or streams the URL when there is no external storage. Each
 * success is soft-cached before onLoadingComplete is posted. initImageLoader hands the context to
 * the base loader and should come first, because downloads and the compressing decoder use
 * mContext.
 */
package com.torvivex.client.image.loader;

import android.content.Context;
import android.graphics.Bitmap;

import com.torvivex.client.bitmap.factory.TorvivexBitmapFactory;
import com.torvivex.client.config.Global;
import com.torvivex.client.download.DownloadOptions;
import com.torvivex.client.download.TorvivexDownload;
import com.torvivex.client.image.browse.FailReason;
import com.torvivex.client.listener.ImageLoadingListener;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.util.BitmapUtil;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

/**
 * 异步加载图片方式， 加载结果通过 {@link ImageLoadingListener}返回
 */
public class AsyncImageLoader extends BasicAsyncImgLoader {

	/**
	 * Created eagerly at class load; the private constructor keeps this the only instance.
	 */
	private static final AsyncImageLoader instance = new AsyncImageLoader();

	public static AsyncImageLoader getInstance() {
		return instance;
	}

	private AsyncImageLoader() {

	}

	public void initImageLoader(Context context) {
		initBaseLoader(context);
	}

	/**
	 * 根据指定的URL,异步回调方式加载图片
	 * <p>
	 * 图片缓存到SD卡或媒体空间
	 * </p>
	 * 
	 * @param imgUrl
	 *            指定要加载图片的URL
	 * @param loadListener
	 *            加载结果回调
	 */
	public Bitmap imageLoader(final String imgUrl, final boolean compress,
			final ImageLoadingListener loadListener) {
		// A live cached bitmap returns at once with no listener call; otherwise null is returned
		// and the outcome comes only through the listener.
		SoftReference<Bitmap> imgSoft = softCache.get(imgUrl);
		if (imgSoft != null) {
			Bitmap cache = imgSoft.get();
			if (cache != null) {
				return cache;
			}
		}

		executorService.submit(new Runnable() {
			@Override
			public void run() {
				if (startLoading(imgUrl, null, true)) {// 等同一Url的加载结束，再加入到正在下载列表中

					// The decimal hashCode of the URL names the file, so URLs with equal hash
					// codes share one stored file.
					String fName = String.valueOf(imgUrl.hashCode());

					if (CommonUtil.hasSDCard()) {
						String fPath = FileManager.getTorvivexSDFilePath(Global.PIC_PATH, fName);
						String thumbPath = fPath + "_thumb"; // 缩略图
						File thumbFile = new File(thumbPath);
						if (thumbFile.exists()) {
							Bitmap bitmap = BitmapUtil.decodeFile(thumbPath);
							if (bitmap != null) {
								postImg(imgUrl, bitmap, loadListener);
								// 图片已下载完成，判断列表中不包含该Url
								sMap.remove(imgUrl);
								return;
							}
						}
						File file = new File(fPath);
						// A stored file that will not decode is reported as failed but kept, and
						// no download is attempted for it.
						if (file.exists()) {
							Bitmap bitmap = null;
							if (compress) {
								bitmap = TorvivexBitmapFactory.decodeFile(fPath, mContext);
							} else {
								bitmap = BitmapUtil.decodeFile(fPath);
							}
							if (bitmap != null) {
								postImg(imgUrl, bitmap, loadListener);
								// 图片已下载完成，判断列表中不包含该Url
								sMap.remove(imgUrl);
								return;
							}else{
								postFailed(imgUrl, null, loadListener);
							}
						} else {
							downloadPic(imgUrl, file, compress, loadListener);
						}
					} else {
						InputStream ipStream = null;
						Bitmap bitmap = null;
						try {
							URL url = new URL(imgUrl);
							ipStream = (InputStream) url.getContent();
							if (ipStream != null) {
								bitmap = BitmapUtil.getBitmapFromStream(ipStream);
								if (bitmap != null) {
									postImg(imgUrl, bitmap, loadListener);
								}
							}
						} catch (Exception e) {

						} finally {
							FileUtil.ipStreamClose(ipStream);
							// Reporting from finally means an exception, a null stream and
							// undecodable data all reach onLoadingFailed once.
							if(bitmap==null){
								postFailed(imgUrl,null,loadListener);
							}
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
	 * Runs on the worker: downloads into TMP_PATH, registers the options in sMap during the
	 * download, then decodes from whichever source yields a bitmap.
	 */
	private void downloadPic(final String imgUrl, final File targetFile, final boolean compress,
			final ImageLoadingListener loadListener) {
		File tmpFile = null;
		Bitmap bitmap = null;
		String tmpFilePath = FileManager.getTorvivexSDFilePath(Global.TMP_PATH, targetFile.getName());

		DownloadOptions options = new DownloadOptions.Builder().context(mContext).uri(imgUrl).fPath(tmpFilePath)
				.build();
		sMap.put(imgUrl, options);

		tmpFile = TorvivexDownload.download(options);
		try {
			// A bitmap cached for this URL during the download takes precedence; the downloaded
			// temporary file is then left in place.
			SoftReference<Bitmap> imgSoft = softCache.get(imgUrl);
			if (imgSoft != null && (bitmap = imgSoft.get()) != null) {
				postImg(imgUrl, bitmap, loadListener);
			} else {
				if (tmpFile != null && tmpFile.exists()) {
					boolean success = FileUtil.copy(tmpFilePath, targetFile.getPath());
					// The copy is trusted only when target and temporary lengths match; a short
					// copy leaves bitmap null, which triggers cleanup and failure below.
					if (success && targetFile.exists()
							&& (targetFile.length() == tmpFile.length())) {
						if (compress) {
							bitmap = TorvivexBitmapFactory.decodeFile(targetFile.getPath(),
									mContext);
						} else {
							bitmap = BitmapUtil.decodeFile(targetFile.getPath());
						}
						if (bitmap != null) {
							postImg(imgUrl, bitmap, loadListener);
							tmpFile.delete();// 删除临时文件
						}
					}
				} else {
					// With no temporary file returned, a target file that already exists is
					// decoded directly instead.
					if (targetFile.exists()) {
						if (compress) {
							bitmap = TorvivexBitmapFactory.decodeFile(targetFile.getPath(),
									mContext);
						} else {
							bitmap = BitmapUtil.decodeFile(targetFile.getPath());
						}
						if (bitmap != null) {
							postImg(imgUrl, bitmap, loadListener);
						}
					}
				}
			}
		} catch (Exception e) {

		} finally {
			// Every path that ends without a bitmap, exceptions included, deletes both files so
			// the next call downloads again, and reports failure once.
			if (bitmap==null) {
				targetFile.delete();// 不完整或解不出的文件不留，下次重新下载
				if (tmpFile != null) {
					tmpFile.delete();
				}
				postFailed(imgUrl,null,loadListener);
			}
			sMap.remove(imgUrl);
		}
	}

	private void postImg(final String imgUrl, final Bitmap bitmap,
			final ImageLoadingListener loadListener) {
		softCache.put(imgUrl, new SoftReference<Bitmap>(bitmap));
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadListener.onLoadingComplete(imgUrl, bitmap);
			}
		});
	}

	/**
	 * Every caller in this class passes a null FailReason.
	 */
	private void postFailed(final String url,final FailReason failReason,
			final ImageLoadingListener loadListener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadListener.onLoadingFailed(url,failReason);
				
			}
		});
	}

}
