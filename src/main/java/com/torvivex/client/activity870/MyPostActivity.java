/*
 * Hosts the user's posted-threads screen: onCreate inflates the shared main layout and gives its
 * main_view container to a MyPostThreadView, which builds the content, and every activity result
 * is passed to that view before the base class handles it.
 */
package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torvivex.client.view.MyPostThreadView;

/**
 * 我的帖子activity
 */
public class MyPostActivity extends BaseActivity implements View.OnClickListener {

	private MyPostThreadView myPostForumView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		LinearLayout mainView = (LinearLayout) findViewById(R.id.main_view);

		myPostForumView = new MyPostThreadView();
		myPostForumView.initView(this, mainView);
		myPostForumView.setView();

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		myPostForumView.onViewResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
