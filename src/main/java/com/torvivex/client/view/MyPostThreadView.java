/*
 * Replaces a caller-supplied container's contents with the user's own-posts list and sets the
 * shared title bar to a back-button-only layout. Posts are loaded through MyPostThreadService,
 * which reports progress and results on mHandler. A tap on the reload area requests again. A tap
 * on the login hint starts login with MYPOST_REQUEST_CODE, and an OK result for that code reloads.
 * Item taps open ThreadDetailActivity with the post's url and title.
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
import com.torvivex.client.service.MyPostThreadService;

import java.util.List;

public class MyPostThreadView extends BaseView implements AdapterView.OnItemClickListener  {
	
	private MyInfoListView mListView;
	private MyPostThreadListAdapter adapter;
	
	/**
	 * Clears mainView first so only this layout is shown in it. The list is found in the inflated
	 * layout, while title-bar widgets are found through the activity.
	 */
	public void initView(Context context, LinearLayout mainView) {
		super.initView(context);
		mainView.removeAllViews();
		View myPostThreadView = LayoutInflater.from(context).inflate(R.layout.my_post_thread_view, null);
		mainView.addView(myPostThreadView);
		titleBar = mActivity.findViewById(R.id.title_bar);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		
		ImageView mainBtnLeft = (ImageView) mActivity.findViewById(R.id.main_btn_left);
		mainBtnLeft.setVisibility(View.GONE);
		TextView barMsgCount = (TextView)mActivity.findViewById(R.id.bar_msg_count);
		barMsgCount.setVisibility(View.GONE);
		TextView titleImage = (TextView)mActivity.findViewById(R.id.title_image);
		titleImage.setVisibility(View.GONE);
		
		title_edit = (EditText) mActivity.findViewById(R.id.title_edit);// 搜索文本框
		title_edit.setVisibility(View.GONE);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);// 左边的按钮
		leftBtn.setImageResource(R.drawable.back);
		title = (TextView) mActivity.findViewById(R.id.title_text);// 标题
		title.setVisibility(View.VISIBLE);
		title.setText(mContext.getResources().getString(R.string.menu_1));
		rightBtn = (ImageView) mActivity.findViewById(R.id.btn_right);// 右边的按钮
		rightBtn.setVisibility(View.GONE);
		// 点击重新加载loadmore的控件
		load_layout = (LinearLayout) mActivity.findViewById(R.id.load_layout);
		load_pb = (ProgressBar) mActivity.findViewById(R.id.load_pb);
		load_tv = (TextView) mActivity.findViewById(R.id.load_tv);
		load_layout.setOnClickListener(this);
		login_hint = (TextView) mActivity.findViewById(R.id.login_hint);
		login_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		leftBtn.setOnClickListener(this);
		login_hint.setOnClickListener(this);
		login_hint.setVisibility(View.GONE);
		mListView = (MyInfoListView) myPostThreadView.findViewById(R.id.myinfo_list);
		mListView.setOnItemClickListener(this);
		mThemeResMgr.getInstance(mContext).getThemeLoader().addThemeSwitchListener(this);
		switchTheme();
	}
	
	/**
	 * Each call builds a new service and starts loading. All outcomes arrive on mHandler.
	 */
	public void setView() {
		MyPostThreadService mpt = new MyPostThreadService(mContext);
		mpt.initData(mHandler);
	}
	
	/**
	 * Only an OK result for MYPOST_REQUEST_CODE hides the login hint and reloads.
	 */
	public void onViewResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Global.MYPOST_REQUEST_CODE) {
				login_hint.setVisibility(View.GONE);
				setView();
			}
		}
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Compared by reference against the fields assigned in initView.
		if(view == load_layout){
			setView();
		}else if(view == login_hint){
			goLogin(Global.MYPOST_REQUEST_CODE);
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
	 * Code 5 shows the login hint. Codes 3, 6 and any others are ignored.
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
