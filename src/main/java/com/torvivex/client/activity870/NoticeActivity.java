/*
 * Shows a notice: the URL in the "urls" extra is passed to a NoticeInfoView, which is bound to
 * this activity and asked for the notice at that URL, and activity results are forwarded to that
 * view.
 */
package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;

import com.torvivex.client.view.NoticeInfoView;

/**
 * 公告activity
 * 
 */
public class NoticeActivity extends BaseActivity {

	private NoticeInfoView noticeView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("urls");
		noticeView = new NoticeInfoView();
		noticeView.initView(this);
		noticeView.getNoticeInfo(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		noticeView.onViewResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
