package com.torvivex.client.image.browse;

/**
 * 对bitmap的显示处理
 * Scales the bitmap to fit required ImageView size.<br />
 */
public enum ImageScaleType {
	/**
	 * Doesn't scale image. Just decodes bitmap of original size into memory.<br />
	 */
	NONE,
	
	/**
	 * Resamples the original image to a smaller size using a power-of-2
	 * {@link android.graphics.BitmapFactory.Options#inSampleSize inSampleSize}.
	 */
	IN_SAMPLE_POWER_OF_2,
	
	/**
	 * Integer inSampleSize; BitmapFactory may round such a value down to a power of 2.
	 */
	IN_SAMPLE_INT,
	
	/**
	 * Reduces the origin image until its dimensions are about equal to the requested view
	 * dimensions.<br />
	 */
	EXACTLY,
	
	/**
	 * Scales the image so it fills the view completely.
	 */
	EXACTLY_STRETCHED
	
}
