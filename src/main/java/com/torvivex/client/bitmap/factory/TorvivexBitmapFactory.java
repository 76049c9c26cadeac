/*
 * Decodes an image file into a bitmap sized to a display box while keeping its aspect ratio. Each
 * method reads only the bounds first and picks an integer sample size from the larger overshoot
 * ratio. It decodes with that size, works out target dimensions and hands them to
 * BitmapUtil.resizeImage. The first method fits the app area and doubles small images. The second
 * fits a caller-given box, falling back to the screen size, and resizes only when sampling
 * happened. The Context is cast to Activity, so it must be one.
 */
package com.torvivex.client.bitmap.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvivex.client.util.BitmapUtil;
import com.torvivex.client.util.CommonUtil;

/**
 * 自定义实现的BitmapFactory
 */
public class TorvivexBitmapFactory {
    /**
     * 创建的图片按比例缩小
     * @param fPath
     * @param context
     * @return
     */
	public static Bitmap decodeFile(String fPath, Context context){
		//创建inJustDecodeBounds为true的BitmapFactory.Option
		BitmapFactory.Options options = BitmapUtil.createBitmapInJustDecodeBounds(fPath);
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		//获取应用区域的宽度和高度
		int appWidth = CommonUtil.getAppWidthPx((Activity)context);
		int appHeight = CommonUtil.getAppHeightPx((Activity)context);
		
		//图片宽度或高度超出应用区域时，按较大的超出比例计算采样率
		int inSampleSize = 1;
		// A side that fits keeps its ratio at 1, so only the overshooting side decides the sample
		// size.
		if((outWidth > appWidth) || (outHeight > appHeight)){
			float wr = 1;
			float hr = 1;
			
			if(outWidth > appWidth){
				wr = (float)outWidth / (float)appWidth;
			}
			
			if(outHeight > appHeight){
				hr = (float)outHeight / (float)appHeight;
			}
			
			//图片处理基本按原比例处理
			if(wr >= hr){
				// Math.round(0.5f + wr) equals floor(wr) + 1. For example, 3000px over a 1000px
				// area gives wr 3.0 and sample 4, and 1500px gives 2, so any overshoot samples by
				// at least 2.
				inSampleSize = Math.round(0.5f + wr);
			}else{
				inSampleSize = Math.round(0.5f + hr);
			}
		}
		//解析原始图片
		Bitmap bitmap = BitmapUtil.decodeFile(fPath, inSampleSize);
		if(bitmap == null){//文件解不出图片
			return null;
		}
		//实图的宽度和高度
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		
		//新图片的宽度和高度
		int nbitmapWidth = 0;
		int nbitmapHeight = 0;
		
		// Here the sample size stayed 1, so the original bounds match the decoded size. For
		// example, 300x200 in a 1000x1600 area becomes 600x400.
		if((outWidth <= appWidth/2) && (outHeight <= appHeight/2)){
			//图片大小为设备的二分之一及以下的，图片按原来的2倍显示
			if(outWidth >= outHeight){
				nbitmapWidth = 2 * bitmapWidth;
				nbitmapHeight = nbitmapWidth * bitmapHeight / bitmapWidth;
			}else{
				nbitmapHeight = 2 * bitmapHeight;
				nbitmapWidth = nbitmapHeight * bitmapWidth / bitmapHeight;
			}
		}else{
			//宽图以宽度为准，高图以高度为准
			if(outWidth >= outHeight){
				//图片的宽度为设备的宽度，图片的高度按原比例缩放
				nbitmapWidth = appWidth;
				// Integer division truncates, so the scaled side can lose up to one pixel.
				nbitmapHeight = nbitmapWidth * bitmapHeight / bitmapWidth;
			}else{
				//图片的高度为设备的高度，图片的宽度按原比例缩放
				nbitmapHeight = appHeight;
				nbitmapWidth = nbitmapHeight * bitmapWidth / bitmapHeight;
			}
			
			//接着处理超出的情况，按比例缩小到应用区域内
			if(nbitmapWidth > appWidth || nbitmapHeight > appHeight){
				if(nbitmapWidth > appWidth){
					nbitmapHeight = appWidth * nbitmapHeight / nbitmapWidth;
					nbitmapWidth = appWidth;
				}else{
					nbitmapWidth = nbitmapWidth * appHeight / nbitmapHeight;
					nbitmapHeight = appHeight;
				}
			}
		}
		
		// Passes the file path with a "_thumb" suffix together with the computed size.
		return BitmapUtil.resizeImage(bitmap, context, fPath + "_thumb", nbitmapWidth, nbitmapHeight);
	}
	
