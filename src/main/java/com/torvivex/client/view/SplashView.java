/*
 * Runs the launch screen: setView shows the loading layout, requests cover data on repeat visits,
 * and after 2000 ms marks the timer done and calls onSplash. The cover opens from whichever comes
 * last, the timer finding data already loaded or code 4 arriving after the timer; load failures go
 * straight to MainActivity.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity870.CoverActivity;
import com.torvivex.client.activity870.GuideActivity;
import com.torvivex.client.activity870.MainActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.config.Global;
import com.torvivex.client.manager.SharedPreferencesManager;
import com.torvivex.client.service.CoverService;
import com.torvivex.client.util.CommonUtil;

/**
 * 开屏
 *
 */

public class SplashView extends BaseView{
	/**
	 * True once the 2000 ms delay ends; onSplash clears it before opening the cover so a later
	 * code 4 does not open it again.
	 */
	private boolean isTime = false;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2://数据加载失败
				onStartActivity(mContext, MainActivity.class);
				break;
			case 4://数据加载成功
				if(isTime){
					goCover();
				}
				break;
			case 5://图片加载失败
				onStartActivity(mContext, MainActivity.class);
				break;

			default:
				break;
			}
		};
	};

	public SplashView(Context context) {
		super.initView(context);
	}

	
	public void setView(){
			mActivity.setContentView(R.layout.torvivex_lib_loading);
			if(!CommonUtil.isFirstVisit(mContext)){
				splashService = CoverService.getInstance();
				splashService.getCoverData(handler, mContext);
			}
			new Handler().postDelayed(new Runnable(){

				@Override
				public void run() {
					isTime = true;
					onSplash();
				}
			}, 2000);
	}
	
	private CoverService splashService;
	
	public void onSplash(){
		//首次访问 进入引导页面
		if (CommonUtil.isFirstVisit(mContext)) {
			CommonUtil.setFirstVisit(mContext);
			// Saves the measured height of the loading view as the app height before opening the
			// guide.
			SharedPreferencesManager.setData(mContext, Global.TORVIVEX_APP_XML, SharedPreferencesManager.APP_HEIGHT, mActivity.findViewById(R.id.loading_view).getHeight());
			onStartActivity(mContext, GuideActivity.class);
		} else {//已经访问过
			if(splashService.getCover() != null){
				isTime = false;
				goCover();
			}
		}
	}

	private void goCover() {
		onStartActivity(mContext, CoverActivity.class);
	}

}
