package com.torvivex.client.floatview;

/**
 * 菜单项动画用的坐标点
 */
public class MyPoint {
	public int x;
	public int y;

	public MyPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
