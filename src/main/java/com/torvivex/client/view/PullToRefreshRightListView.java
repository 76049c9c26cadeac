package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 右侧热帖列表：下拉刷新，不加载更多
 */
public class PullToRefreshRightListView extends MyInfoListView {

	public PullToRefreshRightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
