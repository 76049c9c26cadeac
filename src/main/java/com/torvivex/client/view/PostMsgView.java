/*
 * Drives a screen for composing a new forum thread. It binds the subject, message, captcha and
 * category widgets, asks PostMsgService to fetch the post settings for dataInfoUrl, and later
 * submits the form through the same service. Fetch results arrive on loadHandler, whose success
 * case stores the PostDetailDataInfo and calls initData, which shows the captcha and category
 * picker only when the settings ask for them. initView must run before setView, restoreView or any
 * click, since those touch the bound views. postdatainfo is saved with the instance state, so a
 * restore can rebuild the form without fetching again.
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.bean.PostDetailDataInfo;
import com.torvivex.client.bean.PostThemeType;
import com.torvivex.client.config.Global;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.manager.ThemeResManager;
import com.torvivex.client.service.PostMsgService;
import com.torvivex.client.service.VcodeService;

import java.util.List;

/**
 * 发帖页面
 */
public class PostMsgView extends PostBaseView {
	private TextView theme_type,send;
	private String dataInfoUrl;
	private PostMsgService serviceInstance;
	/**
	 * Post settings from the service, null until loadHandler receives a success message or a saved
	 * state restores it; initData, openThemeWin and sendData read it without a null check.
	 */
	private PostDetailDataInfo postdatainfo;
	private View msg_layout;
	private LinearLayout vcode_layout;
	
	/**
	 * Binds the widgets from the post_msg layout, hides the title-bar items this screen does not
	 * use, and makes this view the click listener for back, send, captcha, retry, login and
	 * attachment controls.
	 */
	public void initView(Context context,String dataInfoUrl) {
		super.initView(context);
		mActivity.setContentView(R.layout.post_msg);
		this.dataInfoUrl = dataInfoUrl;
		title = (TextView) mActivity.findViewById(R.id.title_text);
		title.setText(R.string.post_msg_title);
		TextView title_image = (TextView) mActivity.findViewById(R.id.title_image);
		title_image.setVisibility(View.GONE);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		ImageView mainBtnLeft = (ImageView) mActivity.findViewById(R.id.main_btn_left);
		mainBtnLeft.setVisibility(View.GONE);
		TextView barMsgCount = (TextView) mActivity.findViewById(R.id.bar_msg_count);
		barMsgCount.setVisibility(View.GONE);
		send = (TextView) mActivity.findViewById(R.id.send);
		
		//设置资源
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		send.setBackgroundResource(R.drawable.finish_button_selector);
        send.setText(R.string.send);
		
		leftBtn.setOnClickListener(this);
		send.setOnClickListener(this);
		
		titleBar = mActivity.findViewById(R.id.title_bar);
		
		vcode_layout = (LinearLayout)mActivity.findViewById(R.id.vcode_layout);
		vcode = (ImageView)mActivity.findViewById(R.id.vcode);
		vcode.setOnClickListener(this);
		theme_type = (TextView)mActivity.findViewById(R.id.theme_type);
		
		progressbar_vcode = (ProgressBar)mActivity.findViewById(R.id.progressbar_vcode);
		edit_vcode = (EditText)mActivity.findViewById(R.id.edit_vcode);
		subject = (EditText)mActivity.findViewById(R.id.subject);
		message = (EditText)mActivity.findViewById(R.id.message);
		topView = (LinearLayout)mActivity.findViewById(R.id.top_view);
		
		load_layout = (LinearLayout)mActivity.findViewById(R.id.load_layout);
		load_pb = (ProgressBar)mActivity.findViewById(R.id.load_pb);
		load_tv = (TextView)mActivity.findViewById(R.id.load_tv);
		load_layout.setOnClickListener(this);
		
		login_hint = (TextView)mActivity.findViewById(R.id.login_hint);
		login_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		login_hint.setOnClickListener(this);
		login_hint.setVisibility(View.GONE);
		msg_layout = mActivity.findViewById(R.id.msg_layout);
		msg_layout.setVisibility(View.GONE);
		
		add_picture = (ImageView)mActivity.findViewById(R.id.add_picture);
		add_picture.setVisibility(View.GONE);
		add_picture.setOnClickListener(this);
		add_face = (ImageView)mActivity.findViewById(R.id.add_face);
		add_face.setVisibility(View.GONE);
		add_face.setOnClickListener(this);
		add_pic_gv = (NoScrollGridView)mActivity.findViewById(R.id.add_pic_gv);
		
		// Registering as theme listener and then calling switchTheme at once makes the first draw
		// use the current theme, not only later switches.
		ThemeResManager.getInstance(mContext).getThemeLoader().addThemeSwitchListener(this);
		switchTheme();
	}
	
