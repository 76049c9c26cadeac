package com.torvivex.client.activity870;

import android.content.Intent;
import android.os.Bundle;

import com.torvivex.client.view.PostsListView;

/**
 * 版块帖子列表activity
 */
public class PostsListActivity extends BaseActivity {

	private PostsListView postsListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		postsListView = new PostsListView();
		postsListView.initView(this, getIntent().getStringExtra("urls"));
		postsListView.setView();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		postsListView.onViewResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
