/*
 * Shows a user profile: avatar, name, group, several dates and a set of counters. initView sets
 * the activity's content to the profile layout and wires the title bar, the retry area and the
 * login hint. setView builds a new PersonalInfoService and starts a load, whose progress and
 * result come back through handler and end in setData. When the service sends an error that offers
 * login, the hint opens the login screen, and a successful return reloads the profile. setData
 * also saves the avatar URL in the stored settings under "userImgUrl".
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.bean.UserBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.image.loader.ImageLoader;
import com.torvivex.client.service.PersonalInfoService;
import com.torvivex.client.util.CommonUtil;

public class PersonalInfoView extends BaseView {
	private ImageView user_pic;
	private TextView user_name;
	private TextView gf;
	private TextView subject;
	private TextView user_group;
	private TextView register_time;
	private TextView online_time;
	private TextView last_time;
	private TextView lately_issue;
	private TextView integral;
	private TextView prestige;
	private TextView good_reputation;
	private TextView contribution;
	private TextView money;
	private PersonalInfoService serviceInstance;
	private LinearLayout personalInfo;
	
	@Override
	public void initView(Context c) {
		super.initView(c);
		mActivity.setContentView(R.layout.personal_info);
		personalInfo = (LinearLayout)mActivity.findViewById(R.id.personal_info);
		title = (TextView) mActivity.findViewById(R.id.title_text);
		
		ImageView mainBtnLeft = (ImageView) mActivity.findViewById(R.id.main_btn_left);
		mainBtnLeft.setVisibility(View.GONE);
		TextView barMsgCount = (TextView) mActivity.findViewById(R.id.bar_msg_count);
		barMsgCount.setVisibility(View.GONE);
		TextView titleImage = (TextView) mActivity.findViewById(R.id.title_image);
		titleImage.setVisibility(View.GONE);
		titleBar = mActivity.findViewById(R.id.title_bar);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		
		user_pic = (ImageView) mActivity.findViewById(R.id.user_pic);
		user_name = (TextView) mActivity.findViewById(R.id.user_name);
		gf = (TextView) mActivity.findViewById(R.id.gf);
		subject = (TextView) mActivity.findViewById(R.id.subject);
		user_group = (TextView) mActivity.findViewById(R.id.user_group);
		register_time = (TextView) mActivity.findViewById(R.id.register_time);
		online_time = (TextView) mActivity.findViewById(R.id.online_time);
		last_time = (TextView) mActivity.findViewById(R.id.last_time);
		lately_issue = (TextView) mActivity.findViewById(R.id.lately_issue);
		integral = (TextView) mActivity.findViewById(R.id.integral);
		prestige = (TextView) mActivity.findViewById(R.id.prestige);
		good_reputation = (TextView) mActivity.findViewById(R.id.good_reputation);
		contribution = (TextView) mActivity.findViewById(R.id.contribution);//贡献
		money = (TextView) mActivity.findViewById(R.id.money);
		leftBtn.setOnClickListener(this);
		load_layout = (LinearLayout) mActivity.findViewById(R.id.load_layout);
		load_pb = (ProgressBar) mActivity.findViewById(R.id.load_pb);
		load_tv = (TextView) mActivity.findViewById(R.id.load_tv);
		
		load_layout.setOnClickListener(this);
		
		login_hint = (TextView) mActivity.findViewById(R.id.login_hint);
		login_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_hint.setOnClickListener(this);
		// Kept hidden until the service sends code 6.
		login_hint.setVisibility(View.GONE);
		
		title.setText(R.string.personal_info);
		
		mThemeResMgr.getInstance(mContext).getThemeLoader().addThemeSwitchListener(this);
		switchTheme();
	}
	
	public void setView() {
		// A fresh service is built on every call, so each retry or post-login reload starts its
		// own request.
		serviceInstance = new PersonalInfoService();
		serviceInstance.initData(handler, mContext);
	}
	
	/**
	 * Messages run on the looper of the thread that created this view; the codes are chosen by
	 * PersonalInfoService.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1: { // loading
				showLoadingView();
				break;
			}
			
			case 2: { // error
				loadingErrorView();
				break;
			}
			
			case 4: { // finished
				dismissLoadingView();
				UserBean userData = (UserBean) msg.obj;
				setData(userData);
				break;
			}
			
			// Code 5 only removes the loading view and fills in no fields.
			case 5:
				dismissLoadingView();
				break;
				
            // Unlike code 7, this case also shows the login hint, so the user can sign in and then
            // reload.
            case 6: // error with a message, offer login
            	String hintMsg = (String) msg.obj;
            	loadingErrorView();
				load_tv.setText(hintMsg);
				login_hint.setVisibility(View.VISIBLE);
				break;
			case 7: // error with a message
				String errorMsgs = (String) msg.obj;
				loadingErrorView();
				load_tv.setText(errorMsgs);
				break;
			// Code 4100 fills the fields without touching the loading view, so whatever loading
			// state is shown stays as it was.
			case 4100:
				UserBean userData = (UserBean) msg.obj;
				setData(userData);
				break;
			}
		}
	};

	/**
	 * userData must be non-null, because every field reads straight from it; a new ImageLoader is
	 * made on each call to fetch the avatar.
	 */
	public void setData(UserBean userData) {
		ImageLoader imgLoader = new ImageLoader(mActivity);
		imgLoader.loadImage(userData.getAvtUrl(), user_pic);
		// Writes the avatar URL to the saved settings on every successful load, under the key
		// "userImgUrl".
		CommonUtil.saveSetUpInfo(mContext, "userImgUrl", userData.getAvtUrl());
		user_name.setText(userData.getUserName());
		gf.setText(userData.getFriendNum());
		subject.setText(userData.getThreadNum());
		user_group.setText(userData.getGroupName());
		register_time.setText(userData.getRegisterTm());
		online_time.setText(userData.getOnlineTm());
		last_time.setText(userData.getLastVisitTm());
		lately_issue.setText(userData.getLastPostTm());
		integral.setText(userData.getIntegral());
		prestige.setText(userData.getPrestige());
		good_reputation.setText(userData.getHighPraise());
		contribution.setText(userData.getDevote());
		money.setText(userData.getMoney());
	}
	
	/**
	 * Only a successful return for PERSONAL_INFO_REQUEST_CODE, the code given to goLogin in
	 * onClick, hides the hint, shows the profile container again and reloads; other results are
	 * ignored.
	 */
	public void onViewResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case Global.PERSONAL_INFO_REQUEST_CODE: // returned from login
				login_hint.setVisibility(View.GONE);
				personalInfo.setVisibility(View.VISIBLE);
				setView();
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// The base class handles every click first; this switch then adds the login and retry
		// actions by view id.
		switch (v.getId()) {
			case R.id.login_hint:
				goLogin(Global.PERSONAL_INFO_REQUEST_CODE);
				break;
			case R.id.load_layout:
				setView();// 重新获取
				break;
		}
	}

	
	public void SetDayAndNight()
	{
		
	}
}
