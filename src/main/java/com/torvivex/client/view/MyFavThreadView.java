/*
 * Shows the user's favourite threads as a list inside a host screen. initView builds the layout
 * and configures the shared title bar and loading views. setView asks MyFavThreadService to fetch
 * the data, and the service reports back through mHandler with numeric message codes. The loaded
 * MyFavForumListBean is kept, so that a later long-press deletion can pass it back to the service.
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
import com.torvivex.client.adapter.MyFavThreadListAdapter;
import com.torvivex.client.bean.MyFavForumListBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.service.MyFavThreadService;
import com.torvivex.client.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFavThreadView extends BaseView implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Its rows are offset by one from adapter indexes; see onItemClick.
	 */
	private MyInfoListView mListView;
	private MyFavThreadListAdapter adapter;
	/**
	 * Set by message 4 and reused by onItemLongClick. It stays null until data has loaded once.
	 */
	private MyFavForumListBean myFavForumListBean;

	/**
	 * Clears mainView before inflating, so calling this again replaces the screen rather than
	 * stacking a second copy.
	 */
	public void initView(Context context, LinearLayout mainView) {
		super.initView(context);
		mainView.removeAllViews();
		View myFavThreadView = LayoutInflater.from(context).inflate(
				R.layout.my_post_thread_view, null);
		mainView.addView(myFavThreadView);
		titleBar = mActivity.findViewById(R.id.title_bar);
		title_edit = (EditText) mActivity.findViewById(R.id.title_edit);
		title_edit.setVisibility(View.GONE);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		title = (TextView) mActivity.findViewById(R.id.title_text);
		title.setVisibility(View.VISIBLE);
		title.setText(mContext.getResources().getString(R.string.menu_3));
		ImageView mainBtnLeft = (ImageView) mActivity.findViewById(R.id.main_btn_left);
		mainBtnLeft.setVisibility(View.GONE);
		TextView barMsgCount = (TextView) mActivity.findViewById(R.id.bar_msg_count);
		barMsgCount.setVisibility(View.GONE);
		TextView titleImage = (TextView) mActivity.findViewById(R.id.title_image);
		titleImage.setVisibility(View.GONE);
		rightBtn = (ImageView) mActivity.findViewById(R.id.btn_right);
		rightBtn.setVisibility(View.GONE);

		load_layout = (LinearLayout) mActivity.findViewById(R.id.load_layout);
		load_pb = (ProgressBar) mActivity.findViewById(R.id.load_pb);
		load_tv = (TextView) mActivity.findViewById(R.id.load_tv);
		// The loading area doubles as a retry button; onClick reloads when it is tapped.
		load_layout.setOnClickListener(this);
		login_hint = (TextView) mActivity.findViewById(R.id.login_hint);
		login_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_hint.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		login_hint.setVisibility(View.GONE);
		mListView = (MyInfoListView) myFavThreadView
				.findViewById(R.id.myinfo_list);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// Registering for theme switches and then calling switchTheme applies the current theme
		// now and on any later change.
		mThemeResMgr.getInstance(mContext).getThemeLoader()
				.addThemeSwitchListener(this);
		switchTheme();
	}

	public void myGc(){
		adapter = null;
		mListView = null;
		System.gc();
	}
	
	/**
	 * A new service is built on each call. Retries, the login result and message 9 all come back
	 * through here.
	 */
	public void setView() {
		
		MyFavThreadService myFavThreadService = new MyFavThreadService(mContext);
		myFavThreadService.initData(mHandler);
	}

	/**
	 * Message codes: 1 shows loading, 2 shows the error view, 4 delivers data, 6 means nothing was
	 * found, 5 shows the login hint and clears the stored login, and 9 reloads.
	 */
	public Handler mHandler = new Handler() {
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
				dismissLoadingView();
				myFavForumListBean = ((MyFavForumListBean) msg.obj);
				List<PostsBean> postsBeans = myFavForumListBean.getThreadlist();
				// On an empty list only a toast appears and the existing adapter is left
				// unchanged.
				if (postsBeans.size() > 0) {
					adapter = new MyFavThreadListAdapter(
							mContext, postsBeans);
					mListView.setAdapter(adapter);

				} else {
					showToastShort(R.string.myfav_nothing);
				}
				break;
			case 6:
				dismissLoadingView();
				showToastShort(R.string.myfav_nothing);
				break;
			case 5:
				dismissLoadingView();
				login_hint.setVisibility(View.VISIBLE);
				CommonUtil.clearLoginInfo(mContext);
				break;
			case 9:
				setView();
				break;
			}
		}
	};

	/**
	 * Reloads only after a successful return from the login started by onClick with
	 * MYFAV_REQUEST_CODE.
	 */
	public void onViewResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == Global.MYFAV_REQUEST_CODE) {
			login_hint.setVisibility(View.GONE);
			setView();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == load_layout) {
			setView();
		} else if (v == login_hint) {
			goLogin(Global.MYFAV_REQUEST_CODE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted by one, so tapping row 1 opens adapter item 0.
		PostsBean pb = adapter.getItem(position - 1);
		Intent intent = new Intent(mContext, ThreadDetailActivity.class);
		intent.putExtra("urls", pb.getUrls());
		intent.putExtra("postTitle", pb.getTitle());
		mContext.startActivity(intent);
		onGoTransition();
	}

	/**
	 * A long press deletes the one pressed thread. The service gets the saved bean and mHandler so
	 * it can report through the same message codes. Returning true consumes the press, so
	 * onItemClick does not also fire.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		List<PostsBean> postsBeans = new ArrayList<PostsBean>();
		PostsBean postsBean = adapter.getItem(position - 1);
		postsBeans.add(postsBean);
		MyFavThreadService myFavThreadService = new MyFavThreadService(mContext);
		myFavThreadService.del(mHandler, myFavForumListBean, postsBeans);
		return true;
	}

}
