/*
 * ViewPager for paging through a post's images that catches any exception from the superclass's
 * touch-interception check, treating such a failure as not intercepting.
 */
package com.torvivex.client.image.browse;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 帖子详情看图页面
 */
public  class TorvivexViewPager extends ViewPager {

	public TorvivexViewPager(Context context) {
		super(context);
	}

	public TorvivexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Stays false when the superclass throws, so the gesture goes to the child views.
		boolean b = false;
		try {
			b = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
		}
		return b;
	}

}
