package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;

import com.torvivex.client.view.ThreadDetailView;

/**
 * 帖子详情activity
 */
public class ThreadDetailActivity extends BaseActivity {

	private ThreadDetailView detailView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thread_detail_layout);
		detailView = new ThreadDetailView();
		detailView.initView(this, getIntent().getStringExtra("urls"));
		detailView.setView();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		detailView.onViewResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
