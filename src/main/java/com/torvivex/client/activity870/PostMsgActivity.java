/*
 * Screen for posting a new thread, backed by a PostMsgView created with the "postdatainfo" extra.
 * The view either restores saved state or builds a fresh form, receives activity results and the
 * state to save, and decides through onKeyCodeBackDown how the back key is handled.
 */
package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;

import com.torvivex.client.view.PostMsgView;

/**
 * 发表主题帖activity
 * 
 */
public class PostMsgActivity extends BasePostThreadActivity {

	PostMsgView postMsgView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String infoUrl = getIntent().getStringExtra("postdatainfo");
		postMsgView = new PostMsgView();
		postMsgView.initView(this, infoUrl);
		// Restore and setView are exclusive: a recreated activity rebuilds from the bundle instead
		// of showing a fresh form.
		if (savedInstanceState != null) {
			System.out.println("PostMsgActivity------onCreate=>savedInstanceState != null");
			postMsgView.onRestoreInstanceState(savedInstanceState);
		} else {
			System.out.println("PostMsgActivity------onCreate=>savedInstanceState == null");
			postMsgView.setView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("PostMsgActivity------onActivityResult");
		postMsgView.onViewResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		postMsgView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// The view releases its resources and the field is cleared before the base class tears
		// down.
		if(postMsgView != null)
			postMsgView.onMyGc();
		postMsgView = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected boolean onKeyCodeBackDown() {
		return postMsgView != null ? postMsgView.onKeyCodeBackDown() : true;
	}
}
