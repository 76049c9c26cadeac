package com.torvivex.client.activity870;

import android.os.Bundle;

import com.torvivex.client.config.AppConfig;
import com.torvivex.client.service.CDNService;
import com.torvivex.client.view.SplashView;

/**
 * 开屏activity：初始化应用，然后进入引导页、封面或首页
 */
public class SplashActivity extends BaseTagActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.getInstance().initConfig(this);
		new CDNService(this).getCDN();
		new SplashView(this).setView();
	}
}
