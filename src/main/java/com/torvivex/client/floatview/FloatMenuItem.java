package com.torvivex.client.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 浮动菜单项：一张图片，记下展开动画的起点、近点、远点和终点
 */
public class FloatMenuItem extends ImageView {
	private MyPoint startPoint;
	private MyPoint nearPoint;
	private MyPoint farPoint;
	private MyPoint endPoint;

	public FloatMenuItem(Context context, AttributeSet attrs, int resourceId) {
		super(context, attrs);
		setImageResource(resourceId);
	}

	/**
	 * 图片的高度，布局之前即可取得
	 */
	public int getViewHeight() {
		return getDrawable().getIntrinsicHeight();
	}

	public MyPoint getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(MyPoint startPoint) {
		this.startPoint = startPoint;
	}

	public MyPoint getNearPoint() {
		return nearPoint;
	}

	public void setNearPoint(MyPoint nearPoint) {
		this.nearPoint = nearPoint;
	}

	public MyPoint getFarPoint() {
		return farPoint;
	}

	public void setFarPoint(MyPoint farPoint) {
		this.farPoint = farPoint;
	}

	public MyPoint getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(MyPoint endPoint) {
		this.endPoint = endPoint;
	}
}
