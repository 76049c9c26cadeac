/*
 * Builds the settings screen: setView loads stored preferences into the two checkboxes and the
 * text-size seek bar, and onCheckedChanged writes each checkbox change back. Tapping a row flips
 * its checkbox, so saving happens only in onCheckedChanged. Clearing the cache runs through
 * SetUpService, which reports progress to clearHandler. The quit button opens a popup, and the
 * popup's taps come back to onClick through the shared popDialog field.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvivex.client.activity870.AboutActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.activity870.ShowGuideActivity;
import com.torvivex.client.listener.MySeekBarChangeListerner;
import com.torvivex.client.service.SetUpService;
import com.torvivex.client.util.CommonUtil;

/**
 * Implements the checked-change listener so both checkboxes share one handler, told apart by view
 * id.
 */
public class SetUpView extends BaseView implements CompoundButton.OnCheckedChangeListener {
	private CheckBox img_on_off; // 是否加载图片
	private CheckBox update_on_off; // 是否自动更新
	private TextView clear_cache; // 清除缓存
	private TextView new_guide; // 新手指南
	private TextView about_us; // 关于我们
	private SeekBar setWordSize; // 设置字体大小
	/**
	 * Re-skinned on every theme switch, so it must be assigned before switchTheme first runs.
	 */
	private Button quitProgress;

	/**
	 * Clears the container, inflates the settings layout, and reconfigures the shared title bar to
	 * show only a back button and the menu title.
	 */
	public void initView(Context context, LinearLayout mainView) {
		super.initView(context);
		mainView.removeAllViews();
		
		View setUpLayout = LayoutInflater.from(context).inflate(R.layout.set_up,
				null);
		mainView.addView(setUpLayout);
		
		RelativeLayout showPicture = (RelativeLayout)setUpLayout.findViewById(R.id.show_picture);
		setWordSize = (SeekBar) setUpLayout.findViewById(R.id.set_word_size);
		RelativeLayout autoFresh = (RelativeLayout)setUpLayout.findViewById(R.id.auto_fresh);
		showPicture.setOnClickListener(this);
		autoFresh.setOnClickListener(this);


		ImageView mainBtnLeft = (ImageView) mActivity.findViewById(R.id.main_btn_left);
		mainBtnLeft.setVisibility(View.GONE);
		TextView barMsgCount = (TextView) mActivity.findViewById(R.id.bar_msg_count);
		barMsgCount.setVisibility(View.GONE);
		TextView titleImage = (TextView) mActivity.findViewById(R.id.title_image);
		titleImage.setVisibility(View.GONE);
		titleBar = mActivity.findViewById(R.id.title_bar);
		
		title_edit = (EditText) mActivity.findViewById(R.id.title_edit);
		title_edit.setVisibility(View.GONE);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		title = (TextView) mActivity.findViewById(R.id.title_text);
		title.setVisibility(View.VISIBLE);
		title.setText(mContext.getResources().getString(R.string.menu_5));
		rightBtn = (ImageView) mActivity.findViewById(R.id.btn_right);
		rightBtn.setVisibility(View.GONE);
		
		// Assigned before switchTheme runs at the end of this method, because the override below
		// uses this button.
		quitProgress = (Button) mActivity.findViewById(R.id.quit_progress);
		quitProgress.setOnClickListener(this);
		
		img_on_off = (CheckBox) mActivity.findViewById(R.id.img_on_off);
		update_on_off = (CheckBox) mActivity.findViewById(R.id.update_on_off);
		img_on_off.setOnCheckedChangeListener(this);
		update_on_off.setOnCheckedChangeListener(this);
		clear_cache = (TextView) mActivity.findViewById(R.id.clear_cache);
		new_guide = (TextView) mActivity.findViewById(R.id.new_guide);
		about_us = (TextView) mActivity.findViewById(R.id.about_us);
		leftBtn.setOnClickListener(this);
		clear_cache.setOnClickListener(this);
		new_guide.setOnClickListener(this);
		about_us.setOnClickListener(this);
		// The seek bar's changes are handled entirely by MySeekBarChangeListerner.
		setWordSize
				.setOnSeekBarChangeListener(new MySeekBarChangeListerner(mContext));

		mThemeResMgr.getInstance(mContext).getThemeLoader().addThemeSwitchListener(this);
		switchTheme();
	}
	
	/**
	 * Applies the base theme, then the themed "set_quitprogress" drawable to the quit button.
	 */
	@Override
	public void switchTheme() {
		super.switchTheme();
		quitProgress.setBackgroundDrawable(mThemeResMgr.getDrawable(mContext, "set_quitprogress"));
	}
	
