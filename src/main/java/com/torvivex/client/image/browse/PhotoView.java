package com.torvivex.client.image.browse;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 浏览大图用的可缩放ImageView
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
