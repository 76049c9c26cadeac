/*
 * Hosts the favourite-threads screen: onCreate inflates the shared main layout and hands its
 * main_view container to a MyFavThreadView, which builds the content, and every activity result is
 * passed to that view before the base class handles it.
 */
package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torvivex.client.view.MyFavThreadView;

/**
 * 我的收藏activity
 * 
 */
public class MyFavActivity extends BaseActivity implements View.OnClickListener {

	private MyFavThreadView myFavForumView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		LinearLayout mainView = (LinearLayout) findViewById(R.id.main_view);

		myFavForumView = new MyFavThreadView();
		myFavForumView.initView(this, mainView);
		myFavForumView.setView();

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		myFavForumView.onViewResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
