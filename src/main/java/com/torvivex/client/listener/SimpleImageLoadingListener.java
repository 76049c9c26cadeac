package com.torvivex.client.listener;

import android.graphics.Bitmap;

import com.torvivex.client.image.browse.FailReason;

public class SimpleImageLoadingListener implements ImageLoadingListener {

	@Override
	public void onLoadingStarted(String imageUri) {

	}

	@Override
	public void onLoadingFailed(String imageUri, FailReason failReason) {

	}

	@Override
	public void onLoadingSize(String imageUri, long totalSize, long cSize) {

	}

	@Override
	public void onLoadingComplete(String imageUri, Bitmap loadedImage) {

	}

	@Override
	public void onLoadingCancelled(String imageUri) {

	}

}
