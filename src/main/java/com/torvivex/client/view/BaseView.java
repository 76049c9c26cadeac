package com.torvivex.client.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivex.client.activity870.LoginActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.listener.ThemeSwitchListener;
import com.torvivex.client.manager.ThemeResManager;

/**
 * 各界面的基类：标题栏、加载提示、提示信息、进度框、页面切换和主题
 */
public class BaseView implements View.OnClickListener, ThemeSwitchListener {
	protected Context mContext;
	protected Activity mActivity;
	protected ThemeResManager mThemeResMgr;

	// 标题栏，由子类赋值
	protected View titleBar;
	protected ImageView leftBtn;
	protected ImageView rightBtn;
	protected TextView title;
	protected EditText title_edit;

	// 加载提示，由子类赋值
	protected LinearLayout topView;
	protected LinearLayout load_layout;
	protected ProgressBar load_pb;
	protected TextView load_tv;
	protected TextView login_hint;

	protected PopupWindow popDialog;
	protected ProgressDialog pd;

	public void initView(Context context) {
		mContext = context;
		mActivity = (Activity) context;
		mThemeResMgr = ThemeResManager.getInstance(context.getApplicationContext());
	}

	/**
	 * 左边的按钮：返回
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			onBackPressed();
		}
	}

	/**
	 * 标题栏和按钮的背景（title另有用处，如公告标题，不在此设置）
	 */
	@Override
	public void switchTheme() {
		if (titleBar != null) {
			titleBar.setBackgroundColor(mThemeResMgr.getColor(mContext, "titlebar_back"));
		}
		if (leftBtn != null) {
			leftBtn.setBackgroundDrawable(mThemeResMgr.getDrawable(mContext, "barbut_selector"));
		}
		if (rightBtn != null) {
			rightBtn.setBackgroundDrawable(mThemeResMgr.getDrawable(mContext, "barbut_selector"));
		}
	}

	protected void showLoadingView() {
		load_layout.setVisibility(View.VISIBLE);
		load_pb.setVisibility(View.VISIBLE);
		load_tv.setText(R.string.load_ing);
	}

	protected void dismissLoadingView() {
		load_layout.setVisibility(View.GONE);
	}

	/**
	 * 加载失败，点击load_layout重新加载
	 */
	protected void loadingErrorView() {
		load_layout.setVisibility(View.VISIBLE);
		load_pb.setVisibility(View.GONE);
		load_tv.setText(R.string.load_error_tv);
	}

	protected void loadingEmptyView() {
		load_layout.setVisibility(View.VISIBLE);
		load_pb.setVisibility(View.GONE);
		load_tv.setText(R.string.load_empty_tv);
	}

	protected void showToastShort(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

	protected void showToastShort(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showToastLong(int resId) {
		Toast.makeText(mContext, resId, Toast.LENGTH_LONG).show();
	}

	protected void showToastLong(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	protected void showProgress() {
		showProgressNoMsg();
		pd.setMessage(mContext.getString(R.string.load_ing));
	}

	protected void showProgressNoMsg() {
		if (pd == null) {
			pd = new ProgressDialog(mContext);
		}
		pd.show();
	}

	protected void dismissProgress() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * 未登录：打开登录页，登录成功后在onViewResult中收到requestCode
	 */
	protected void goLogin(int requestCode) {
		Intent intent = new Intent(mContext, LoginActivity.class);
		mActivity.startActivityForResult(intent, requestCode);
		onGoTransition();
	}

	/**
	 * 打开另一页并关闭当前页
	 */
	protected void onStartActivity(Context context, Class<?> cls) {
		mActivity.startActivity(new Intent(context, cls));
		mActivity.finish();
		onGoTransition();
	}

	protected void onGoTransition() {
		mActivity.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
	}

	protected void onBackTransition() {
		mActivity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
	}

	/**
	 * 关闭当前页
	 */
	protected void onBackPressed() {
		mActivity.finish();
		onBackTransition();
	}
}
