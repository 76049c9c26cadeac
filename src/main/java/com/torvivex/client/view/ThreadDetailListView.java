package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torvivex.client.activity870.R;

/**
 * 帖子详情列表：下拉加载上一页，底部翻页，向右滑动返回
 */
public class ThreadDetailListView extends CustomListView implements View.OnClickListener {
	private OnLoadListener pageLoadListener;
	private OnSlideToRightListener slideToRightListener;
	private TextView pageNumber;
	// 最近一次按下的屏幕坐标
	private int[] pressLocation = new int[2];
	private float downX, downY;
	private int slideDistance;

	public ThreadDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs, true);
		pullTextId = R.string.pull_down_to_load_up_page;
		releaseTextId = R.string.release_to_loading_page;
		onLoadCancle();
		View pageBar = LayoutInflater.from(context).inflate(R.layout.foot_bar_page, null);
		pageNumber = (TextView) pageBar.findViewById(R.id.page_number);
		pageNumber.setOnClickListener(this);
		pageBar.findViewById(R.id.page_up).setOnClickListener(this);
		pageBar.findViewById(R.id.page_down).setOnClickListener(this);
		addFooterView(pageBar, null, false);
		slideDistance = getResources().getDimensionPixelSize(R.dimen.fing_min_distance);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressLocation = new int[] { (int) event.getRawX(), (int) event.getRawY() };
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			if (slideToRightListener != null && dx > slideDistance
					&& dx > 2 * Math.abs(event.getY() - downY)) {
				slideToRightListener.onSlideToRight();
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_up:
			onLoadPageUp();
			break;
		case R.id.page_down:
			onLoadNext();
			break;
		case R.id.page_number:
			if (pageLoadListener != null && startLoad()) {
				pageLoadListener.onLoadPageTo();
			}
			break;
		}
	}

	public void onLoadPageUp() {
		if (pageLoadListener != null && startLoad()) {
			pageLoadListener.onLoadPageUp();
		}
	}

	/**
	 * 滑到底部或点下一页时，加载下一页
	 */
	@Override
	protected void onLoadNext() {
		if (pageLoadListener != null && startLoad()) {
			pageLoadListener.onLoadPageDown();
		}
	}

	public void setPageNumber(String currentNum, String wholePages) {
		if ("".equals(currentNum) || "".equals(wholePages)) {
			pageNumber.setText("1/1");
		} else {
			pageNumber.setText(currentNum + "/" + wholePages);
		}
	}

	public int[] getPressLocation() {
		return pressLocation;
	}

	public void setonLoadListener(OnLoadListener pageLoadListener) {
		this.pageLoadListener = pageLoadListener;
	}

	public void setOnSlideToRightListener(OnSlideToRightListener slideToRightListener) {
		this.slideToRightListener = slideToRightListener;
	}

	public interface OnLoadListener {
		public void onLoadPageUp();

		public void onLoadPageDown();

		public void onLoadPageTo();
	}

	public interface OnSlideToRightListener {
		public void onSlideToRight();
	}
}
