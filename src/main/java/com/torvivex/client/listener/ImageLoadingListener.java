package com.torvivex.client.listener;

import android.graphics.Bitmap;

import com.torvivex.client.image.browse.FailReason;

public interface ImageLoadingListener {
	
	/** Is called when image loading task was started */
	void onLoadingStarted(String imageUri);

	/**
	 * Is called when some errors occured on image downloading/displaying by
	 * task
	 */
	void onLoadingFailed(String imageUri, FailReason failReason);

	void onLoadingSize(String imageUri, long totalSize, long cSize);
	/**
	 * Is called when image is loaded.
	 * 
	 * @param imageUri
	 *            Loaded image URI
	 * @param loadedImage
	 *            Loaded image Bitmap
	 */
	void onLoadingComplete(String imageUri, Bitmap loadedImage);

	/** Is called when image loading task was cancelled */
	void onLoadingCancelled(String imageUri);

}
