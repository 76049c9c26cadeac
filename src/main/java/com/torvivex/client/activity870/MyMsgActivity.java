/*
 * Shows the messages screen by delegating to a MyMsgInfoView: the view is created, bound to this
 * activity and filled in onCreate, and activity results are passed to it first.
 */
package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;

import com.torvivex.client.view.MyMsgInfoView;

/**
 * 我的消息activity
 */
public class MyMsgActivity extends BaseActivity {

	private MyMsgInfoView viewInstance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewInstance = new MyMsgInfoView();
		viewInstance.initView(this);
		viewInstance.setMsgView();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		viewInstance.onViewResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
