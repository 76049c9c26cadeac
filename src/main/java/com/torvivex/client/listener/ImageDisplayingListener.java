/*
 * Callbacks for loading the image of an AddPicItemBean: started, failed with a FailReason,
 * completed with the loaded Bitmap, or cancelled, each naming the item.
 */
package com.torvivex.client.listener;

import android.graphics.Bitmap;

import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.image.browse.FailReason;

/**
 * 加载AddPicItemBean的listener
 *
 */
public interface ImageDisplayingListener {

	
	public void onLoadingStarted(AddPicItemBean picItem);
	
	
	public void onLoadingFailed(AddPicItemBean picItem, FailReason failReason);
	
	public void onLoadingComplete(AddPicItemBean picItem, Bitmap loadedImage);
	
	public void onLoadingCancelled(AddPicItemBean picItem);
}
