/*
 * Shows the user's replied threads inside a caller-supplied container, reusing the post-list
 * layout and adapter. It loads through MyReplyThreadService into mHandler and uses
 * MYREPLY_REQUEST_CODE for the login round trip. Unlike the posts view, this view sets an empty
 * title, registers no theme listener and does not pass clicks to BaseView. It handles only the
 * reload area and the login hint itself, and item taps open ThreadDetailActivity with the post's
 * url and title.
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.activity870.ThreadDetailActivity;
import com.torvivex.client.adapter.MyPostThreadListAdapter;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.service.MyReplyThreadService;

import java.util.List;

public class MyReplyThreadView extends BaseView implements AdapterView.OnItemClickListener  {
	
	private CustomListView mListView;
	private MyPostThreadListAdapter adapter;
	
	/**
	 * Clears mainView and inflates the same layout as the posts view, so the myinfo_list id here
	 * must resolve to a CustomListView for the cast to hold.
	 */
	public void initView(Context context, LinearLayout mainView) {
		super.initView(context);
		mainView.removeAllViews();
		View myReplyThreadView = LayoutInflater.from(context).inflate(R.layout.my_post_thread_view, null);
		mainView.addView(myReplyThreadView);
		title_edit = (EditText) mActivity.findViewById(R.id.title_edit);// 搜索文本框
		title_edit.setVisibility(View.GONE);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);// 左边的按钮
		leftBtn.setImageResource(R.drawable.back);
		mActivity.findViewById(R.id.main_btn_left).setVisibility(View.GONE);
		title = (TextView) mActivity.findViewById(R.id.title_text);// 标题
		title.setVisibility(View.VISIBLE);
		title.setText("");
		rightBtn = (ImageView) mActivity.findViewById(R.id.btn_right);// 右边的按钮
		rightBtn.setVisibility(View.GONE);
		// 点击重新加载loadmore的控件
		load_layout = (LinearLayout) mActivity.findViewById(R.id.load_layout);
		load_pb = (ProgressBar) mActivity.findViewById(R.id.load_pb);
		load_tv = (TextView) mActivity.findViewById(R.id.load_tv);
		load_layout.setOnClickListener(this);
		login_hint = (TextView) mActivity.findViewById(R.id.login_hint);
		login_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_hint.setOnClickListener(this);
		login_hint.setVisibility(View.GONE);
		mListView = (CustomListView) myReplyThreadView.findViewById(R.id.myinfo_list);
		mListView.onLoadCancle();
		mListView.setOnItemClickListener(this);
	}
	
	/**
	 * Each call builds a new service and starts loading. Outcomes arrive on mHandler.
	 */
	public void setView() {
		MyReplyThreadService msg = new MyReplyThreadService(mContext);
		msg.initData(mHandler);
	}
	
	public void onViewResult(int requestCode, int resultCode, Intent data) {
		// Requires both an OK result and the reply request code; otherwise the login hint stays as
		// it is.
		if (resultCode == Activity.RESULT_OK && requestCode == Global.MYREPLY_REQUEST_CODE) {
			login_hint.setVisibility(View.GONE);
			setView();
		}
	}
	
	@Override
	public void onClick(View view) {
		// Compared by reference against the fields assigned in initView.
		if(view == load_layout){
			setView();
		}else if(view == login_hint){
			goLogin(Global.MYREPLY_REQUEST_CODE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of adapter indices: a tap at position 1 reads adapter item
		// 0.
		PostsBean pb = adapter.getItem(position-1);
		Intent intent = new Intent(mContext, ThreadDetailActivity.class);
		intent.putExtra("urls", pb.getUrls());
		intent.putExtra("postTitle", pb.getTitle());
		mContext.startActivity(intent);
		onGoTransition();
	}
	
	
	/**
	 * Code 1 shows the loading view and 2 the error view. Code 4 casts obj to a post list: a
	 * non-empty list gets a fresh adapter, while an empty one shows a toast and the empty view.
	 * Code 5 shows the login hint, and other codes are ignored.
	 */
	public Handler mHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoadingView();
				break;
			case 2:
				loadingErrorView();
				break;
			case 4:
				List<PostsBean> posts = (List<PostsBean>) msg.obj;
				if(posts.size() > 0){
					dismissLoadingView();
					adapter = new MyPostThreadListAdapter(mContext,posts);
					mListView.setAdapter(adapter);
				}else {
					dismissLoadingView();
					showToastShort(R.string.mypos_nothing);
					loadingEmptyView();
				}
				break;
			case 5:
				dismissLoadingView();
				login_hint.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Call only when the view is finished: a later load result or item tap would dereference the
	 * cleared fields.
	 */
	public void myGc() {
		adapter = null;
		mListView = null;
		System.gc();
	}
}
