/*
 * Shows a web page from TorvivexConfig.getWebUrl() in a WebView, starting each time with cookies
 * and cache cleared. The progress bar shows when a load starts or a link is followed and hides
 * when the page finishes, and a script then hides some page elements. The back key steps back
 * through the WebView history before it falls through to the default handling. Title bar colours
 * and drawables come from the theme and are re-applied on each theme switch.
 */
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

import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.listener.ThemeSwitchListener;
import com.torvivex.client.manager.ThemeResManager;

public class TorvivexWebActivity extends BaseActivity implements View.OnClickListener, ThemeSwitchListener{
    
    private WebView torvivexWeb;
    private ProgressBar progressBar;
    
    private View mTitleBar = null;
    private ThemeResManager mThemeResMgr = null;
    TextView webLeftBtn = null;
    TextView mTitle = null;
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.torvivex_web_activity);
        //清除cookie
        CookieManager cookieM = CookieManager.getInstance();
        // Clearing all cookies before the first load means the page opens with no earlier web
        // session.
        cookieM.removeAllCookie();
        String webUrl = TorvivexConfig.getWebUrl();
        
        webLeftBtn = (TextView) findViewById( R.id.web_btn_left );
        webLeftBtn.setBackgroundResource( R.drawable.titlebar_backbut_selector );
        webLeftBtn.setOnClickListener( this );
        
        mTitleBar = findViewById(R.id.title_bar);
        mTitle = (TextView) findViewById(R.id.web_name);
        progressBar = (ProgressBar) findViewById(R.id.web_title_bar_progressBar);
        progressBar.setVisibility(View.VISIBLE);
        
        torvivexWeb = (WebView) findViewById(R.id.torvivex_web);
        // JavaScript must be enabled for the script that runs in onPageFinished.
        torvivexWeb.getSettings().setJavaScriptEnabled(true);
        // webview的滚动条覆盖在外侧
        torvivexWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // 取消webview中水平滚动条
        torvivexWeb.setHorizontalScrollBarEnabled(false);
        torvivexWeb.getSettings().setSupportZoom(true);
        torvivexWeb.getSettings().setBuiltInZoomControls(true);
        // 100 is a percentage, so the page opens at its natural scale.
        torvivexWeb.setInitialScale(100);
        torvivexWeb.setHorizontalScrollbarOverlay(true);
        // 清除webview缓存
        torvivexWeb.clearCache(true);
        torvivexWeb.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only calls super; the progress bar is driven by page start and finish, not by
                // the percentage.
                super.onProgressChanged(view, newProgress);
            }
        });
        torvivexWeb.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在url重新加载时,progressBar显示出来
                progressBar.setVisibility(View.VISIBLE);
                // WebViewClient's default returns false, so the WebView loads the URL itself while
                // the bar shows.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
                //隐藏无用部分
                view.loadUrl("javascript:var ha = document.body.querySelector('a[href=\"http://www.discuz.net/mobile.php?platform=android\"]'); ha.style.display ='none';" +
                        "var footer = document.body.querySelector('div[class=footer]');" +
                        "var cs=footer.childNodes;cs[3].style.display='none';cs[5].style.display='none';");
            }
            
        });
        torvivexWeb.loadUrl(webUrl);
        
        
        mThemeResMgr = ThemeResManager.getInstance(getApplicationContext());
        mThemeResMgr.getThemeLoader().addThemeSwitchListener(this);
        // 切换主题
        switchTheme();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back moves one page back; with none, the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && torvivexWeb.canGoBack()) {  // 表示按返回键时的操作  
            torvivexWeb.goBack();   //后退  
            return true;    //已处理   
        }  
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(View v) {
        // Only the title bar's back button is handled, and it closes the page without going
        // through the web history.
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
		// One title text colour is used for both the back button and the page title.
		int titleColor = mThemeResMgr.getColor(this, "titlebar_title_text");
		webLeftBtn.setTextColor(titleColor);
		mTitle.setTextColor(titleColor);
		
		webLeftBtn.setBackgroundDrawable(mThemeResMgr.getDrawable(this, "barbut_selector"));
		
		int titleBarColor = mThemeResMgr.getColor(this, "titlebar_back");
		mTitleBar.setBackgroundColor(titleBarColor);
	}
    
}