	@Override
	public void switchTheme() {
		super.switchTheme();
		send.setTextColor(mThemeResMgr.getColor(mContext,"titlebar_title_text"));

	}
	
	@Override
	public void setView() {
		// The service is a shared instance that is re-initialised with this context before each
		// load, and its results come back as messages on loadHandler.
		serviceInstance = PostMsgService.getInstance();
		serviceInstance.initService(mContext);
		serviceInstance.initData(loadHandler,dataInfoUrl);
		super.setView();
	}
	
	//从内存恢复数据
	public void restoreView() {
		// Reuses the restored postdatainfo instead of fetching again, so the form is shown at once
		// without the loading view.
		serviceInstance = PostMsgService.getInstance();
		serviceInstance.initService(mContext);
		msg_layout.setVisibility(View.VISIBLE);
		restoreData();
	}
	
	@Override
	public void initData(){
		// A sechash of exactly "none" means no captcha; any other value, null included, loads a
		// captcha image.
		if (!"none".equals(postdatainfo.getSechash())) {
			getVcode();
		}
		if (postdatainfo.getThemetype() != null && postdatainfo.getThemetype().size() > 0) {
			theme_type.setVisibility(View.VISIBLE);
			theme_type.setOnClickListener(this);
			theme_type.setText(postdatainfo.getThemetype().get(0).getTypeName());
			// The first category is preselected and its id kept in the view tag, which sendData
			// later reads as the chosen type id.
			theme_type.setTag(postdatainfo.getThemetype().get(0).getTypeId());
		}
		super.initData();
	}

