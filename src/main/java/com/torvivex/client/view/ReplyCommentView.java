/*
 * Builds the reply screen for one comment and sends the reply. setView asks ReplyCommentService to
 * load the reply form data for replyUrl, and the results come back on loadHandler. On success
 * loadHandler stores the ReplyInfoDataBean, shows the form and calls initData. When the bean's
 * sechash is not "none", initData also asks VcodeService for a vcode image. sendData checks the
 * input and hands it to the service. The bean and URL are saved to the Bundle, so a restored
 * screen can skip the network load.
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.bean.ReplyInfoDataBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.manager.ThemeResManager;
import com.torvivex.client.service.ReplyCommentService;
import com.torvivex.client.service.VcodeService;

public class ReplyCommentView extends PostBaseView {

	private String replyUrl;
	private ReplyCommentService serviceInstance;
	private View comment_layout;
	private TextView send;
	private LinearLayout vcode_layout;

	/**
	 * Receives messages from ReplyCommentService.getData. Code 1 shows loading and 2 shows an
	 * error. Code 4 carries the ReplyInfoDataBean in obj. Code 6 carries error text and also shows
	 * the login hint, and code 7 carries error text only. Other codes are ignored.
	 */
	private Handler loadHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoadingView();
				break;
			case 2:
				loadingErrorView();
				break;
			case 4:
				dismissLoadingView();
				comment_layout.setVisibility(View.VISIBLE);
				// replyInfoData must be assigned before initData runs, because initData reads its
				// sechash.
				replyInfoData = (ReplyInfoDataBean) msg.obj;
				initData();
				break;
			case 6:
				loadingErrorView();
				String hintMsg = (String) msg.obj;
				load_tv.setText(hintMsg);
				// Tapping this hint starts login with REPLY_REQUEST_CODE, and onViewResult reloads
				// the form when login succeeds.
				login_hint.setVisibility(View.VISIBLE);
				break;
			case 7:
				loadingErrorView();
				hintMsg = (String) msg.obj;
				load_tv.setText(hintMsg);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Must run before setView or restoreView, which use the views bound here. comment_layout stays
	 * hidden until data arrives, and the picture and face buttons are hidden for replies.
	 */
	public void initView(Context context, String replyUrl, String floor) {
		super.initView(context);
		mActivity.setContentView(R.layout.reply_comment);
		this.replyUrl = replyUrl;
		title = (TextView) mActivity.findViewById(R.id.title_text);
		title.setText(floor);
		title.setVisibility(View.VISIBLE);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		send = (TextView) mActivity.findViewById(R.id.send);
		leftBtn.setImageResource(R.drawable.back);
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
		send.setBackgroundResource(R.drawable.finish_button_selector);
		send.setText(R.string.send);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		leftBtn.setOnClickListener(this);
		send.setOnClickListener(this);
		vcode_layout = (LinearLayout) mActivity
				.findViewById(R.id.vcode_layout);
		vcode = (ImageView) mActivity.findViewById(R.id.vcode);
		vcode.setOnClickListener(this);
		progressbar_vcode = (ProgressBar) mActivity
				.findViewById(R.id.progressbar_vcode);
		edit_vcode = (EditText) mActivity.findViewById(R.id.edit_vcode);
		message = (EditText) mActivity.findViewById(R.id.message);
		topView = (LinearLayout) mActivity.findViewById(R.id.top_view);
		load_layout = (LinearLayout) mActivity.findViewById(R.id.load_layout);
		load_pb = (ProgressBar) mActivity.findViewById(R.id.load_pb);
		load_tv = (TextView) mActivity.findViewById(R.id.load_tv);
		load_layout.setOnClickListener(this);
		login_hint = (TextView) mActivity.findViewById(R.id.login_hint);
		// setFlags replaces the paint flags, so the underline becomes the only flag set.
		login_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_hint.setOnClickListener(this);
		login_hint.setVisibility(View.GONE);
		comment_layout = mActivity.findViewById(R.id.comment_layout);
		comment_layout.setVisibility(View.GONE);
		add_picture = (ImageView) mActivity.findViewById(R.id.add_picture);
		add_picture.setOnClickListener(this);
		add_picture.setVisibility(View.GONE);
		add_face = (ImageView) mActivity.findViewById(R.id.add_face);
		add_face.setVisibility(View.GONE);
		add_face.setOnClickListener(this);
		add_pic_gv = (NoScrollGridView) mActivity.findViewById(R.id.add_pic_gv);
		titleBar = mActivity.findViewById(R.id.title_bar);
		// The listener handles later theme changes, and the direct switchTheme call applies the
		// current theme now.
		ThemeResManager.getInstance(mContext).getThemeLoader()
				.addThemeSwitchListener(this);
		switchTheme();
	}

	@Override
	public void switchTheme() {
		super.switchTheme();
		send.setTextColor(mThemeResMgr.getColor(mContext,
				"titlebar_title_text"));
	}

	@Override
	public void setView() {
		// Does a fresh network load; loadHandler reveals comment_layout only on message 4.
		serviceInstance = ReplyCommentService.getInstance();
		serviceInstance.initService(mContext);
		serviceInstance.getData(loadHandler, replyUrl);
		super.setView();
	}

	/**
	 * Used when replyInfoData came from saved state. Only the vcode image is requested again, not
	 * the form data.
	 */
	public void restoreView() {
		serviceInstance = ReplyCommentService.getInstance();
		serviceInstance.initService(mContext);
		comment_layout.setVisibility(View.VISIBLE);
		restoreData();
	}

	@Override
	public void initData() {
		// Any sechash other than "none", including null, makes the form require a vcode.
		if (!"none".equals(replyInfoData.getSechash())) {
			getVcode();
		}
		super.initData();
	}

	private void getVcode() {
		// Hides the old image and shows the progress bar until VcodeService reports through
		// mHandler. Tapping the image calls this again for a new one.
		vcode_layout.setVisibility(View.VISIBLE);
		vcode.setVisibility(View.GONE);
		progressbar_vcode.setVisibility(View.VISIBLE);
		VcodeService vService = new VcodeService(mContext);
		vService.getVcodeImageData(mHandler, replyInfoData.getImgurl(),
				TorvivexConfig.getWebUrl());
	}

	private void restoreData() {
		if (!"none".equals(replyInfoData.getSechash())) {
			getVcode();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("replyInfoData", replyInfoData);
		outState.putString("replyUrl", replyUrl);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// If the Bundle holds no bean, the screen reloads from the network through setView.
		// Otherwise it rebuilds from the saved bean.
		replyInfoData = (ReplyInfoDataBean) savedInstanceState
				.getSerializable("replyInfoData");
		if (replyInfoData == null) {
			setView();
		} else {
			restoreView();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onViewResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the login started by login_hint reloads the form. The hint
		// is hidden first so it does not linger.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case Global.REPLY_REQUEST_CODE:
				login_hint.setVisibility(View.GONE);
				setView();
				break;
			}
		}
		super.onViewResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; the ids below get extra handling here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_hint:
			goLogin(Global.REPLY_REQUEST_CODE);
			break;
		case R.id.load_layout:
			setView();
			break;
		case R.id.vcode:
			getVcode();
			break;
		case R.id.send:
			sendData();
			break;
		default:
			break;
		}
	}

	@Override
	public void sendData() {
		// While a post is in flight, a repeated tap only sends message 1 to mHandler instead of
		// posting twice.
		if (isSending) {
			mHandler.sendEmptyMessage(1);
		} else if ("".equals(message.getText().toString())) {
			showToastLong(R.string.message_hint);
		} else {
			// vcode stays null when no vcode is required. When one is required, an empty field
			// stops the send with a toast.
			String vcode = null;
			if (!"none".equals(replyInfoData.getSechash())) {
				vcode = edit_vcode.getText().toString();
				if ("".equals(vcode)) {
					showToastLong(R.string.no_vcode);
					return;
				}
			}
			postThread.setMessage(message.getText().toString());
			postThread.setVcode(vcode);
			postThread.setReplyUrl(replyUrl);
			// Set before posting so that taps during the request take the first branch above.
			isSending = true;
			serviceInstance.postMsg(mHandler, postThread, replyInfoData, this,
					picListData);
		}
	}

}
