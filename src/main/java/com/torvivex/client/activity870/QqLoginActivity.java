/*
 * Runs a web login in a WebView and hands the resulting session cookie to QqLoginService. The
 * intent supplies the start URL and a comma-separated list of substrings; once a page URL contains
 * all of them the login counts as done, the cookie for the configured web URL is saved and sent to
 * the service, and the reply arrives on mHandler, which shows a toast and finishes with RESULT_OK.
 */
package com.torvivex.client.activity870;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.service.QqLoginService;
import com.torvivex.client.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class QqLoginActivity extends BaseActivity implements View.OnClickListener {

	private WebView webLogin;
	private CookieManager cookieM;
	private String cookie;
	/**
	 * Filled by trimQQLoginCondition from the comma-separated extra; each entry must appear in a
	 * URL for the login to count as done.
	 */
	private List<String> conditions = new ArrayList<String>();
	/**
	 * Set when a started page URL meets all conditions and cleared once the cookie has been sent;
	 * onPageFinished only acts on the cookie while it is set.
	 */
	private boolean isgetUrl = false;

	private LinearLayout load_layout;
	private ProgressBar load_pb;
	private TextView load_tv;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String qqLoginUrl = getIntent().getStringExtra("qqLoginUrl");
		String qqLoginCondition = getIntent()
				.getStringExtra("qqLoginCondition");
		// Parsed before the WebView is set up, so the condition list is ready before any page
		// starts.
		trimQQLoginCondition(qqLoginCondition);
		setContentView(R.layout.qq_login_activity);
		cookieM = CookieManager.getInstance();

		load_layout = (LinearLayout) findViewById(R.id.load_layout);
		load_pb = (ProgressBar) findViewById(R.id.load_pb);
		load_tv = (TextView) findViewById(R.id.load_tv);

		ImageView qqLeftBtn = (ImageView) findViewById(R.id.qq_btn_left);
		ImageView qqRightBtn = (ImageView) findViewById(R.id.qq_btn_right);
		qqRightBtn.setOnClickListener(this);
		qqLeftBtn.setOnClickListener(this);

		webLogin = (WebView) findViewById(R.id.web_login);
		webLogin.getSettings().setJavaScriptEnabled(true);
		webLogin.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webLogin.setHorizontalScrollBarEnabled(false);
		webLogin.getSettings().setSupportZoom(true);
		webLogin.getSettings().setBuiltInZoomControls(true);
		webLogin.setInitialScale(100);
		webLogin.setHorizontalScrollbarOverlay(true);
		webLogin.clearCache(true);

		webLogin.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

			}
		});
		webLogin.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showLoadingView();
				// the login is done once the url contains every condition
				int sum = 0;
				// Example: conditions [a, b] and a URL containing only a give sum 1 of 2, so the
				// page is shown as normal.
				int j = conditions.size();
				for (int i = 0; i < j; i++) {
					if (url.indexOf(conditions.get(i)) != -1) {
						sum++;
					}
				}
				if (sum == j) {
					isgetUrl = true;
					// The WebView is hidden from this point; only the loading view stays while the
					// cookie is handled.
					webLogin.setVisibility(View.GONE);
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				showLoadingView();
				return super.shouldOverrideUrlLoading(view, url+"&oauth_style=mobile");
			}

			@SuppressLint("ShowToast")
			@Override
			public void onPageFinished(WebView view, String url) {
				closeLoadingView();
				if (isgetUrl) {
					String webUrl = TorvivexConfig.getWebUrl();
					cookie = cookieM.getCookie(webUrl);
					// If no cookie exists yet for the web URL, isgetUrl stays set and the next
					// finished page tries again.
					if (cookie != null) {
						CommonUtil.saveCookie(QqLoginActivity.this, cookie);
						isgetUrl = false;
						Log.i("WebUrl", url);
						sendData(cookie, webUrl);
						showLoadingView();
						webLogin.stopLoading();
						// The WebView is destroyed after the cookie is sent; the loading view
						// stays up until mHandler handles a reply with code 2, 3 or 4.
						webLogin.destroy();
						return;
					}
				}
				super.onPageFinished(view, url);
			}
		});
		// Cookies are removed before the first load so a cookie left from an earlier session is
		// not taken as this login's result.
		cookieM.removeAllCookie();
		if (!"".equals(qqLoginUrl) && qqLoginUrl != null) {
			webLogin.loadUrl(qqLoginUrl);
		}
	}

	public void showLoadingView() {
		load_layout.setVisibility(View.VISIBLE);
		load_pb.setVisibility(View.VISIBLE);
		load_tv.setVisibility(View.VISIBLE);
		load_tv.setText(R.string.over_loading_wait);
	}

	public void closeLoadingView() {
		load_layout.setVisibility(View.GONE);
		load_pb.setVisibility(View.GONE);
		load_tv.setVisibility(View.GONE);

	}

	private Handler mHandler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Codes 2 and 3 both discard the saved cookie before finishing, while code 4 keeps it.
			case 2:
				Toast.makeText(QqLoginActivity.this, R.string.no_binding_webtype, Toast.LENGTH_LONG).show();
				CommonUtil.clearCookie(QqLoginActivity.this);
				closeLoadingView();
				setResult(RESULT_OK);
				finish();
				break;
			case 3:
				Toast.makeText(QqLoginActivity.this, R.string.no_binding, Toast.LENGTH_LONG).show();
				CommonUtil.clearCookie(QqLoginActivity.this);
				closeLoadingView();
				setResult(RESULT_OK);
				finish();
				break;
			case 4:
				Toast.makeText(QqLoginActivity.this, R.string.welcome_home, Toast.LENGTH_LONG).show();
				closeLoadingView();
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	};

	public void trimQQLoginCondition(String qqLoginCondition) {
		// Example: "a,b,c" yields [a, b, c]; with no comma the whole string is one entry, and a
		// trailing comma adds an empty entry that every URL contains.
		while (qqLoginCondition.indexOf(",") != -1) {

			int i = qqLoginCondition.indexOf(",");
			String str = qqLoginCondition.substring(0, i);
			conditions.add(str);
			qqLoginCondition = qqLoginCondition.substring(i + 1);
		}
		conditions.add(qqLoginCondition);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops and destroys the WebView and finishes before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			webLogin.stopLoading();
			webLogin.destroy();
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	private void sendData(String cookie, String webUrl) {
		QqLoginService qqLoginService = new QqLoginService(
				getApplicationContext());
		qqLoginService.getLoginState(mHandler, cookie, webUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left button finishes with no result set, while the right one reports RESULT_OK as a
		// completed login does.
		case R.id.qq_btn_left:
			finish();
			break;
		case R.id.qq_btn_right:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}

	}

}
