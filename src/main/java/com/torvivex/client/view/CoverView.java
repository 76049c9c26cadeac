package com.torvivex.client.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.torvivex.client.activity870.MainActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.service.CoverService;

/**
 * 封面：显示下载好的封面图片，左右滑动进入首页
 */
public class CoverView extends BaseView implements View.OnTouchListener {

	private ImageView coverImg;
	private float downX;

	public void setView() {
		mActivity.setContentView(R.layout.cover);
		coverImg = (ImageView) mActivity.findViewById(R.id.cover_img);
		coverImg.setImageBitmap(CoverService.getInstance().getCover());
		mActivity.findViewById(R.id.cover_layout).setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(event.getX() - downX) >= mContext.getResources().getDimensionPixelSize(R.dimen.fing_min_distance)) {
			onStartActivity(mContext, MainActivity.class);
		}
		return true;
	}

	public void myGc() {
		coverImg.setImageBitmap(null);
		CoverService.getInstance().setCover(null);
	}
}