	/**
	 * 画廊模式中的图片处理流程
	 * @param fPath
	 * @param context
	 * @param bitmapWidth
	 * @param bitmapHeight
	 * @return
	 */
	public static Bitmap decodeFile(String fPath, Context context, int bitmapWidth, int bitmapHeight){
		//创建inJustDecodeBounds为true的BitmapFactory.Option
		BitmapFactory.Options options = BitmapUtil.createBitmapInJustDecodeBounds(fPath);
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		//目标宽度和高度，未指定时使用设备的宽度和高度
		int appWidth = bitmapWidth;
		int appHeight = bitmapHeight;
		// If either dimension is not positive, both are replaced by the screen size from
		// getWidthPx/getHeightPx rather than by the app-area values.
		if(bitmapWidth <= 0 || bitmapHeight <= 0){
			appWidth = CommonUtil.getWidthPx((Activity)context);
			appHeight = CommonUtil.getHeightPx((Activity)context);
		}
		
		//图片宽度或高度超出目标区域时，按较大的超出比例计算采样率
		int inSampleSize = 1;
		if((outWidth > appWidth) || (outHeight > appHeight)){
			float wr = 1;
			float hr = 1;
			
			if(outWidth > appWidth){
				wr = (float)outWidth / (float)appWidth;
			}
			
			if(outHeight > appHeight){
				hr = (float)outHeight / (float)appHeight;
			}
			
			//图片处理基本按原比例处理
			if(wr >= hr){
				inSampleSize = Math.round(0.5f + wr);
			}else{
				inSampleSize = Math.round(0.5f + hr);
			}
		}
		//解析原始图片
		Bitmap bitmap = BitmapUtil.decodeFile(fPath, inSampleSize);
		if(bitmap == null){//文件解不出图片
			return null;
		}
		//实图的宽度和高度
		int realBitmapWidth = bitmap.getWidth();
		int realBitmapHeight = bitmap.getHeight();
		
		//新图片的宽度和高度
		int nbitmapWidth = 0;
		int nbitmapHeight = 0;
		
		// With sample size 1, the decoded bitmap is returned unscaled, even when it is smaller
		// than the target.
		if(inSampleSize > 1){
			//采样后的图片按比例缩放到目标区域
			if((realBitmapWidth < appWidth) && (realBitmapHeight < appHeight)){
				//先按宽度还是按高度放大
				float wscale = (float)appWidth / (float)realBitmapWidth;
				float hscale = (float)appHeight / (float)realBitmapHeight;
				
				//按比例放大图片
				if(wscale <= hscale){
					nbitmapWidth = appWidth;
					nbitmapHeight = nbitmapWidth * realBitmapHeight / realBitmapWidth;
				}else{
					nbitmapHeight = appHeight;
					nbitmapWidth = nbitmapHeight * realBitmapWidth / realBitmapHeight;
				}
			}else if((realBitmapWidth > appWidth) || (realBitmapHeight > appHeight)){
				//先按宽度还是按高度缩放
				float wscale = (float)realBitmapWidth / (float)appWidth;
				float hscale = (float)realBitmapHeight / (float)appHeight;
				
				//这里需要按最低比例缩放
				if(wscale >= hscale){
					nbitmapWidth = appWidth;
					nbitmapHeight = nbitmapWidth * realBitmapHeight / realBitmapWidth;
				}else{
					nbitmapHeight = appHeight;
					nbitmapWidth = nbitmapHeight * realBitmapWidth / realBitmapHeight;
				}
			}else{
				// No side exceeds the target and at least one matches it exactly, so the size is
				// kept.
				nbitmapWidth = realBitmapWidth;
				nbitmapHeight = realBitmapHeight;
			}
			
			bitmap = BitmapUtil.resizeImage(bitmap, context, fPath + "_gallery_thumb", nbitmapWidth, nbitmapHeight);
		}
		
		return bitmap;
	}
}
