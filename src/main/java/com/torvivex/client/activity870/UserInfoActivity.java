/*
 * Opens a user profile screen. The "userSpaceUrl" extra goes to a UserInfoView built in onCreate,
 * and each onActivityResult is passed to that view before the base class handles it.
 */
package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;

import com.torvivex.client.view.UserInfoView;

public class UserInfoActivity extends BaseActivity {
	private UserInfoView viewInstance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String userSpaceUrl = getIntent().getStringExtra(
				"userSpaceUrl");
		viewInstance = new UserInfoView();
		viewInstance.initView(this, userSpaceUrl);
		viewInstance.setView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		viewInstance.onViewResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