	/**
	 * Same captcha and category setup as initData, but without the base initData call.
	 */
	private void restoreData() {
		if (!"none".equals(postdatainfo.getSechash())) {
			getVcode();
		}
		if (postdatainfo.getThemetype() != null && postdatainfo.getThemetype().size() > 0) {
			theme_type.setVisibility(View.VISIBLE);
			theme_type.setOnClickListener(this);
			theme_type.setText(postdatainfo.getThemetype().get(0).getTypeName());
			theme_type.setTag(postdatainfo.getThemetype().get(0).getTypeId());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putSerializable("postdatainfo",postdatainfo);
		bundle.putString("dataInfoUrl",dataInfoUrl);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// When no data was saved the screen fetches from scratch; otherwise it rebuilds from the
		// saved object.
		this.postdatainfo = (PostDetailDataInfo)savedInstanceState.getSerializable("postdatainfo");
		if (postdatainfo == null) {
			setView();
		} else {
			restoreView();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void getVcode(){
		vcode_layout.setVisibility(View.VISIBLE);
		vcode.setVisibility(View.GONE);
		progressbar_vcode.setVisibility(View.VISIBLE);
		VcodeService vService = new VcodeService(mContext);
		// The image result is delivered to mHandler, not loadHandler; tapping the captcha image
		// calls this again to get a new one.
		vService.getVcodeImageData(mHandler, postdatainfo.getImgurl(), TorvivexConfig.getWebUrl());
	}
	
	@Override
	public void onViewResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the login screen started with POST_THREAD_REQUEST_CODE
		// hides the login link and reloads the post settings; every result still goes on to the
		// base class.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {//登录返回后重新加载
			case Global.POST_THREAD_REQUEST_CODE:
				login_hint.setVisibility(View.GONE);
				setView();
				break;
			}
		}
		super.onViewResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_hint:
			goLogin(Global.POST_THREAD_REQUEST_CODE);
			break;
		case R.id.load_layout:
			setView();
			break;
		case R.id.vcode:
			getVcode();
			break;
		case R.id.theme_type:
			openThemeWin();
			break;
		case R.id.send:
			sendData();
			break;
		default:
			break;
		}
	}
	
	//打开分类
	private void openThemeWin(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.sub_forum_pop_win, null);
		ListView sub_forum_list = (ListView) view.findViewById(R.id.sub_forum_list);
		themeAdapter = new ThemeListAdapter(postdatainfo.getThemetype());
		sub_forum_list.setAdapter(themeAdapter);
		sub_forum_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				themeWin.dismiss();
				PostThemeType themeType = postdatainfo.getThemetype().get(position);
				theme_type.setText(themeType.getTypeName());
				theme_type.setTag(themeType.getTypeId());
			}
		});
		// Focusable popup exactly as wide as the category label, so the list lines up under it.
		themeWin = new PopupWindow(view,theme_type.getWidth(),LinearLayout.LayoutParams.WRAP_CONTENT,true);
		// PopupWindow needs a background drawable to close on outside touches and the back key on
		// older Android versions.
		themeWin.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		theme_type.getLocationInWindow(location);
		// Placed just under the label: with the label at window y 300 and 40 pixels high, the
		// popup's top edge lands at y 340.
		themeWin.showAtLocation((View) mActivity.findViewById(R.id.post_msg_view), Gravity.LEFT|Gravity.TOP, location[0], location[1]+theme_type.getHeight());
		themeWin.update();
	}
	private PopupWindow themeWin;
	
	@Override
	public void sendData() {
		// While a post is in flight, a second tap sends message 1 to mHandler instead of posting
		// twice.
		if(isSending){
			mHandler.sendEmptyMessage(1);
		}else if("".equals(subject.getText().toString())){
			showToastLong(R.string.subject_hint);
		}else if("".equals(message.getText().toString())){
			showToastLong(R.string.message_hint);
		}else{
			String vcode = null;
			// Captcha text is required only when the settings ask for a captcha; otherwise vcode
			// stays null and is sent as such.
			if (!"none".equals(postdatainfo.getSechash())) {
				
				vcode = edit_vcode.getText().toString();
				if("".equals(vcode)){
					showToastLong(R.string.no_vcode);
					return;
				}
			}
			String typeid = null;
			if (postdatainfo.getThemetype() != null && postdatainfo.getThemetype().size() > 0) {
				typeid = String.valueOf(theme_type.getTag());
				// A tag of 0 counts as no category chosen: if the first category has id 0,
				// initData preselects it, so sending is refused until the user picks another.
				if("0".equals(typeid)){
					showToastLong(R.string.choose_theme);
					return;
				}
			}
			
			postThread.setSubject(subject.getText().toString());
			postThread.setMessage(message.getText().toString());
			postThread.setVcode(vcode);
			postThread.setTypeid(typeid);
			// Set before the service call so that taps during the post reach the in-flight branch
			// above.
			isSending = true;
			serviceInstance.postMsg(mHandler, postThread,postdatainfo,this,picListData);
		}
	}
	
	/**
	 * Lists category names for the popup, one plain black TextView per row built in code.
	 */
	private class ThemeListAdapter extends BaseAdapter {
		private List<PostThemeType> mData;

		public ThemeListAdapter(List<PostThemeType> list) {
			mData = list;
		}

		@Override
		public int getCount() {
			// A null list shows no rows, and getItem then returns a placeholder Object.
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mData != null ? mData.get(position) : new Object();
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the popup's click listener works from position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PostThemeType theme;
			// A TextView is styled only when first created; recycled rows keep that style and just
			// get new text through the holder.
			if (convertView == null) {
				ViewHolder viewholder = new ViewHolder();
				convertView = new TextView(mContext);
				viewholder.tv = (TextView) convertView;
				viewholder.tv.setPadding(15, 15, 15, 15);
				viewholder.tv.setTextSize(20);
				viewholder.tv.setTextColor(Color.BLACK);
				convertView.setTag(viewholder);
			}
			// 使用缓存进行显示
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			TextView tv = holder.tv;
			theme = mData.get(position);
			tv.setText(theme.getTypeName());
			return convertView;
		}

		public final class ViewHolder {
			public TextView tv;
		}
	}
	private ThemeListAdapter themeAdapter;
	
	/**
	 * Handler() with no arguments binds to the Looper of the thread that builds this view; codes
	 * not listed below are ignored.
	 */
	private Handler loadHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1://显示正在加载提示
				showLoadingView();
				break;
			case 2://显示加载错误提示
				loadingErrorView();
				break;
			case 4:
				dismissLoadingView();
				msg_layout.setVisibility(View.VISIBLE);
				// Stored before initData, which reads the settings to decide on captcha and
				// category.
				postdatainfo = (PostDetailDataInfo)msg.obj;
				initData();
				break;
			// Shows the service's message and the underlined login link; logging in from there
			// reloads through onViewResult.
			case 6:	//未登录
				loadingErrorView();
				String hintMsg = (String)msg.obj;
				load_tv.setText(hintMsg);
				login_hint.setVisibility(View.VISIBLE);
				break;
			// Other load failures with a server message get the same error view and text, but no
			// login link.
			case 7:
				loadingErrorView();
                String message= (String)msg.obj;
                load_tv.setText(message);
				break;
			}
			}
	};
}
