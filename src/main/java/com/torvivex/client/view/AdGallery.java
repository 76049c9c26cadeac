package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.torvivex.client.listener.GalleryListener;

/**
 * 广告、图片画廊：每次滑动翻一张
 */
public class AdGallery extends Gallery {
	public GalleryListener gListener;

	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(GalleryListener gListener) {
		this.gListener = gListener;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int kCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT;
		return onKeyDown(kCode, null);
	}
}
