/*
 * Pairs an Android Drawable with a boolean flag named greater, and has no toString and no logic
 * beyond its accessors.
 */
package com.torvivex.client.bean;

import android.graphics.drawable.Drawable;

public class DrawableBean {
	private Drawable drawable;
	private boolean greater;

	public boolean isGreater() {
		return greater;
	}

	public void setGreater(boolean greater) {
		this.greater = greater;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
}
