/*
 * Shows one notice with its title, author, time, text and the author's avatar. initView sets the
 * activity's content to the notice layout and wires the title bar, the retry area and the login
 * hint. getNoticeInfo stores the URL and has NoticeService fetch it, with progress and results
 * coming back through mHandler. The stored URL is reused when the retry area is tapped and after a
 * successful login, so getNoticeInfo must be called once before either of those can work. Loading
 * progress appears in the title bar's progress bar, not in the full loading view.
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.bean.NoticeBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.image.display.BitmapDisplayer;
import com.torvivex.client.image.display.FadeInBitmapDisplayer;
import com.torvivex.client.image.loader.AsyncImageLoader;
import com.torvivex.client.listener.SimpleImageLoadingListener;
import com.torvivex.client.service.NoticeService;

public class NoticeInfoView extends BaseView {
	private TextView title;
	private ImageView personImg;
	private TextView author;
	private TextView time;
	private TextView content;
	private String url;
	private ProgressBar progressBar;

	@Override
	public void initView(Context context) {
		super.initView(context);
		mActivity.setContentView(R.layout.notice_detail);
		
		leftBtn = (ImageView)mActivity.findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		ImageView mainBtnLeft = (ImageView) mActivity
				.findViewById(R.id.main_btn_left);
		mainBtnLeft.setVisibility(View.GONE);
		TextView barMsgCount = (TextView) mActivity
				.findViewById(R.id.bar_msg_count);
		barMsgCount.setVisibility(View.GONE);
		TextView titleImage = (TextView) mActivity
				.findViewById(R.id.title_image);
		titleImage.setVisibility(View.GONE);
		
		progressBar = (ProgressBar)mActivity.findViewById(R.id.title_bar_progressBar);
		TextView leftText = (TextView)mActivity.findViewById(R.id.title_text);
		leftText.setText(R.string.use_notice);
		
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setOnClickListener(this);
		
		title = (TextView)mActivity.findViewById(R.id.notice_title);
		personImg = (ImageView)mActivity.findViewById(R.id.notice_person_img);
		author = (TextView)mActivity.findViewById(R.id.notice_author);
		time = (TextView)mActivity.findViewById(R.id.notice_time);
		content = (TextView)mActivity.findViewById(R.id.notice_content);

		load_layout = (LinearLayout) mActivity.findViewById(R.id.load_layout);
		load_pb = (ProgressBar) mActivity.findViewById(R.id.load_pb);
		load_tv = (TextView) mActivity.findViewById(R.id.load_tv);
		
		load_layout.setOnClickListener(this);
		
		login_hint = (TextView) mActivity.findViewById(R.id.login_hint);
		// Underlines the hint so it reads as a link; setFlags replaces the paint's whole flag set,
		// not just this one bit.
		login_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_hint.setOnClickListener(this);
		// Stays hidden until the service reports that login is needed (code 5) or sends an error
		// with a message (code 6).
		login_hint.setVisibility(View.GONE);
		
		mThemeResMgr.getInstance(mContext).getThemeLoader().addThemeSwitchListener(this);
		switchTheme();
	}

	/**
	 * Only a successful return for PERSONAL_MSG_REQUEST_CODE, the code passed to goLogin in
	 * onClick, hides the hint and reloads the same notice; any other result is ignored.
	 */
	public void onViewResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case Global.PERSONAL_MSG_REQUEST_CODE: // returned from login
				login_hint.setVisibility(View.GONE);
				getNoticeInfo(url);
				break;
			}
		}
	}

	public void getNoticeInfo(String url) {
		// Kept so that the retry and post-login paths can request the same notice again.
		this.url = url;
		NoticeService serviceInstance = new NoticeService(mContext);
		serviceInstance.getMsg(mHandler, url);
	}

	/**
	 * Runs on the looper of the thread that built this view; the codes are sent by NoticeService,
	 * and every case after 1 hides the title-bar progress bar that code 1 showed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: { // loading
				progressBar.setVisibility(View.VISIBLE);
				break;
			}
			case 2: // error
				loadingErrorView();
				progressBar.setVisibility(View.GONE);
				break;
			case 4: { // finished
				progressBar.setVisibility(View.GONE);
				NoticeBean data = (NoticeBean) msg.obj;
				showNoticeInfo(data);
				break;
			}
			// Code 3 only stops the progress indicator and leaves the shown content as it was.
			case 3: {
				progressBar.setVisibility(View.GONE);
				break;
			}
            case 5: // login required
    			progressBar.setVisibility(View.GONE);
    			login_hint.setVisibility(View.VISIBLE);
            	break;
            // The service's message replaces the loading text, and the login hint is offered
            // alongside it.
            case 6: // error with a message to show
            	String hintMsg = (String) msg.obj;
            	loadingErrorView();
            	progressBar.setVisibility(View.GONE);
				load_tv.setText(hintMsg);
				login_hint.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// The base class handles every click first; this switch then adds the retry and login
		// actions by view id.
		switch (v.getId()) {
			case R.id.load_layout:
				getNoticeInfo(url);
				break;
			case R.id.login_hint:
				goLogin(Global.PERSONAL_MSG_REQUEST_CODE);
				break;
		}
		
	}

	public void showNoticeInfo(NoticeBean data) {
		title.setText(data.getTitle());
		author.setText(data.getUserName());
		time.setText(data.getPosttime());
		content.setText(data.getMessage());
		// The listener below captures this same displayer, so an avatar that arrives late is shown
		// the same way as one returned at once.
		BitmapDisplayer displayer = new FadeInBitmapDisplayer(500);
		AsyncImageLoader asyncLoader = AsyncImageLoader.getInstance();
		asyncLoader.initImageLoader(mContext);
		Bitmap headPicBitmap = asyncLoader.imageLoader(data.getAvtUrl(), false,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, Bitmap loadedImage) {

						displayer.display(loadedImage, personImg);

					}
				});

		// A non-null return is displayed right away; otherwise the avatar appears only when the
		// listener's onLoadingComplete fires.
		if (headPicBitmap != null)
			displayer.display(headPicBitmap, personImg);
	}
}
