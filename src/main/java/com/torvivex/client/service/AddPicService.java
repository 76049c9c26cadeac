/*
 * Turns an image source, either a temporary file path or an Intent result carrying a Uri or a
 * "data" bitmap extra, into a JPEG at a target path. The image is scaled so that its longer side
 * is at most 640 px. The work runs in a background task, and results reach the caller's Handler as
 * 8195 with the saved path, then 8196 with the bitmap, or 8197 when nothing was saved.
 * compressPic(String) decodes with a sample size and then scales through compressPic(Bitmap),
 * recycling intermediate bitmaps. createPicFile and createPicTmpFile make empty files under the
 * photo directories for callers to use as targets.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.config.Global;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.task.AsyncTaskNoProgress;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.BitmapUtil;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AddPicService {
	private static final AddPicService instance = new AddPicService();

	private AddPicService() {
	}

	public static AddPicService getInstance() {
		return instance;
	}

	/**
	 * A missing tmpPath file gives a null bitmap, which picDeal turns into a false result and the
	 * 8197 message.
	 */
	public void addPic(final Context mContext, final Handler mHandler, final String tmpPath, final String picPath) {
		AsyncTaskWithHandler mTask = new AsyncTaskWithHandler(mContext, mHandler);
		mTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer... params) throws Exception {
				try {
					boolean isOk = picDeal(mContext, getBitmap(mContext, tmpPath), new File(picPath), mHandler);
					if (!isOk) {
						// 8197 is the single failure signal; on success picDeal has already sent
						// 8195 and 8196.
						mHandler.sendEmptyMessage(8197);
					}
				} finally {
					// Requests a collection after every attempt, even when an exception escapes.
					System.gc();
				}
				return 0;
			}
		});
		mTask.execute(0);
	}

	public void addPic(final Context mContext, final Handler mHandler, final Intent mData, final String picPath) {
		AsyncTaskNoProgress mTask = new AsyncTaskNoProgress(mContext, mHandler);
		mTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer... params) throws Exception {
				Uri mImageCaptureUri = mData.getData();
				Bitmap image = null;
				Bitmap bmp = null;
				try {
					if (mImageCaptureUri != null) {
						try {
							// A failed decode is swallowed; image stays null and the caller gets
							// 8197.
							image = getBitmap(mContext, mImageCaptureUri);
						} catch (Exception e) {

						}
					} else {
						Bundle extras = mData.getExtras();
						if (extras != null) {
							bmp = (Bitmap) extras.getParcelable("data");
							// A bitmap whose sides are both at most 640 is kept as it is;
							// otherwise it is scaled, for example 1280x720 becomes 640x360.
							if (bmp == null || bmp.getWidth() <= 640 && bmp.getHeight() <= 640) {
								image = bmp;
							} else {
								image = compressPic(bmp);
							}
						}
					}
					boolean isOk = picDeal(mContext, image, new File(picPath), mHandler);
					if (!isOk) {
						mHandler.sendEmptyMessage(8197);
					}
				} finally {
					// The extra bitmap is recycled only when a scaled copy replaced it; image
					// itself goes to the Handler in the 8196 message, so it is never recycled
					// here.
					if (bmp != null) {
						if (image != null && image != bmp) {
							bmp.recycle();
						}
					}
					System.gc();
				}
				return 0;
			}
		});
		mTask.execute(0);
	}

	private Bitmap getBitmap(Context mContext, Uri uri) {
		// A Uri that cannot be resolved to a file path yields null instead of an exception.
		String picPath = CommonUtil.uri2path(mContext, uri);
		if (picPath == null) {
			return null;
		}
		return getBitmap(mContext, picPath);
	}

	private Bitmap getBitmap(Context mContext, String picPath) {
		File picFile = new File(picPath);
		if (!picFile.exists()) {
			return null;
		}
		return compressPic(picPath);
	}

	/**
	 * Reads only the bounds first, then picks a sample size from the ratio of the longer side to
	 * 640. It rounds when the ratio is above 3 and truncates otherwise: 4000x3000 gives 6.25 and
	 * sample 6, while 1500x1000 gives 2.34 and sample 2. Ratios below 2 give sample 1, a full-size
	 * decode.
	 */
	private Bitmap compressPic(String picPath) {
		Bitmap bitmap = null;
		Bitmap thumb = null;
		boolean flag = false; //标记位,仅仅在后面补救处理中使用.
		try {
			BitmapFactory.Options options = BitmapUtil.createBitmapInJustDecodeBounds(picPath);
			int sampleSize = 1;
			float multiple = 1.0F;
			if (options.outWidth > 640 || options.outHeight > 640) {
				if (options.outWidth > options.outHeight) {
					multiple = options.outWidth / 640.0F;
				} else {
					multiple = options.outHeight / 640.0F;
				}
				//压缩系数大于3时四舍五入取采样率，否则向下取整
				if (multiple > 3.0F) {
					sampleSize = Math.round(multiple);
				} else {
					sampleSize = (int) multiple;
				}
			}
			//先按采样率解码，减少内存占用
			bitmap = BitmapUtil.decodeFile(picPath, sampleSize);
			//如果image图片的宽/高小于640,可以不做处理,否则进行缩略图处理
			if (multiple > 1.0F) {
				// The sampled image is usually still larger than 640, so it is scaled exactly to
				// 640 on its longer side.
				thumb = compressPic(bitmap);
			} else {
				// Images no larger than 640 on either side are returned as decoded, with no
				// scaling.
				return bitmap;
			}
		} catch (Exception e) {
			if (flag && bitmap != null) { //如果图片不为空，而压缩抛出异常，就回收此图片
				if (thumb != bitmap) {
					bitmap.recycle();
				}
			}
			return null;
		} finally {//仅仅是为了进行一次补救处理，目的在于不漏回收.
			// A return inside finally replaces any return from try or catch, so once a thumbnail
			// exists it is what the caller gets. The sampled source is recycled unless it is the
			// same object.
			if (thumb != null) {
				if (thumb != null && bitmap != null) {
					//缩略图已生成，回收原图
					if (thumb != bitmap) {
						bitmap.recycle();
					}
				}
				return thumb;
			}
		}
		if (thumb != null && bitmap != null) {
			if (thumb != bitmap) {
				bitmap.recycle();
			}
		}
		// Reached only when scaling produced no thumbnail; the sampled bitmap is returned
		// unscaled.
		return bitmap;
	}

	/**
	 * The longer side becomes 640 and the other keeps the ratio in integer math: 1000x750 gives
	 * 640x480, and a square goes to the else branch and becomes 640x640.
	 */
	private Bitmap compressPic(Bitmap bitmap) {
		int newHeight = 0;
		int newWidth = 0;
		if (bitmap.getWidth() > bitmap.getHeight()) {
			newWidth = 640;
			newHeight = newWidth * bitmap.getHeight() / bitmap.getWidth();
		} else {
			newHeight = 640;
			newWidth = newHeight * bitmap.getWidth() / bitmap.getHeight();
		}
		return BitmapUtil.createThumbByBitmap(bitmap, newWidth, newHeight);
	}

	/**
	 * Writes the bitmap as a JPEG at Global.UPLOAD_PIC_COMPRESS_QUALITY, overwriting the file. It
	 * returns false for a null image, a failed compress, or any exception.
	 */
	private boolean picDeal(Context mContext, Bitmap image, File file, Handler handler) {
		boolean success = false;
		FileOutputStream outStream = null;
		if (image != null) {
			try {
				outStream = new FileOutputStream(file);
				if (image.compress(Bitmap.CompressFormat.JPEG, Global.UPLOAD_PIC_COMPRESS_QUALITY, outStream)) {
					// The path message is sent before the bitmap message, so the Handler sees them
					// in that order.
					Message path_msg = handler.obtainMessage(8195, file.getPath());
					handler.sendMessage(path_msg);
					Message bitmap_msg = handler.obtainMessage(8196, image);
					handler.sendMessage(bitmap_msg);
					success = true;
				}
			} catch (Exception e) {
				success = false;
			} finally {
				if (outStream != null) {
					try {
						outStream.flush();
						outStream.close();
					} catch (IOException e) {
					}
				}
				System.gc();
			}
		}
		return success;
	}

	/**
	 * 1、始终创建SD卡文件
	 */
	public File createPicFile(Context mContext) {
		// Makes sure the photo directory exists before creating the file. The name is the MD5 of
		// the MAC address plus the current millis, or the bare millis if MD5 returns null.
		File photoDir = new File(FileManager.getTorvivexDataDirPath(Global.PHO_PATH));
		if (!photoDir.exists()) {
			photoDir.mkdirs();
		}
		String fName = MD5.toMD5(CommonUtil.getMacAddress(mContext) + System.currentTimeMillis());
		if (fName == null) {
			fName = String.valueOf(System.currentTimeMillis());
		}
		try {
			File file = new File(FileManager.getTorvivexSDFilePath(Global.PHO_PATH, fName));
			// createNewFile returns false if the file already exists, so this method returns null
			// then and on an IOException.
			if (file.createNewFile()) {
				return file;
			}
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * 1、始终创建SD卡文件
	 */
	public File createPicTmpFile(String picName) {
		File photoDir = new File(FileManager.getTorvivexDataDirPath(Global.PHOTO_PATH));
		if (!photoDir.exists()) {
			photoDir.mkdirs();
		}
		try {
			// Returns null if a file with picName already exists or creation fails, so callers
			// must check for null.
			File file = new File(FileManager.getTorvivexSDFilePath(Global.PHOTO_PATH, picName));
			if (file.createNewFile()) {
				return file;
			}
		} catch (IOException e) {
		}
		return null;
	}

}
