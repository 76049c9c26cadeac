package com.torvivex.client.activity870;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.listener.ThemeSwitchListener;
import com.torvivex.client.manager.ThemeResManager;

public class AboutActivity extends BaseActivity implements ThemeSwitchListener {
	private ThemeResManager mThemeResMgr = null;
	TextView mTitleText = null;
	View mTitleBar = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		String packageName = this.getPackageName();
		String version = null;
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		mTitleBar = findViewById(R.id.include1);
		leftBtn = (ImageView) findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		ImageView mainBtnLeft = (ImageView) findViewById(R.id.main_btn_left);
		mainBtnLeft.setVisibility(View.GONE);
		TextView barMsgCount = (TextView) findViewById(R.id.bar_msg_count);
		barMsgCount.setVisibility(View.GONE);
		TextView titleImage = (TextView) findViewById(R.id.title_image);
		titleImage.setVisibility(View.GONE);
		mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleText.setText(R.string.about_us);
		TextView appversion = (TextView) findViewById(R.id.app_version);
		appversion.setText(version);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setOnClickListener(this);

		mThemeResMgr = ThemeResManager.getInstance(getApplicationContext());
		mThemeResMgr.getThemeLoader().addThemeSwitchListener(this);
		switchTheme();
	}

	@Override
	public void switchTheme() {		
		int titleColor = mThemeResMgr.getColor(this, "titlebar_title_text");
		mTitleText.setTextColor(titleColor);
		leftBtn.setBackgroundDrawable(mThemeResMgr.getDrawable(this, "barbut_selector"));
		int titleBarColor = mThemeResMgr.getColor(this, "titlebar_back");
		mTitleBar.setBackgroundColor(titleBarColor);
	}

}
