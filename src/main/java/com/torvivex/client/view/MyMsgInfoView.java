/*
 * Builds a two-page message screen: a ViewPager whose page 0 holds the reply list and page 1 the
 * notice list, both inflated from the same list layout. Selecting a page, tapping a tab label,
 * tapping the reload area or returning from login with an OK result starts a fresh
 * MyMessageService request for the page in view. Progress and results come back through one of two
 * Handlers keyed by msg.what, and a successful result fills the matching list via showListView.
 * Item taps open ThreadDetailActivity for replies or NoticeActivity for notices. initView must run
 * first, because it assigns every widget field the other methods use.
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity870.NoticeActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.activity870.ThreadDetailActivity;
import com.torvivex.client.adapter.Torvivex_lib_GuidePagerAdapter;
import com.torvivex.client.adapter.MyMsgListAdapter;
import com.torvivex.client.bean.MyMessageBean;
import com.torvivex.client.bean.MyMsgDataDetailBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.service.MyMessageService;

import java.util.ArrayList;
import java.util.List;

public class MyMsgInfoView extends BaseView {
	private ListView msgList;
	private ViewPager viewPager;
	private View msgView, noticeView;
	/**
	 * Replaced by a new service on every request, so only the most recent request's service is
	 * kept here.
	 */
	private MyMessageService serviceInstance = null;
	/**
	 * Tab indicators: onPageSelected shows exactly one of the two and hides the other.
	 */
	private View msgChildOne, msgChildTwo;
	private TextView msgReply, msgNotice;
	private LinearLayout radioGroup = null;
	private ListView noticeList;
	private ProgressBar progressBar;
	
	@Override
	public void initView(Context context) {
		super.initView(context);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		ArrayList<View> views = new ArrayList<View>();
		/** 创建msg与notice的list载体 */
		msgView = inflater.inflate(R.layout.base_listview, null);
		// The order of adds fixes the page indices: msgView is page 0 and noticeView page 1, which
		// setCurrentView, onClick and onPageSelected all rely on.
		views.add(msgView);
		noticeView = inflater.inflate(R.layout.base_listview, null);
		views.add(noticeView);
		/** --------------------------------------------------- */
		mActivity.setContentView(R.layout.my_message_activity);
		// Activity lookups only find these views after the setContentView above. The two pages
		// were inflated without a parent, so their lists are looked up through msgView and
		// noticeView instead.
		viewPager = (ViewPager) mActivity.findViewById(R.id.my_msg_fling_view);
		Torvivex_lib_GuidePagerAdapter mPageAdapter = new Torvivex_lib_GuidePagerAdapter(views);
		viewPager.setAdapter(mPageAdapter);
		// Page changes, not just taps on the tab labels, drive loading and tab styling.
		viewPager.setOnPageChangeListener(new MsgPagerListener());
		radioGroup = (LinearLayout) mActivity.findViewById(R.id.my_msg_radiogroup);
		msgList = (ListView) msgView.findViewById(R.id.base_list);
		noticeList = (ListView) noticeView.findViewById(R.id.base_list);
		titleBar = mActivity.findViewById(R.id.title_bar);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		ImageView mainBtnLeft = (ImageView) mActivity.findViewById(R.id.main_btn_left);
		mainBtnLeft.setVisibility(View.GONE);
		TextView barMsgCount = (TextView) mActivity.findViewById(R.id.bar_msg_count);
		barMsgCount.setVisibility(View.GONE);
		TextView titleImage = (TextView) mActivity.findViewById(R.id.title_image);
		titleImage.setVisibility(View.GONE);
		progressBar = (ProgressBar) mActivity.findViewById(R.id.title_bar_progressBar);
		title = (TextView) mActivity.findViewById(R.id.title_text);
		title.setText(R.string.use_message);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setOnClickListener(this);
		msgReply = (TextView) mActivity.findViewById(R.id.my_msg_reply);
		msgNotice = (TextView) mActivity.findViewById(R.id.my_msg_notice);
		msgChildOne = mActivity.findViewById(R.id.my_msg_radio_child1);
		msgChildTwo = mActivity.findViewById(R.id.my_msg_radio_child2);
		msgReply.setOnClickListener(this);
		msgNotice.setOnClickListener(this);
		// 点击重新加载loadmore的控件
		load_layout = (LinearLayout) mActivity.findViewById(R.id.load_layout);
		load_pb = (ProgressBar) mActivity.findViewById(R.id.load_pb);
		load_tv = (TextView) mActivity.findViewById(R.id.load_tv);
		// A tap here reloads whichever page is in view, through onClick and setCurrentView.
		load_layout.setOnClickListener(this);
		login_hint = (TextView) mActivity.findViewById(R.id.login_hint);
		// setFlags replaces the paint's flags rather than adding to them, leaving only underline
		// set.
		login_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_hint.setOnClickListener(this);
		login_hint.setVisibility(View.GONE);
		// Registers for later theme switches, then applies the current theme once.
		mThemeResMgr.getInstance(mContext).getThemeLoader().addThemeSwitchListener(this);
		switchTheme();
	}

	/**
	 * Each call builds a new service and requests messages. Progress and results arrive on
	 * msgHandler, which renders into msgList.
	 */
	public void setMsgView() {
		serviceInstance = new MyMessageService(mContext);
		serviceInstance.getMsg(msgHandler);
	}
	
	
	/**
	 * Same as setMsgView, but results arrive on noticeHandler and render into noticeList.
	 */
	public void setNoticeView() {
		serviceInstance = new MyMessageService(mContext);
		serviceInstance.getNotice(noticeHandler);
	}

	/**
	 * 加载用户所在的页: 提醒或通知
	 */
	private void setCurrentView() {
		// Only page 1 loads notices; page 0, or any other index, loads messages.
		if (viewPager.getCurrentItem() == 1) {
			setNoticeView();
		} else {
			setMsgView();
		}
	}

	/**
	 * Reacts only to an OK result for PERSONAL_MSG_REQUEST_CODE, the code onClick passes to
	 * goLogin. Other results are ignored, and the login hint stays visible.
	 */
	public void onViewResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Global.PERSONAL_MSG_REQUEST_CODE) {
				login_hint.setVisibility(View.GONE);
				setCurrentView();
			}
		}
	}
	
	/**
	 * rdoId selects the target list: 0 fills msgList and 1 fills noticeList. The two ifs are
	 * separate but cannot both match, so at most one list is set. The radio group is shown on any
	 * successful load, and each call installs a fresh adapter and click listener.
	 */
	public void showListView(MyMsgDataDetailBean data, int rdoId) {
		radioGroup.setVisibility(View.VISIBLE);
		List<MyMessageBean> msgListData = data.getMyMessageBean();
		MyMsgListAdapter msgAdapter = new MyMsgListAdapter(mContext, msgListData, rdoId, msgList);
		if (rdoId == 0) {
			msgList.setAdapter(msgAdapter);
			msgList.setOnItemClickListener(new MsgOnItemClick(msgListData, rdoId));
		} if (rdoId == 1) {
			noticeList.setAdapter(msgAdapter);
			noticeList.setOnItemClickListener(new MsgOnItemClick(msgListData, rdoId));
		}
	}
	
	/**
	 * Runs the BaseView click handling first, then dispatches by id. Tapping a tab label only
	 * moves the pager; the page listener then loads the data and restyles the tabs.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) { 
		case R.id.login_hint:
			goLogin(Global.PERSONAL_MSG_REQUEST_CODE);
			break;
		case R.id.load_layout:
			setCurrentView();
			break;
		case R.id.my_msg_reply:
			viewPager.setCurrentItem(0);
			break;
		case R.id.my_msg_notice:
			viewPager.setCurrentItem(1);
			break;
		}
	}
	
	/**
	 * 处理多个列表item的点击事件
	 */
	class MsgOnItemClick implements AdapterView.OnItemClickListener {
		/**
		 * The list captured when the adapter was built. Click positions index it directly, with no
		 * offset.
		 */
		private List<MyMessageBean> msgList;
		private int radioId = -1;

		public MsgOnItemClick(List<MyMessageBean> msgList, int rdoId) {
			this.msgList = msgList;
			this.radioId = rdoId;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MyMessageBean myMsgBean = msgList.get(position);
			Intent intent = new Intent();
			if (radioId == 0)
				intent.setClass(mContext, ThreadDetailActivity.class);
			if (radioId == 1)
				intent.setClass(mContext, NoticeActivity.class);
			intent.putExtra("urls", myMsgBean.getUrl());
			intent.putExtra("postTitle", myMsgBean.getTitle());
			mActivity.startActivity(intent);
			onGoTransition();
		}
	}

	class MsgPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Reloads the selected page every time it becomes current, then styles the tabs: the
		 * chosen tab gets msg_word_true and its indicator, and the other gets msg_word_false.
		 */
		@Override
		public void onPageSelected(int postion) {
			switch (postion) {
			case 0:
				setMsgView();
				msgChildOne.setVisibility(View.VISIBLE);
				msgChildTwo.setVisibility(View.GONE);
				msgReply.setTextColor(mContext.getResources().getColor(R.color.msg_word_true));
				msgNotice.setTextColor(mContext.getResources().getColor(R.color.msg_word_false));
				break;
			case 1:
				setNoticeView();
				msgChildOne.setVisibility(View.GONE);
				msgChildTwo.setVisibility(View.VISIBLE);
				msgReply.setTextColor(mContext.getResources().getColor(R.color.msg_word_false));
				msgNotice.setTextColor(mContext.getResources().getColor(R.color.msg_word_true));
				break;
			default:
				break;
			}
		}
	}
	
	
	
	/**
	 * Receives the message request's status codes. 1 shows the title-bar progress bar; 2 shows the
	 * error view; 3 only hides progress; 4 casts obj to MyMsgDataDetailBean and fills the reply
	 * list; 5 shows the login hint; 6 shows the error view with obj as String text in load_tv,
	 * plus the login hint. Every code except 1 hides the progress bar.
	 */
	private Handler msgHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载时候
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 2:// 加载失败
				loadingErrorView();
				progressBar.setVisibility(View.GONE);
				break;
			case 3:// 加载失败
				progressBar.setVisibility(View.GONE);
				break;
			case 4:
				progressBar.setVisibility(View.GONE);
				MyMsgDataDetailBean data = (MyMsgDataDetailBean) msg.obj;
				showListView(data, 0);
				break;
			case 5:
				// This case also dismisses the loading view; the notice handler's code 5 does not.
				dismissLoadingView();
				progressBar.setVisibility(View.GONE);
				login_hint.setVisibility(View.VISIBLE);
				break;
			case 6:
				loadingErrorView();
				progressBar.setVisibility(View.GONE);
				String notice = (String) msg.obj;
				load_tv.setText(notice);
				login_hint.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};
	
	
	
	/**
	 * Handles the same status codes as msgHandler, but code 4 renders into noticeList through
	 * showListView(data, 1), and code 5 leaves the loading view as it is.
	 */
	private Handler noticeHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 加载时候
				progressBar.setVisibility(View.VISIBLE);
				break;
			case 2:// 加载失败
				loadingErrorView();
				progressBar.setVisibility(View.GONE);
				break;
			case 3:// 加载失败
				progressBar.setVisibility(View.GONE);
				break;
			case 4:
				progressBar.setVisibility(View.GONE);
				MyMsgDataDetailBean data = (MyMsgDataDetailBean) msg.obj;
				showListView(data, 1);
				break;
			case 5:
				progressBar.setVisibility(View.GONE);
				login_hint.setVisibility(View.VISIBLE);
				break;
			case 6:
				loadingErrorView();
				progressBar.setVisibility(View.GONE);
				String notice = (String) msg.obj;
				load_tv.setText(notice);
				login_hint.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};
}
