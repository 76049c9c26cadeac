/*
 * Hosts a reply screen. onCreate reads the reply URL and floor marker from the intent extras,
 * picks a header title and hands both to a ReplyCommentView, which then owns the screen. Later
 * callbacks for results, state saving, back key and destroy go to that same view, so they rely on
 * onCreate having run first.
 */
package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;

import com.torvivex.client.view.ReplyCommentView;

public class ReplyCommentActivity extends BasePostThreadActivity {
	ReplyCommentView viewInstance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		String replyUrl = extras.getString("replyUrl");
		String floorInfo = extras
				.getString("floor_info");
		String headerTitle = "";
		// A floor_info of "host" in any letter case selects the host title; any other value, null
		// included, gives the comment title.
		if ("host".equalsIgnoreCase(floorInfo)) {
			headerTitle = getString(R.string.reply_host_title);
		} else {
			headerTitle = getString(R.string.reply_comment_title);
		}
		viewInstance = new ReplyCommentView();
		viewInstance.initView(this, replyUrl, headerTitle);
		// A non-null bundle means the activity is being recreated, so the view restores its saved
		// state instead of being built fresh by setView.
		if (savedInstanceState != null) {
			System.out
					.println("ReplyCommentActivity------onCreate=>savedInstanceState != null");
			viewInstance.onRestoreInstanceState(savedInstanceState);
		} else {
			System.out
					.println("ReplyCommentActivity------onCreate=>savedInstanceState == null");
			viewInstance.setView();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		viewInstance.onViewResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		viewInstance.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		if (viewInstance != null)
			viewInstance.onMyGc();
		// Clearing the field makes a later onKeyCodeBackDown return false instead of calling a
		// released view.
		viewInstance = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected boolean onKeyCodeBackDown() {
		return viewInstance != null ? viewInstance.onKeyCodeBackDown() : false;
	}
}
