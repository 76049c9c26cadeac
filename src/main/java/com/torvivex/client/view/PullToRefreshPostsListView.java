package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 板块帖子列表：下拉刷新、加载更多，滑动时隐藏或显示标题栏
 */
public class PullToRefreshPostsListView extends CustomListView {
	private OnCloseSubListener closeListener;

	public PullToRefreshPostsListView(Context context, AttributeSet attrs) {
		super(context, attrs, true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && closeListener != null) {
			closeListener.onCloseSub();
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 不用下拉，直接刷新
	 */
	public void simulatePullToRefresh() {
		if (state != REFRESHING) {
			setSelection(0);
			startRefresh();
		}
	}

	public void setonCloseListener(OnCloseSubListener closeListener) {
		this.closeListener = closeListener;
	}

	public interface OnCloseSubListener {
		public void onCloseSub();
	}
}
