package com.torvivex.client.adapter;

import android.content.Context;

import com.torvivex.client.bean.PostsBean;

import java.util.List;

/**
 * 收藏的帖子列表，与我的帖子列表相同
 */
public class MyFavThreadListAdapter extends MyPostThreadListAdapter {

	public MyFavThreadListAdapter(Context context, List<PostsBean> postslist) {
		super(context, postslist);
	}
}
