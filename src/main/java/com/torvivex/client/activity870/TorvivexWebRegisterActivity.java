package com.torvivex.client.activity870;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.listener.ThemeSwitchListener;
import com.torvivex.client.manager.ThemeResManager;

/**
 * Shows the registration URL from the intent in a WebView under a themed title bar; the left
 * button closes it.
 */
public class TorvivexWebRegisterActivity extends BaseActivity implements
		View.OnClickListener, ThemeSwitchListener {

	private View mTitleBar = null;
	private ThemeResManager mThemeResMgr = null;
	private WebView torvivexWeb;
	TextView webLeftBtn = null;
	TextView mTitle = null;

	private ProgressBar progressBar;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String webUrl = getIntent().getStringExtra("mobileRegisterUrl");
		setContentView(R.layout.torvivex_web_activity);
		CookieManager cookieM = CookieManager.getInstance();
		// Clear every stored WebView cookie before loading, so the registration page never opens
		// with an earlier session.
		cookieM.removeAllCookie();
		webLeftBtn = (TextView) findViewById(R.id.web_btn_left);
		webLeftBtn.setBackgroundResource(R.drawable.barbut_selector);
		webLeftBtn.setOnClickListener(this);
		mTitleBar = findViewById(R.id.title_bar);
		mTitle = (TextView) findViewById(R.id.web_name);

		progressBar = (ProgressBar) findViewById(R.id.web_title_bar_progressBar);
		progressBar.setVisibility(View.VISIBLE);

		torvivexWeb = (WebView) findViewById(R.id.torvivex_web);
		// JavaScript must stay on, or the script loaded in onPageFinished would not run.
		torvivexWeb.getSettings().setJavaScriptEnabled(true);
		torvivexWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		torvivexWeb.setHorizontalScrollBarEnabled(false);
		torvivexWeb.getSettings().setSupportZoom(true);
		torvivexWeb.getSettings().setBuiltInZoomControls(true);
		torvivexWeb.setInitialScale(100);
		torvivexWeb.setHorizontalScrollbarOverlay(true);
		// Passing true also drops disk-cached files, so the page is fetched fresh.
		torvivexWeb.clearCache(true);

		torvivexWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		torvivexWeb.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				progressBar.setVisibility(View.VISIBLE);
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Shown again by onPageStarted and shouldOverrideUrlLoading, so it is visible
				// whenever a load is in progress.
				progressBar.setVisibility(View.GONE);

				super.onPageFinished(view, url);

				// hide the app download link and parts of the page footer
				view.loadUrl("javascript:var ha = document.body.querySelector('a[href=\"http://www.discuz.net/mobile.php?platform=android\"]'); ha.style.display ='none';var footer = document.body.querySelector('div[class=footer]');var cs=footer.childNodes;cs[3].style.display='none';cs[5].style.display='none';");
			}

		});

		torvivexWeb.loadUrl(webUrl);

		mThemeResMgr = ThemeResManager.getInstance(getApplicationContext());
		mThemeResMgr.getThemeLoader().addThemeSwitchListener(this);
		// Apply the current theme once here; the listener registered above only covers later
		// switches. This must stay after the views and mThemeResMgr are assigned, because
		// switchTheme uses all of them.
		switchTheme();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back steps through the page history first; only when there is no earlier page does the
		// activity handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && torvivexWeb.canGoBack()) {
			torvivexWeb.goBack();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.web_btn_left:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void switchTheme() {
		int titleColor = mThemeResMgr.getColor(this, "titlebar_title_text");

		// 左右按钮文字 动态切换颜色
		webLeftBtn.setTextColor(titleColor);
		// 中间标题 动态切换颜色
		mTitle.setTextColor(titleColor);

		// 左右按钮 动态切换背景
		webLeftBtn.setBackgroundDrawable(mThemeResMgr.getDrawable(this,
				"barbut_selector"));
		// 中间标题栏 动态切换背景

		int titleBarColor = mThemeResMgr.getColor(this, "titlebar_back");
		mTitleBar.setBackgroundColor(titleBarColor);
	}

}
