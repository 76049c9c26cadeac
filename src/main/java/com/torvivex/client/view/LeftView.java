package com.torvivex.client.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页左边的菜单：头像、用户名、登录状态、签到和各菜单项，点击由Main_Fling_View处理
 */
public class LeftView extends BaseView {

	private ImageView userImg;
	private TextView userName;
	private TextView loginText;
	private TextView signText;
	private List<View> itemViews = new ArrayList<View>();

	public void initView(Activity activity, View pageView, Main_Fling_View flingView) {
		super.initView(activity);
		userImg = (ImageView) pageView.findViewById(R.id.use_name);
		userImg.setOnClickListener(flingView);
		userName = (TextView) pageView.findViewById(R.id.user_name);
		loginText = (TextView) pageView.findViewById(R.id.use_login);
		signText = (TextView) pageView.findViewById(R.id.use_sign);
		int[] itemIds = { R.id.use_login, R.id.use_message, R.id.use_sign, R.id.use_save,
				R.id.use_theme, R.id.use_track, R.id.skin_icon, R.id.myset };
		for (int id : itemIds) {
			View item = pageView.findViewById(id);
			item.setOnClickListener(flingView);
			itemViews.add(item);
		}
	}

	public ImageView getImageView() {
		return userImg;
	}

	public List<View> getItemView() {
		return itemViews;
	}

	/**
	 * @param showLogin 未登录时显示"登录"，已登录时显示用户名和"退出登录"
	 */
	public void setLoginTextView(boolean showLogin) {
		if (showLogin) {
			userName.setText(R.string.visitor);
			loginText.setText(R.string.login);
		} else {
			userName.setText(CommonUtil.getLoginInfo(mContext).getUsername());
			loginText.setText(R.string.use_quit_login);
		}
	}

	/**
	 * @param signed 今天是否已签到
	 */
	public void setSignInfo(boolean signed) {
		signText.setText(signed ? R.string.use_signed : R.string.use_sign);
	}
}
