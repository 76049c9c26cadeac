package com.torvivex.client.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * drawable/bitmap/color资源加载器
 */
public interface ThemeResLoader {
	/**
	 * 获取资源图片
	 */
	public Bitmap getBitmap(Context context, String filename, int width,
			int height, Bitmap.Config cfg);

	/**
	 * 获取资源图片
	 */
	public Bitmap getBitmap(Context context, String filename, Bitmap.Config cfg);

	/**
	 * 获取资源drawable
	 */
	public Drawable getDrawable(Context context, String filename, int width,
			int height);

	/**
	 * 获取资源drawable
	 */
	public Drawable getDrawable(Context context, String filename);

	/**
	 * 获取资源颜色
	 */
	public int getColor(Context context, String filename);

	/**
	 * 销毁加载器
	 */
	public void destroy();

	/**
	 * 判断是否有指定的图片
	 */
	public boolean hasBitmap(Context context, String filename);

	/**
	 * 判断是否有指定的颜色
	 */
	public boolean hasColor(Context context, String filename);

}
