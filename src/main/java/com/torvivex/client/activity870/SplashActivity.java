package com.torvivex.client.activity870;

import android.content.Context;
import android.content.Intent;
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
		final Context app = getApplicationContext();
		// 程序异常：交给UpdateService(op 4)重新打开程序，然后结束进程
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {
				Intent intent = new Intent(app, UpdateService.class);
				intent.putExtra("op", 4);
				intent.putExtra("Throwable", ex);
				app.startService(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		AppConfig.getInstance().initConfig(this);
		new CDNService(this).getCDN();
		new SplashView(this).setView();
	}
}
