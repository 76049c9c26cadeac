/*
 * Shows a drawable, bitmap or resource in an ImageView, then fades the view from transparent to
 * opaque over the duration given at construction. Each display path sets the image first and then
 * calls the shared static animate helper; the bitmap path returns null when it shows nothing.
 */
package com.torvivex.client.image.display;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class FadeInBitmapDisplayer implements BitmapDisplayer {

	private final int durationMillis;

	/**
	 * @param durationMillis
	 *            Duration of "fade-in" animation
	 */
	public FadeInBitmapDisplayer(int durationMillis) {
		this.durationMillis = durationMillis;
	}

	@Override
	public void display(Drawable rawDrawable, ImageView imageView) {
		if (imageView!=null&&rawDrawable != null) {
			imageView.setImageDrawable(rawDrawable);
			animate(imageView,durationMillis);
		}
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView) {
		if (imageView!=null&&bitmap!= null&&!bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
			animate(imageView,durationMillis);
		}else{
			// A missing view or a null or recycled bitmap yields null, so the caller can tell
			// nothing was displayed.
			bitmap=null;
		}
		return bitmap;
	}

	@Override
	public void display(int resId, ImageView imageView) {
		if (imageView!=null) {
			imageView.setImageResource(resId);
			animate(imageView,durationMillis);
		}
	}

	/** Animates {@link ImageView} with "fade-in" effect */
	public static void animate(ImageView imageView, int durationMillis) {
		// Alpha runs from 0 to 1 under deceleration, so most of the fade happens early.
		AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
		fadeImage.setDuration(durationMillis);
		fadeImage.setInterpolator(new DecelerateInterpolator());
		imageView.startAnimation(fadeImage);
	}
}
