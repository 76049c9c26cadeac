package com.torvivex.client.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtil {

	/**
	 * 只读取图片的宽高(outWidth, outHeight)
	 */
	public static BitmapFactory.Options createBitmapInJustDecodeBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap decodeFile(String path, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeSampledBitmapFromFile(String path, Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight, Config config) {
		BitmapFactory.Options options = createBitmapInJustDecodeBounds(path);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight, Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap getBitmapFromStream(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}

	public static Drawable getDrawable(String path) {
		return Drawable.createFromPath(path);
	}

	/**
	 * 缩放到指定宽高，并把结果保存到thumbPath
	 */
	public static Bitmap resizeImage(Bitmap bitmap, Context context, String thumbPath, int width, int height) {
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, width, height, true);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(thumbPath);
			if (!thumb.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
				new File(thumbPath).delete();// 没写完的缩略图不留，下次用原图
			}
		} catch (Exception e) {
		} finally {
			FileUtil.fopStreamClose(fos);
		}
		return thumb;
	}

	/**
	 * 转90度：direction为1向左，为0向右（PicEditView的左、右旋转按钮）
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int direction) {
		Matrix matrix = new Matrix();
		matrix.postRotate(direction == 1 ? -90 : 90);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 居中裁剪为size*size的缩略图
	 */
	public static Bitmap createThumbByBitmap(Bitmap bitmap, int size) {
		return ThumbnailUtils.extractThumbnail(bitmap, size, size);
	}

	public static Bitmap createThumbByBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
