package com.torvivex.client.image.display;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface BitmapDisplayer {

	public void display(Drawable rawDrawable, ImageView imageAware);
	public Bitmap display(Bitmap bitmap, ImageView imageAware);
	public void display(int resId, ImageView imageAware);
}
