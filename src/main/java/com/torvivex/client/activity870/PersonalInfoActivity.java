/*
 * Shows the user's basic profile by delegating to a PersonalInfoView, which is bound to this
 * activity and builds its content in onCreate; each activity result is forwarded to it before the
 * base class.
 */
package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;

import com.torvivex.client.view.PersonalInfoView;

/**
 * 个人信息activity,显示用户基本信息
 */
public class PersonalInfoActivity extends BaseActivity {

	private PersonalInfoView viewInstance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewInstance = new PersonalInfoView();
		viewInstance.initView(this);
		viewInstance.setView();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		viewInstance.onViewResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
