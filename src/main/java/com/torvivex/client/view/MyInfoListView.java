package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * “我的”帖子等一次取完的列表：可下拉刷新，不加载更多
 */
public class MyInfoListView extends CustomListView {

	public MyInfoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onLoadCancle();
	}
}
