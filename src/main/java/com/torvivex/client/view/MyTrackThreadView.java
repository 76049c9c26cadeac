/*
 * Shows the user's tracked threads as a list inside a host layout, and opens a thread's detail
 * screen when a row is tapped. initView swaps the list layout into the given container, sets up
 * the shared title bar and registers for clicks and theme changes. setView then asks
 * MyTrackService to load data, and the service reports progress back through mHandler. The handler
 * builds the adapter from the finished list, and onItemClick reads rows from that adapter, so taps
 * work only after a successful load.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.activity870.ThreadDetailActivity;
import com.torvivex.client.adapter.MyPostThreadListAdapter;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.service.MyTrackService;

import java.util.List;

public class MyTrackThreadView extends BaseView implements
		AdapterView.OnItemClickListener {
	private ListView mListView;
	private MyPostThreadListAdapter adapter;

	public void initView(Context context, LinearLayout mainView) {
		super.initView(context);
		// Clearing the container first means repeated calls replace the list instead of stacking
		// copies.
		mainView.removeAllViews();
		View myTrackThreadView = LayoutInflater.from(context).inflate(
				R.layout.list, null);
		mainView.addView(myTrackThreadView);
		mListView = (ListView) myTrackThreadView.findViewById(R.id.mytrack_list);

		titleBar = mActivity.findViewById(R.id.title_bar);
		title_edit = (EditText) mActivity.findViewById(R.id.title_edit);
		title_edit.setVisibility(View.GONE);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		title = (TextView) mActivity.findViewById(R.id.title_text);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.use_track);

		ImageView mainBtnLeft = (ImageView) mActivity
				.findViewById(R.id.main_btn_left);
		mainBtnLeft.setVisibility(View.GONE);
		TextView barMsgCount = (TextView) mActivity
				.findViewById(R.id.bar_msg_count);
		barMsgCount.setVisibility(View.GONE);
		TextView titleImage = (TextView) mActivity
				.findViewById(R.id.title_image);
		titleImage.setVisibility(View.GONE);

		rightBtn = (ImageView) mActivity.findViewById(R.id.btn_right);
		rightBtn.setVisibility(View.GONE);

		load_layout = (LinearLayout) mActivity.findViewById(R.id.load_layout);
		load_pb = (ProgressBar) mActivity.findViewById(R.id.load_pb);
		load_tv = (TextView) mActivity.findViewById(R.id.load_tv);

		// Tapping the loading area calls setView again, so it works as a retry after an error.
		load_layout.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mThemeResMgr.getInstance(mContext).getThemeLoader()
				.addThemeSwitchListener(this);
		switchTheme();
	}

	public void switchTheme() {
		super.switchTheme();
	}

	public void setView() {
		MyTrackService myTrackThreadService = new MyTrackService(mContext);
		myTrackThreadService.initData(mHandler);
	}

	/**
	 * Messages are handled on the looper of the thread that created this view, so widgets are
	 * changed directly here; codes 1, 2, 4 and 6 are the ones MyTrackService sends.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: { // loading
				showLoadingView();
				break;
			}
			case 2: { // error
				loadingErrorView();
				break;
			}
			case 4: { // finished
				@SuppressWarnings("unchecked")
				List<PostsBean> data = (List<PostsBean>) msg.obj;
				// A null list leaves the loading view showing and keeps whatever adapter was there
				// before.
				if (data != null) {
					dismissLoadingView();
					adapter = new MyPostThreadListAdapter(mContext, data);
					mListView.setAdapter(adapter);
				}
				break;
			}
			case 6: { // nothing found
				dismissLoadingView();
				showToastShort(R.string.mytrack_nothing);
				// The empty view follows the toast, so the user sees both the message and the
				// empty state.
				loadingEmptyView();
				break;
			}
			}
		}
	};

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// adapter is assigned only in the finished case of mHandler, so this relies on a list
		// having been loaded.
		PostsBean pb = adapter.getItem(position);
		Intent intent = new Intent(mContext, ThreadDetailActivity.class);
		// The receiving activity has to read the row's data under these same keys, "urls" and
		// "postTitle".
		intent.putExtra("urls", pb.getUrls());
		intent.putExtra("postTitle", pb.getTitle());
		mContext.startActivity(intent);
		this.onGoTransition();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v == load_layout) {
			setView();
		}
	}

	public void myGc() {
		// Both fields are null after this, so no later load result or row tap may reach this view.
		this.adapter = null;
		this.mListView = null;
		System.gc();
	}
}
