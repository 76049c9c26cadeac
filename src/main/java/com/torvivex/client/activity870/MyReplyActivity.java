package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.torvivex.client.view.MyReplyThreadView;

/**
 * 我的回复activity
 */
public class MyReplyActivity extends BaseActivity {

	private MyReplyThreadView myReplyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		LinearLayout mainView = (LinearLayout) findViewById(R.id.main_view);
		findViewById(R.id.btn_left).setOnClickListener(this);

		myReplyView = new MyReplyThreadView();
		myReplyView.initView(this, mainView);
		myReplyView.setView();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		myReplyView.onViewResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
