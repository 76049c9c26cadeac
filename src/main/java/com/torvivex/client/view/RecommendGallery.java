/*
 * A Gallery that moves one item per fling and keeps its parent ViewPager from taking over its
 * touch gestures. setPager must be called before any touch arrives, because the three touch
 * overrides dereference the pager field.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public  class RecommendGallery extends Gallery implements GestureDetector.OnGestureListener{

	private ViewPager pager;
	
	public RecommendGallery(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}
	
	public RecommendGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}
	
	public RecommendGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	@Override
	public long getSelectedItemId() {
		return super.getSelectedItemId();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling moving right (e2 x greater than e1 x) becomes DPAD_LEFT, selecting the previous
		// item. Replaying it as a key press moves exactly one item, whatever the velocity.
		int kCode = e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT;
		return onKeyDown(kCode, null);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Re-sent on every event, so each gesture's swipes scroll the gallery instead of paging
		// the ViewPager.
		this.pager.requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		this.pager.requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.pager.requestDisallowInterceptTouchEvent(true);
		return super.onTouchEvent(event);
	}

	public ViewPager getPager() {
		return pager;
	}

	public void setPager(ViewPager pager) {
		this.pager = pager;
	}
	
}
