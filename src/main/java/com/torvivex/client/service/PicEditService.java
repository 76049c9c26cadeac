/*
 * Does bitmap work on background tasks: decoding a file, rotating a bitmap, and writing a bitmap
 * to a JPEG file with an optional thumbnail. Each method puts its work in a callback on a one-shot
 * task and starts it with a single dummy parameter. Results come back only as Messages to the
 * caller's Handler, so callers read msg.what and msg.obj rather than a return value.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity870.R;
import com.torvivex.client.config.Global;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.AsyncTaskWithoutHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;

public class PicEditService {
	private PicEditService() {

	}

	/**
	 * Created eagerly, so getInstance never returns null and needs no locking.
	 */
	private static final PicEditService instance = new PicEditService();

	public static PicEditService getInstance() {
		return instance;
	}
	
	/**
	 * 创建位图
	 */
	public void createBitmap(final Context mContext, final Handler mHandler,
			final String picPath) {
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext,
				mHandler);
		asyncTask
				.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
					@Override
					public Integer call(UserTask<Integer, Void, Integer> task,
							Integer[] params) throws Exception {
						// The decoded bitmap goes out as obj with what 4; an exception here leaves
						// call without this method sending any message.
						Bitmap bmp = BitmapUtil.decodeFile(picPath);
						Message msg = mHandler.obtainMessage(4);
						msg.obj = bmp;
						mHandler.sendMessage(msg);
						return 0;
					}
				});
		asyncTask.execute(new Integer[] { 0 });
	}
	
	/**
	 * 旋转位图
	 */
	public void rotateBitmap(final Context mContext, final Handler mHandler,
			final Bitmap bmp, final int rotate) {
		AsyncTaskWithoutHandler asyncTask = new AsyncTaskWithoutHandler(
				mContext);
		asyncTask
				.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
					@Override
					public Integer call(UserTask<Integer, Void, Integer> task,
							Integer[] params) throws Exception {
						Bitmap rBmp = null;
						try {
							// On success the rotated bitmap goes as obj and arg1 carries the
							// angle, so the receiver knows which rotation it got; any exception
							// sends the empty message 4098 instead.
							rBmp = BitmapUtil.rotateBitmap(bmp, rotate);
							Message msg = mHandler.obtainMessage(5);
							msg.obj = rBmp;
							msg.arg1 = rotate;
							mHandler.sendMessage(msg);
						} catch (Exception e) {
							mHandler.sendEmptyMessage(4098);
						} finally {
							System.gc();
						}
						return 0;
					}
				});
		asyncTask.execute(new Integer[] { 0 });
	}
	
	/**
	 * 保存图片
	 * 
	 * @param needThumb 是否需要缩略图
	 */
	public void copyBitmap(final Context mContext, final Handler mHandler,
			final String picPath, final Bitmap bmp, final boolean needThumb) {
		AsyncTaskWithoutHandler asyncTask = new AsyncTaskWithoutHandler(
				mContext);
		asyncTask
				.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
					@Override
					public Integer call(UserTask<Integer, Void, Integer> task,
							Integer[] params) throws Exception {
						File file = new File(picPath);
						FileOutputStream foStream = null;
						try {
							foStream = new FileOutputStream(file);
							// Any existing file at picPath is overwritten.
							bmp.compress(Bitmap.CompressFormat.JPEG, Global.UPLOAD_PIC_COMPRESS_QUALITY,
									foStream);
							if (needThumb) {
								// The thumbnail is sized by the add_pic_item_w dimension in pixels
								// and sent with what 8; without a thumbnail the empty message 7 is
								// sent instead.
								Bitmap thumb = BitmapUtil.createThumbByBitmap(
										bmp,
										mContext
												.getResources()
												.getDimensionPixelSize(
														R.dimen.add_pic_item_w));
								Message thumb_msg = mHandler
										.obtainMessage(8);
								thumb_msg.obj = thumb;
								mHandler.sendMessage(thumb_msg);
							} else {
								mHandler.sendEmptyMessage(7);
							}
						} finally {
							// Runs after success or failure: 4098 is sent after 7 or 8, or alone
							// if opening, compressing or the thumbnail step threw, unless flush or
							// close throw first.
							if (foStream != null) {
								foStream.flush();
								foStream.close();
							}
							System.gc();
							mHandler.sendEmptyMessage(4098);
						}
						return 0;
					}
				});
		asyncTask.execute(new Integer[] { 0 });
	}
}