	public void setView() {
		initSetUpInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// A tap on the popup's outer layout dismisses it the same way cancel does.
		case R.id.dialog_layout:
			popDialog.dismiss();
			break;
		// Calls exitOS, finishes the activity if there is one, then dismisses the popup.
		case R.id.dialog_button_ok:
			CommonUtil.exitOS(mContext);
			if (mActivity != null) {
				mActivity.finish();
			}
			popDialog.dismiss();
			break;
		case R.id.dialog_button_cancle:
			popDialog.dismiss();
			break;
		case R.id.show_picture:
			// Equivalent to setChecked(!isChecked()). The flip fires onCheckedChanged, which saves
			// the new value, so the row and the box stay in step.
			img_on_off.setChecked(img_on_off.isChecked() == true ? false
					: true);
			break;
		case R.id.auto_fresh:
			update_on_off.setChecked(update_on_off.isChecked() == true ? false
					: true);
			break;
		case R.id.clear_cache:
			// A new service is made on each tap, and its progress is reported to clearHandler.
			SetUpService setUpService = new SetUpService(mContext);
			setUpService.clearCache(clearHandler);

			break;
		case R.id.new_guide:
			Intent showGuide = new Intent(mActivity, ShowGuideActivity.class);
			mActivity.startActivity(showGuide);
			onGoTransition();
			break;
		case R.id.about_us:
			Intent aboutUs = new Intent(mActivity, AboutActivity.class);
			mActivity.startActivity(aboutUs);
			onGoTransition();
			break;
		case R.id.quit_progress:
			openLoginDialog(R.string.is_exit);
			break;
		default:
			break;
		}
	}

	/**
	 * Only the strings "true" and "false" change a checkbox; any other stored value leaves it as
	 * laid out. If the stored state differs from the current one, setChecked fires
	 * onCheckedChanged, which saves the value just read.
	 */
	private void initSetUpInfo() {
		String onOrOff = CommonUtil.getSetUpInfo(mContext, "img_on_off");
		if ("true".equals(onOrOff)) {
			img_on_off.setChecked(true);
		} else if ("false".equals(onOrOff)) {
			img_on_off.setChecked(false);
		}
		onOrOff = CommonUtil.getSetUpInfo(mContext, "update_on_off");
		if ("true".equals(onOrOff)) {
			update_on_off.setChecked(true);
		} else if ("false".equals(onOrOff)) {
			update_on_off.setChecked(false);
		}
		
		String textSize = CommonUtil
				.getDetailTxContentSize(mContext);

		// Maps the stored size code to a seek-bar position: "h" gives 94, "l" gives 6, and
		// anything else, including null, gives 50.
		if ("h".equals(textSize)) {
			setWordSize.setProgress(94);
		} else if ("l".equals(textSize)) {
			setWordSize.setProgress(6);
		} else {
			setWordSize.setProgress(50);
		}
	}

	/**
	 * Code 1 opens the progress dialog with the clearing message; codes 2 and 3 both close it.
	 */
	private Handler clearHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				showProgress();
				pd.setMessage(mContext.getString(R.string.clearing));
				break;
			case 2:
				dismissProgress();
				break;
			case 3:
				dismissProgress();
				break;
			}
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.img_on_off:
			if (isChecked) {
				CommonUtil.saveSetUpInfo(mContext, "img_on_off", "true");
			} else {
				CommonUtil.saveSetUpInfo(mContext, "img_on_off", "false");
			}
			break;
		case R.id.update_on_off:
			if (isChecked) {
				CommonUtil.saveSetUpInfo(mContext, "update_on_off", "true");
			} else {
				CommonUtil.saveSetUpInfo(mContext, "update_on_off", "false");
			}
			break;
		default:
			break;
		}
	}
	public void myGc(){
		// Only a request to the VM, which may ignore it.
		System.gc();
	}
	
	/**
	 * Builds a full-screen, focusable popup with the confirm layout; id is the string resource for
	 * the body text. The popup is kept in popDialog so onClick can dismiss it.
	 */
	private void openLoginDialog(int id) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.btn2_dialog_layout,
				null);
		LinearLayout dialogTip = (LinearLayout) view.findViewById(R.id.dialog_layout);
		dialogTip.setOnClickListener(this);
		TextView ok = (TextView) view.findViewById(R.id.dialog_button_ok);
		ok.setText(R.string.ok);
		TextView quit = (TextView) view.findViewById(R.id.dialog_button_cancle);
		quit.setText(R.string.cancle);
		TextView describe = (TextView) view.findViewById(R.id.dialog_content);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(R.string.hint_dialog_title);
		describe.setText(id);
		popDialog = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popDialog.setBackgroundDrawable(new BitmapDrawable());

		// Shown over the title bar, centred horizontally, then updated so the new layout takes
		// effect.
		popDialog.showAtLocation((View) mActivity.findViewById(R.id.title_bar),
				Gravity.CENTER_HORIZONTAL, 0, 0);
		popDialog.update();
		// Both buttons route back to this view's onClick, where the ok case exits and the cancel
		// case dismisses.
		ok.setOnClickListener(this);
		quit.setOnClickListener(this);
	}
	
}
