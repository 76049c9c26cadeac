/*
 * Declares how an image, given as a Drawable, a Bitmap or a resource id, is shown in an ImageView.
 */
package com.torvivex.client.image.display;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface BitmapDisplayer {

	public void display(Drawable rawDrawable, ImageView imageView);
	/**
	 * Only this overload returns a Bitmap; AsyncLoadImg calls it and ignores the result.
	 */
	public Bitmap display(Bitmap bitmap, ImageView imageView);
	public void display(int resId, ImageView imageView);
}
