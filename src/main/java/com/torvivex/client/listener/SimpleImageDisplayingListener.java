/*
 * No-op implementation of ImageDisplayingListener, so a caller can subclass it and override only
 * the loading events it cares about.
 */
package com.torvivex.client.listener;

import android.graphics.Bitmap;

import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.image.browse.FailReason;

/**
 * Every body is empty, so events that are not overridden are ignored.
 */
public class SimpleImageDisplayingListener implements ImageDisplayingListener{

	@Override
	public void onLoadingStarted(AddPicItemBean picItem) {
		
	}

	@Override
	public void onLoadingFailed(AddPicItemBean picItem, FailReason failReason) {
		
	}

	@Override
	public void onLoadingComplete(AddPicItemBean picItem, Bitmap loadedImage) {
		
	}

	@Override
	public void onLoadingCancelled(AddPicItemBean picItem) {
		
	}

}
