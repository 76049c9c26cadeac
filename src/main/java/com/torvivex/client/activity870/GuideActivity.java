package com.torvivex.client.activity870;

import android.os.Bundle;

import com.torvivex.client.config.AppConfig;
import com.torvivex.client.view.GuideView;

public class GuideActivity extends BaseTagActivity {
	
	GuideView guideView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		guideView = new GuideView(this);
		guideView.setView(null);
		AppConfig.getInstance().clearAPKFile();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		guideView = null;
		System.gc();
	}
}
