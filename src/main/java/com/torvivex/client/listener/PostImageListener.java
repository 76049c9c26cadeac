/*
 * Hands the implementer an ImageView together with a Bitmap for it.
 */
package com.torvivex.client.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface PostImageListener {
	
	/*
	 * 定制化侦听并返回bitmap
	 */
	public void postImage(ImageView imageView,Bitmap bmp);
}
