/*
 * Shows one forum thread as a paged, pull-to-refresh list with a title bar, a floating action menu
 * and several popups. Each page request goes through setView, which starts a ThreadDetailService
 * that posts its result to one of three handlers. handler does the first full load, refreshHandler
 * loads the previous page on pull-down, and loadHandler serves page-up, page-down, jump-to-page
 * and the jump to the last page after a reply. All paths share detailData, which holds the current
 * page's parsed data and page info. Paths that must replace the list rather than extend it set
 * detailData to null right after requesting. Button clicks, popup choices and activity results all
 * end in setView or in opening ReplyCommentActivity, LoginActivity or MainActivity.
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvivex.client.activity870.LoginActivity;
import com.torvivex.client.activity870.MainActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.activity870.ReplyCommentActivity;
import com.torvivex.client.adapter.ThreadDetailAdapter;
import com.torvivex.client.bean.PageInfo;
import com.torvivex.client.bean.PostDetialDataBean;
import com.torvivex.client.bean.ThreadDetailBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.floatview.FloatMenuItem;
import com.torvivex.client.floatview.FloatMenuView;
import com.torvivex.client.image.loader.BasicAsyncImgLoader;
import com.torvivex.client.listener.FloatChildMenuLinster;
import com.torvivex.client.listener.MySeekBarChangeListerner;
import com.torvivex.client.listener.TVSizeChangeListener;
import com.torvivex.client.manager.ThemeResManager;
import com.torvivex.client.service.PostFavoriteService;
import com.torvivex.client.service.ThreadDetailService;
import com.torvivex.client.util.CommonUtil;

/**
 * 
 * 类描述：帖子详细 类名称：ThreadDetailView
 */
public class ThreadDetailView extends BaseView implements
		TVSizeChangeListener, View.OnTouchListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	/**
	 * List adapter. It is created by whichever handler delivers data first, and rebuilt whenever
	 * loadHandler receives a page while detailData is null. myGc releases it and sets it back to
	 * null.
	 */
	private ThreadDetailAdapter adapter = null;
	/**
	 * Custom list that reports refresh, page-load, bar hide/show and slide-right gestures to the
	 * listeners below.
	 */
	private ThreadDetailListView threadDetailList = null;
	private LayoutInflater mInFlater = null;

	/**
	 * Header inflated from thread_detail_list_header and added as the list's first header. The
	 * adapter fills it with the thread title.
	 */
	private LinearLayout headView = null;
	/**
	 * Page tip inside the second list header. showPageTip shows it only when the current page is
	 * past page 1.
	 */
	private LinearLayout pageTip = null;
	private TextView titleImage = null;
	/**
	 * The most recent data request. setView and myGc cancel it before replacing or dropping it, so
	 * a superseded request is flagged before the new one starts.
	 */
	private ThreadDetailService serviceInstance = null;

	private FloatMenuView floatMenuView = null;

	/**
	 * Jump-to-page popup. Its page_ok and page_cancle clicks reach onClick, and pageNum holds its
	 * input field.
	 */
	private PopupWindow pageWin = null;
	private PopupWindow setMoreWin = null;
	private PopupWindow floorWin = null;
	private PopupWindow replyTip = null;

	private ProgressBar titleProgressBar = null;
	private View title_bar = null;

	private MyDialog threadGesture = null;

	private EditText pageNum = null;

	/**
	 * Data for the page now shown, including the post list, image list and PageInfo. Many methods
	 * dereference it after only a null check. Some paths set it to null while a request is in
	 * flight, and until the reply arrives btn_right and the jump option report that no data exists
	 * yet.
	 */
	private PostDetialDataBean detailData = null;

	/**
	 * URL loaded when the floor popup is clicked. It is taken from the first post's nofollow URL
	 * on a handler load while changeFloor is false.
	 */
	private String floorUrl = null;

	/**
	 * Base URL of the thread passed to initView. It is used for full reloads and as the link in
	 * shared text.
	 */
	private String urls;

	/**
	 * False until a handler load records floorUrl. The floor click resets it so the reply to that
	 * load records a new floorUrl.
	 */
	private boolean changeFloor = false;
	/**
	 * Set after a reply returns. The next delivered page scrolls to the last item and then clears
	 * it.
	 */
	private boolean fromReply = false;

	/**
	 * Total page count from the last setPageNumber call, passed on to the list.
	 */
	private String wholePages = null;

	/**
	 * Main load handler: 1 shows the loading view, 2 reports empty data, 4 delivers a page, 4102
	 * and 4103 show an error text (4102 also shows the login link), and 4097 and 4098 animate the
	 * title bar.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				showLoadingView();
			}
				break;
			case 2: {
				dismissLoadingView();
				showToastLong(R.string.load_empty_data);
			}
				break;
			case 4: {
				// Case 4 keeps the existing adapter when there is one, so a floor switch swaps the
				// posts in place. The header and title toggle are set up only on the first
				// delivery.
				detailData = (PostDetialDataBean) msg.obj;
				if (detailData != null) {
					if (!changeFloor) {
						// Only the first post's nofollow URL is kept. An empty post list would
						// throw here.
						floorUrl = detailData.getData().getForummsginfo()
								.get(0).getNofollowUrl();
						changeFloor = true;
					}
					dismissLoadingView();
					if (adapter == null) {
						adapter = new ThreadDetailAdapter(mContext,
								detailData.getData(), threadDetailList);
						threadDetailList.setAdapter(adapter);
						adapter.setHeaderView(headView, detailData.getData()
								.getTitle(), this);
						titleImage.setVisibility(View.VISIBLE);
					} else {
						adapter.notifyList(detailData.getData());
					}
					if (fromReply) {
						// Selecting adapter.getCount() lands at the list's end, so the user sees
						// the newest reply.
						threadDetailList.setSelection(adapter.getCount());
						fromReply = false;
					}
					// False means no page-number toast on the first or floor load. The list still
					// gets the current and total numbers.
					setPageNumber(false);
				}
			}
				break;
			case 4102: {
				loadingErrorView();
				String hintMsg = (String) msg.obj;
				load_tv.setText(hintMsg);
				login_hint.setVisibility(View.VISIBLE);
			}
				break;
			case 4097: {
				
				// Slides the bar from one bar height above its place back down to its place.
				// setFillAfter keeps the final position once the 200 ms animation ends.
				TranslateAnimation tlAnim = new TranslateAnimation(0, 0,
						-title_bar.getHeight(), 0);
				tlAnim.setDuration(200);
				tlAnim.setStartOffset(0);
				tlAnim.setFillAfter(true);
				title_bar.startAnimation(tlAnim);

			}
				break;
			case 4098: {
				
				// Reverse of 4097: moves the bar up by its own height and, because of fillAfter,
				// leaves it there hidden.
				TranslateAnimation tlAnim = new TranslateAnimation(0, 0, 0,
						-title_bar.getHeight());
				tlAnim.setDuration(200);
				tlAnim.setStartOffset(0);
				tlAnim.setFillAfter(true);
				title_bar.startAnimation(tlAnim);

			}
				break;
			case 4103: {
				loadingErrorView();
				String hintMsg = (String) msg.obj;
				load_tv.setText(hintMsg);
			}
				break;
			}
		}
	};

	/**
	 * Receives favourite-save results from PostFavoriteService. 1 and 7 show progress and success
	 * toasts, 8 and 4096 show the text carried in msg.obj, 2 shows the error view, and 9 asks the
	 * user to log in.
	 */
	private Handler saveHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				showToastShort(R.string.saving);
			}
				break;
			case 7: {
				showToastShort(R.string.save_success);
			}
				break;
			case 8: {
				String failMsg = (String) msg.obj;
				showToastShort(failMsg);
			}
				break;
			case 2: {
				loadingErrorView();
			}
				break;
			case 4096: {
				String message = (String) msg.obj;
				showToastShort(message);
			}
				break;
			case 9: {
				openLoginDialog(R.string.login_tip);
			}
				break;
			}
		}

	};

	/**
	 * Handles results of pull-to-refresh. Every case ends the refresh animation, and on success
	 * the page replaces the list content instead of being appended.
	 */
	private Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4: {
				detailData = (PostDetialDataBean) msg.obj;
				if (adapter == null) {
					adapter = new ThreadDetailAdapter(mContext,
							detailData.getData(), threadDetailList);
					threadDetailList.setAdapter(adapter);
					adapter.setHeaderView(headView, detailData.getData()
							.getTitle(), this);
				} else {
					adapter.notifyList(detailData.getData());
				}
				// True here so the user is told the page number the refresh reached.
				setPageNumber(true);
				showPageTip();
				threadDetailList.onRefreshComplete();
			}
				break;
			case 2: {
				threadDetailList.onRefreshComplete();
			}
				break;
			case 5: {
				threadDetailList.onRefreshComplete();
			}
				break;
			}
		}
	};

	/**
	 * Pull-down loads the previous page. It stops at once when the total is unknown (empty string)
	 * or the current page is 1, or when there is no swipe URL to build a page address from.
	 */
	private ThreadDetailListView.OnRefreshListener refreshListener = new ThreadDetailListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			if (detailData != null) {
				PageInfo pageInfo = detailData.getData().getPageinfo();
				if ("".equals(pageInfo.getTotalPage())
						|| "1".equals(pageInfo.getCurrentPageNum())) {
					showToastLong(R.string.already_page_1);
					threadDetailList.onRefreshComplete();
				} else {
					if (!"".equals(pageInfo.getSwipeUrl())) {
						int page = Integer.parseInt(pageInfo
								.getCurrentPageNum());
						// The page address is the swipe URL followed by a page number. For
						// example, current page "3" requests swipeUrl + "2".
						String pageUrl = pageInfo.getSwipeUrl() + (page - 1);
						setView(pageUrl, refreshHandler);
						// Cleared after the request starts, so the refreshed page is not mixed
						// with the old one.
						detailData = null;

					} else {
						showToastLong(R.string.make_pageurl_error);
						threadDetailList.onRefreshComplete();
					}
				}
			} else {
				threadDetailList.onRefreshComplete();
			}
		}
	};

	/**
	 * Handles page-up, page-down, jump and after-reply loads. A non-null detailData means
	 * page-down, so the new page's posts and images are appended. A null detailData means the
	 * caller cleared it, so the page replaces the list through a new adapter.
	 */
	private Handler loadHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4: {
				PostDetialDataBean dData = (PostDetialDataBean) msg.obj;
				if (detailData != null) {
					detailData.getData().getForummsginfo()
							.addAll(dData.getData().getForummsginfo());
					detailData.getData().getImgList().getImgList()
							.addAll(dData.getData().getImgList().getImgList());
					// Page info is replaced, not merged, so the next page-down starts from the
					// page just appended.
					detailData.getData().setPageinfo(
							dData.getData().getPageinfo());
					adapter.notifyList(detailData.getData());
				} else {
					detailData = dData;
					adapter = new ThreadDetailAdapter(mContext,
							detailData.getData(), threadDetailList);
					threadDetailList.setAdapter(adapter);
					adapter.setHeaderView(headView, detailData.getData()
							.getTitle(), this);
				}

				if (fromReply) {
					threadDetailList.setSelection(adapter.getCount());
					fromReply = false;
				}

				titleProgressBar.setVisibility(View.GONE);
				// Every successful load here toasts the page number, hides the title progress bar
				// and updates the page tip.
				setPageNumber(true);
				showPageTip();
				threadDetailList.onLoadComplete();
			}
				break;
			case 2: {
				// Codes 2 and 5 both end the load as failed and hide the progress bar. detailData
				// stays as the caller left it, null for page-up and jump.
				threadDetailList.onLoadError();
				titleProgressBar.setVisibility(View.GONE);
			}
				break;

			case 5: {
				threadDetailList.onLoadError();
				titleProgressBar.setVisibility(View.GONE);
			}
				break;
			}
		}
	};

	/**
	 * Page navigation triggered from the list itself. Every branch either starts a request or
	 * calls onLoadComplete, so the list never waits without a pending request.
	 */
	private ThreadDetailListView.OnLoadListener loadListener = new ThreadDetailListView.OnLoadListener() {
		private PageInfo pageinfo;

		// Returns true only when detailData and its PageInfo exist, caching PageInfo in pageinfo.
		// With no data yet it starts a full reload of urls into loadHandler and returns false.
		public boolean initPageInfo() {
			boolean mark = false;
			if (detailData == null) {
				setView(urls, loadHandler);
				threadDetailList.onLoadComplete();
			} else {
				pageinfo = detailData.getData().getPageinfo();
				if (pageinfo != null) {
					mark = true;
				} else {
					showToastLong(R.string.page_analysis_error);
					threadDetailList.onLoadComplete();
				}
			}
			return mark;
		}

		@Override
		public void onLoadPageUp() {
			if (initPageInfo()) {
				// Same first-page check as pull-to-refresh. The previous page then replaces the
				// list because detailData is cleared.
				if ("".equals(pageinfo.getTotalPage())
						|| "1".equals(pageinfo.getCurrentPageNum())) {
					showToastLong(R.string.already_page_1);
					threadDetailList.onLoadComplete();
				} else {
					if (!"".equals(pageinfo.getSwipeUrl())) {
						int page = Integer.parseInt(pageinfo
								.getCurrentPageNum());
						String pageUrl = pageinfo.getSwipeUrl() + (page - 1);
						setView(pageUrl, loadHandler);
						detailData = null;
						// Makes the title bar visible and shows the progress bar while the page
						// loads.
						threadDetailList.onHideOrShow(0, true);
						titleProgressBar.setVisibility(View.VISIBLE);
					} else {
						showToastLong(R.string.make_pageurl_error);
						threadDetailList.onLoadComplete();
					}
				}
			}
		}

		@Override
		public void onLoadPageDown() {
			if (initPageInfo()) {
				// A next page is refused when the total is unknown, the current page already
				// equals the total, the next URL is empty, or hasNext is "0". For example, current
				// "5" of total "5" shows no_next_page.
				if ("".equals(pageinfo.getTotalPage())
						|| pageinfo.getTotalPage().equals(
								pageinfo.getCurrentPageNum())
						|| "".equals(pageinfo.getNextPageUrl())
						|| "0".equals(pageinfo.getHasNext())) {
					showToastLong(R.string.no_next_page);
					threadDetailList.onLoadComplete();
				} else {
					String pageUrl = pageinfo.getNextPageUrl();
					// Already ruled out by the check above, so this branch is not taken as the
					// code stands.
					if ("".equals(pageUrl)) {
						showToastLong(R.string.no_next_page_url);
						threadDetailList.onLoadComplete();
					} else {
						// detailData is kept here, so loadHandler appends the next page to the
						// existing list.
						setView(pageUrl, loadHandler);
						threadDetailList.onHideOrShow(0, true);
						titleProgressBar.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		@Override
		public void onLoadPageTo() {
			if (initPageInfo()) {
				// An empty total means the thread has one page, so there is nothing to jump to.
				if ("".equals(pageinfo.getTotalPage())) {
					showToastLong(R.string.current_only_1page);
					threadDetailList.onLoadComplete();
				} else {
					openPageJumpPop();
				}
			}
		}
	};

	/**
	 * Type 1 hides the title bar (4098). Any other type shows it (4097). Both are routed through
	 * handler so the animation runs on its looper.
	 */
	private ThreadDetailListView.OnHideOrShowListener hideOrShowListener = new ThreadDetailListView.OnHideOrShowListener() {
		@Override
		public void onHideOrShowBar(int type) {
			if (type == 1) {
				handler.sendEmptyMessage(4098);
			} else {
				handler.sendEmptyMessage(4097);
			}
		}
	};

	/**
	 * A right swipe cancels loading and frees adapter and image memory before closing the
	 * activity.
	 */
	private ThreadDetailListView.OnSlideToRightListener slideToRightListener = new ThreadDetailListView.OnSlideToRightListener() {

		@Override
		public void onSlideToRight() {
			myGc();
			System.gc();
			mActivity.finish();

		}
	};

	/**
	 * Must run before any setView call. It binds all title bar and loading views, wires the list
	 * listeners, and adds two list headers in order: the thread header, then the page tip. The
	 * float menu's item order here sets the indices that ThreadFloatView switches on.
	 */
	public void initView(Context context, String urls) {
		super.initView(context);
		this.urls = urls;
		mInFlater = LayoutInflater.from(context);

		title_bar = mActivity.findViewById(R.id.titlebar);
		headView = (LinearLayout) mInFlater.inflate(
				R.layout.thread_detail_list_header, null);

		LinearLayout pageTipMsg = (LinearLayout) mInFlater.inflate(
				R.layout.page_tip_msg, null);
		pageTip = (LinearLayout) pageTipMsg.findViewById(R.id.page_tip);

		threadDetailList = (ThreadDetailListView) mActivity
				.findViewById(R.id.thread_detail_list);
		threadDetailList.setOnTouchListener(this);
		threadDetailList.setOnItemLongClickListener(this);
		threadDetailList.setOnItemClickListener(this);
		threadDetailList.setonRefreshListener(refreshListener);
		threadDetailList.setonLoadListener(loadListener);
		threadDetailList.setOnHideOrShowListener(hideOrShowListener);
		threadDetailList.setOnSlideToRightListener(slideToRightListener);
		// Header order matters. onItemClick and onItemLongClick treat list positions below 4 as
		// non-post rows.
		threadDetailList.addHeaderView(headView);
		threadDetailList.addHeaderView(pageTipMsg);
		titleBar = mActivity.findViewById(R.id.title_bar);
		titleProgressBar = (ProgressBar) mActivity
				.findViewById(R.id.title_bar_progressBar);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		ImageView mainBtnLeft = (ImageView) mActivity
				.findViewById(R.id.main_btn_left);
		mainBtnLeft.setVisibility(View.GONE);
		TextView barMsgCount = (TextView) mActivity
				.findViewById(R.id.bar_msg_count);
		barMsgCount.setVisibility(View.GONE);
		titleImage = (TextView) mActivity.findViewById(R.id.title_image);
		titleImage.setText(R.string.all_thread);
		// Hidden until the first page arrives. handler then shows it as the all/author-only
		// toggle.
		titleImage.setVisibility(View.GONE);
		titleImage.setOnClickListener(this);
		rightBtn = (ImageView) mActivity.findViewById(R.id.btn_right);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageResource(R.drawable.right_more);
		rightBtn.setContentDescription(mContext.getString(R.string.moreFuction));
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		rightBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

		topView = (LinearLayout) mActivity.findViewById(R.id.top_view);
		load_layout = (LinearLayout) mActivity.findViewById(R.id.load_layout);
		load_pb = (ProgressBar) mActivity.findViewById(R.id.load_pb);
		load_tv = (TextView) mActivity.findViewById(R.id.load_tv);
		load_layout.setOnClickListener(this);
		login_hint = (TextView) mActivity.findViewById(R.id.login_hint);
		login_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_hint.setOnClickListener(this);
		login_hint.setVisibility(View.GONE);

		floatMenuView = (FloatMenuView) mActivity
				.findViewById(R.id.float_menu_view);
		floatMenuView.createView(new int[] { R.drawable.freply,
				R.drawable.fmask, R.drawable.fshare, R.drawable.fgotop },
				R.drawable.flyicon);
		// 菜单的按钮只有图片：主按钮在前，子项按上面的顺序，各给一个词
		String[] floatMenuWords = { "菜单", "回复", "收藏", "分享", "回到顶部" };
		// Child index 0 is the main button and indices 1 to 4 follow the drawable order above, so
		// floatMenuWords needs five entries.
		for (int i = 0; i < floatMenuWords.length; i++) {
			floatMenuView.getChildAt(i).setContentDescription(floatMenuWords[i]);
		}
		floatMenuView.setFloatChildMenuLinster(new ThreadFloatView());

		// The gesture help dialog appears only while the threadgesture setting is empty. The
		// setting is written right after the dialog opens, so it shows once.
		String threadgesinfo = CommonUtil.getSetUpInfo(mContext,
				"threadgesture");
		if ("".equalsIgnoreCase(threadgesinfo) || threadgesinfo == null) {
			gestureDialog();
			CommonUtil.saveSetUpInfo(mContext, "threadgesture",
					"threadgesture");
		}

		// Registers for theme changes and then applies the current theme once, so the title text
		// and bar colours are right from the start.
		ThemeResManager.getInstance(mContext).getThemeLoader()
				.addThemeSwitchListener(this);
		switchTheme();
	}

	@Override
	public void switchTheme() {
		super.switchTheme();
		int titleColor = mThemeResMgr.getColor(mContext, "titlebar_title_text");
		titleImage.setTextColor(titleColor);
		int titleBarColor = mThemeResMgr.getColor(mContext, "titlebar_back");
		title_bar.setBackgroundColor(titleBarColor);
	}

	/**
	 * Reloads the base thread URL through handler. It is used for first load, retry on
	 * load_layout, and after login or reply results.
	 */
	public void setView() {
		if (serviceInstance != null) {
			serviceInstance.setCancle(true);
		}
		serviceInstance = new ThreadDetailService(mContext, urls, handler);
		serviceInstance.getData();
	}

	/**
	 * Same as setView() but with any URL and handler. The handler chosen decides whether the
	 * result starts the view, refreshes it or extends it.
	 */
	public void setView(String url, Handler mHandler) {
		if (serviceInstance != null) {
			serviceInstance.setCancle(true);
		}
		serviceInstance = new ThreadDetailService(mContext, url, mHandler);
		serviceInstance.getData();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.detail_set_cancle:
			setMoreWin.dismiss();
			break;
		case R.id.detail_set_page:
			setMoreWin.dismiss();
			// The jump option refuses to open without data, and on a single-page thread it toasts
			// current_only_1page instead.
			if (detailData != null && !"".equals(detailData.toString())) {
				if ("".equals(detailData.getData().getPageinfo()
						.getTotalPage())) {
					showToastLong(R.string.current_only_1page);
					threadDetailList.onLoadComplete();
					break;
				}
				openPageJumpPop();
			} else {
				showToastShort(R.string.get_data_before);
			}
			break;
		case R.id.page_cancle: {
			pageWin.dismiss();
			threadDetailList.onLoadComplete();
			break;
		}
		case R.id.btn_left: {
			mActivity.finish();
			break;
		}
		case R.id.btn_right: {
			if (detailData != null) {
				openRightMorePop();
			} else {
				showToastShort(R.string.get_data_before);
			}
			break;
		}
		case R.id.detail_return_personal_center: {
			setMoreWin.dismiss();
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.putExtra("fromDetail", "personalCenter");
			mActivity.startActivity(intent);
			onBackTransition();
			break;
		}
		case R.id.load_layout: {
			setView();
			break;
		}
		case R.id.pop_page: {
			pageWin.dismiss();
			threadDetailList.onLoadComplete();
			break;
		}
		case R.id.page_ok: {
			// Input is validated in order: empty or "0", then equal to the current page, then
			// above the total. For example, with total "10", input "12" gives over_page, while "4"
			// requests swipeUrl + "4" and replaces the list.
			String num = pageNum.getText().toString().trim();
			pageWin.dismiss();
			if (detailData.getData().getPageinfo() != null) {
				String currentNum = detailData.getData().getPageinfo()
						.getCurrentPageNum();
				String whole = detailData.getData().getPageinfo()
						.getTotalPage();
				if (num.equals("0") || num.equals("")) {
					showToastLong(R.string.input_greater_than_0page);
					threadDetailList.onLoadComplete();
					break;
				}
				if (num.equals(currentNum)) {
					showToastLong(R.string.already_current_page);
					threadDetailList.onLoadComplete();
					break;
				}
				if (Integer.parseInt(num) > Integer.parseInt(whole)) {
					showToastLong(R.string.over_page);
					threadDetailList.onLoadComplete();
					break;
				}
				String swipe = detailData.getData().getPageinfo().getSwipeUrl();
				if (!"".equals(swipe)) {
					String pageUrl = swipe + num;
					// Cleared so loadHandler treats the jumped-to page as a replacement, not an
					// append.
					detailData = null;
					threadDetailList.onHideOrShow(0, true);
					titleProgressBar.setVisibility(View.VISIBLE);
					setView(pageUrl, loadHandler);
					break;
				} else {
					showToastLong(R.string.make_pageurl_error);
					break;
				}
			} else {
				showToastLong(R.string.page_analysis_error);
				threadDetailList.onLoadComplete();
				break;
			}
		}
		case R.id.detail_more_pop: {
			setMoreWin.dismiss();
			break;
		}
		case R.id.gesture: {
			threadGesture.dismiss();
			break;
		}
		case R.id.title_image: {
			// The floor toggle opens only once at least one post is loaded.
			if (detailData == null
					|| detailData.getData() == null
					|| detailData.getData().getForummsginfo() == null
					|| detailData.getData().getForummsginfo().size() < 1) {
				break;
			} else {
				openFloorWin();
			}
			break;
		}
		case R.id.floor: {
			if (floorWin != null) {
				floorWin.dismiss();
			}
			// Resetting changeFloor makes handler record floorUrl from the page this click loads.
			// The label flips between all posts and author-only to match.
			changeFloor = false;
			if (titleImage.getText().toString()
					.equals(mContext.getResources().getString(R.string.all_thread))) {
				titleImage.setText(R.string.only_author_thread);
			} else {
				titleImage.setText(R.string.all_thread);
			}
			setView(floorUrl, handler);
			break;
		}
		case R.id.dialog_layout: {
			popDialog.dismiss();
			break;
		}
		case R.id.dialog_button_cancle: {
			popDialog.dismiss();
			break;
		}
		case R.id.dialog_button_ok: {
			popDialog.dismiss();
			Intent loginIntent = new Intent(mContext, LoginActivity.class);
			// Request code 202 is matched in onViewResult, which reloads the thread after a
			// successful login.
			mActivity.startActivityForResult(loginIntent, 202);
			onGoTransition();
			break;
		}
		case R.id.login_hint: {
			goLogin(Global.GET_THREAD_DETAIL_REQUEST_CODE);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Acts only on RESULT_OK. A login or plain reply reloads from urls, while
	 * OPEN_REPLY_REQUEST_CODE jumps to the last page and scrolls to its end.
	 */
	public void onViewResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK
				&& requestCode == Global.REPLY_REQUEST_CODE) {
			setView();
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == 202) {
			setView();
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == Global.OPEN_REPLY_REQUEST_CODE) {
			fromReply = true;
			if (detailData != null) {
				PageInfo pageInfo = detailData.getData().getPageinfo();
				if ("".equals(pageInfo.getTotalPage())
						|| pageInfo.getTotalPage() == null) {
					// With no total page count the thread is reloaded from urls through handler.
					// Clearing adapter makes handler build a fresh one.
					setView();
					adapter = null;
				} else {
					String swipeUrl = pageInfo.getSwipeUrl();
					if (!"".equals(swipeUrl)) {
						// The last page is requested directly. For example, total "7" loads
						// swipeUrl + "7", and fromReply then scrolls to the new reply.
						int page = Integer.parseInt(pageInfo.getTotalPage());
						String pageUrl = swipeUrl + page;
						setView(pageUrl, loadHandler);
						detailData = null;
						threadDetailList.onHideOrShow(0, true);
						titleProgressBar.setVisibility(View.VISIBLE);
					} else {
						showToastLong(R.string.make_pageurl_error);
						threadDetailList.onRefreshComplete();
					}
				}
				System.gc();
			}
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == Global.GET_THREAD_DETAIL_REQUEST_CODE) {
			login_hint.setVisibility(View.GONE);
			setView();
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == Global.OPEN_IMAGE_BROWSE_REQUEST_CODE) {
			// Returning from the image browser only redraws the rows. No data is reloaded.
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 回复楼主
	 */
	private void postReplyHost() {
		// Replies to the thread's first post using that post's reply URL. An empty URL or the
		// literal "null" means the user cannot reply, and a toast is shown instead.
		if (detailData == null || detailData.getData() == null
				|| detailData.getData().getForummsginfo() == null
				|| detailData.getData().getForummsginfo().size() < 1) {
			showToastLong(R.string.get_data_before);
		} else {
			String replyUrl = detailData.getData().getForummsginfo().get(0)
					.getReplyUrl();
			if ("".equals(replyUrl) || "null".equals(replyUrl)) {
				showToastShort(R.string.unlogin_or_norights);
			} else {
				Intent intent = new Intent(mContext, ReplyCommentActivity.class);
				Bundle extras = new Bundle();
				extras.putString(
						"replyUrl",
						detailData.getData().getForummsginfo().get(0)
								.getReplyUrl());
				extras.putString("floor_info", "host");
				intent.putExtras(extras);
				mActivity.startActivityForResult(intent, Global.OPEN_REPLY_REQUEST_CODE);
				onGoTransition();
			}
		}
	}

	/**
	 * 回复某楼层
	 */
	private void postReplyComment(String replyUrl) {
		// Same empty and "null" checks as the host reply. floor_info "appoint" tells
		// ReplyCommentActivity that a specific floor is being answered.
		if ("".equals(replyUrl) || "null".equals(replyUrl)) {
			showToastShort(R.string.unlogin_or_norights);
		} else {
			Intent intent = new Intent(mContext, ReplyCommentActivity.class);
			Bundle extras = new Bundle();
			extras.putString("replyUrl", replyUrl);
			extras.putString("floor_info", "appoint");
			intent.putExtras(extras);
			mActivity.startActivityForResult(intent, Global.OPEN_REPLY_REQUEST_CODE);
			onGoTransition();
		}
	}

	public void onReplyHost() {
		postReplyHost();
	}

	public void onReplyComment(String replyUrl) {
		postReplyComment(replyUrl);
	}

	/**
	 * Applies the new size code to every TextView in the rows now attached to the list, searching
	 * nested groups. Rows built later get the size through adapter.setTx_size.
	 */
	@Override
	public void onSizeChange(String size) {
		if (threadDetailList != null) {
			int childCount = threadDetailList.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View v = threadDetailList.getChildAt(i);
				if (v instanceof ViewGroup) {
					getTxView((ViewGroup) v, size);
				} else if (v instanceof TextView) {
					setTxSize((TextView) v, size);
				}
			}
			// When the first visible position is past 1, the header with id list_header is also
			// looked up by id and resized.
			if (threadDetailList.getFirstVisiblePosition() > 1) {
				View v = threadDetailList.findViewById(R.id.list_header);
				if (v instanceof ViewGroup) {
					getTxView((ViewGroup) v, size);
				} else if (v instanceof TextView) {
					setTxSize((TextView) v, size);
				}
			}
		}
	}

	/**
	 * Depth-first walk. Each ViewGroup child is searched again and each TextView is resized.
	 */
	private void getTxView(ViewGroup vg, String size) {
		int childCount = vg.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = vg.getChildAt(i);
			if (v instanceof ViewGroup) {
				getTxView((ViewGroup) v, size);
			} else if (v instanceof TextView) {
				setTxSize((TextView) v, size);
			}
		}
	}

	/**
	 * Posted to handler so the size change runs on that handler's thread, not inside the caller.
	 * The tag chooses the dimension set ("title", "content" or default), and the size code chooses
	 * h, l or the medium value for any other code.
	 */
	private void setTxSize(final TextView tv, final String size) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if ("title".equals(tv.getTag())) {
					if ("h".equals(size)) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
								.getResources()
								.getDimension(R.dimen.title_h_ts));
					} else if ("l".equals(size)) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
								.getResources()
								.getDimension(R.dimen.title_l_ts));
					} else {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
								.getResources()
								.getDimension(R.dimen.title_m_ts));
					}
				} else if ("content".equals(tv.getTag())) {
					if ("h".equals(size)) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
								.getResources().getDimension(
										R.dimen.content_h_ts));
					} else if ("l".equals(size)) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
								.getResources().getDimension(
										R.dimen.content_l_ts));
					} else {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
								.getResources().getDimension(
										R.dimen.content_m_ts));
					}
				} else {
					if ("h".equals(size)) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
								.getResources().getDimension(R.dimen.h_ts));
					} else if ("l".equals(size)) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
								.getResources().getDimension(R.dimen.l_ts));
					} else {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
								.getResources().getDimension(R.dimen.m_ts));
					}
				}
			}
		});
	}

	/**
	 * Full-screen focusable popup with OK and cancel. OK opens LoginActivity, while cancel or a
	 * tap on the backdrop only dismisses it. saveHandler opens it when a favourite save needs
	 * login.
	 */
	private void openLoginDialog(int id) {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.btn2_dialog_layout, null);
		LinearLayout dialogTip = (LinearLayout) view
				.findViewById(R.id.dialog_layout);
		dialogTip.setOnClickListener(this);

		TextView ok = (TextView) view.findViewById(R.id.dialog_button_ok);
		ok.setText(R.string.ok);
		TextView quit = (TextView) view.findViewById(R.id.dialog_button_cancle);
		quit.setText(R.string.cancle);
		TextView describe = (TextView) view.findViewById(R.id.dialog_content);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		title.setText(R.string.hint_dialog_title);
		describe.setText(id);

		popDialog = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// An empty background drawable is set on the popup here and on the other popups in this
		// file.
		popDialog.setBackgroundDrawable(new BitmapDrawable());
		popDialog.showAtLocation(
				(View) mActivity.findViewById(R.id.thread_detail_list),
				Gravity.CENTER_HORIZONTAL, 0, 0);
		popDialog.update();

		ok.setOnClickListener(this);
		quit.setOnClickListener(this);
	}

	/**
	 * Builds the jump popup and stores its input field in pageNum for the page_ok handler. The
	 * label shows current/total, or "1/1" when either is empty.
	 */
	private void openPageJumpPop() {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_page_jump, null);
		LinearLayout popPage = (LinearLayout) view.findViewById(R.id.pop_page);
		pageNum = (EditText) popPage.findViewById(R.id.page_num);
		TextView showPageNum = (TextView) popPage
				.findViewById(R.id.show_page_num);
		TextView pageCancle = (TextView) popPage.findViewById(R.id.page_cancle);
		TextView pageOk = (TextView) popPage.findViewById(R.id.page_ok);

		// Called only once detailData has been checked. A missing PageInfo only adds a toast, and
		// the popup still opens.
		if (detailData.getData().getPageinfo() != null) {
			String currentNum = detailData.getData().getPageinfo()
					.getCurrentPageNum();
			String whole = detailData.getData().getPageinfo().getTotalPage();
			if ("".equals(whole) || "".equals(currentNum)) {
				showPageNum.setText("1/1页");
			} else {
				showPageNum.setText(currentNum + "/" + whole + "页");
			}
		} else {
			showToastLong(R.string.page_analysis_error);
		}

		pageWin = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		pageWin.setBackgroundDrawable(new BitmapDrawable());
		pageWin.showAtLocation((View) mActivity.findViewById(R.id.titlebar),
				Gravity.LEFT | Gravity.TOP, 0, 0);

		pageWin.setAnimationStyle(R.style.PoppupAlphaAnimation);
		pageWin.update();

		popPage.setOnClickListener(this);
		pageCancle.setOnClickListener(this);
		pageOk.setOnClickListener(this);
	}

	/**
	 * Opens the more-options popup: jump to page, personal centre, cancel and a text-size seek
	 * bar.
	 */
	private void openRightMorePop() {

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.thread_detail_more_pop, null);
		LinearLayout detailMore = (LinearLayout) view
				.findViewById(R.id.detail_more_pop);
		RelativeLayout detailSetPage = (RelativeLayout) view
				.findViewById(R.id.detail_set_page);// 跳页
		RelativeLayout setSizeLayout = (RelativeLayout) view
				.findViewById(R.id.set_size_layout);
		TextView detailPage = (TextView) view.findViewById(R.id.detail_page);
		TextView personalCenter = (TextView) view
				.findViewById(R.id.detail_return_personal_center);
		TextView detailSetCancle = (TextView) view
				.findViewById(R.id.detail_set_cancle);
		SeekBar wordSize = (SeekBar) view.findViewById(R.id.pop_set_word_size);
		String historyTextSize = CommonUtil.getDetailTxContentSize(mContext);
		// The stored size code sets the slider position: h at 94, l at 6, and anything else at 50.
		if ("h".equals(historyTextSize)) {
			wordSize.setProgress(94);
		} else if ("l".equals(historyTextSize)) {
			wordSize.setProgress(6);
		} else {
			wordSize.setProgress(50);
		}
		wordSize.setOnSeekBarChangeListener(new MySeekBarChangeListerner(
				mContext) {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				super.onStopTrackingTouch(seekBar);
				// Reads the size back from CommonUtil after the superclass listener handles the
				// drag end. It resizes the visible rows and tells the adapter for rows built
				// later.
				String newTextSize = CommonUtil.getDetailTxContentSize(mContext);
				onSizeChange(newTextSize);
				adapter.setTx_size(newTextSize);
			}
		});

		if (detailData.getData().getPageinfo() != null) {
			String currentNum = detailData.getData().getPageinfo()
					.getCurrentPageNum();
			String whole = detailData.getData().getPageinfo().getTotalPage();
			if ("".equals(whole) || "".equals(currentNum)) {
				detailPage.setText("1/1页");
			} else {
				detailPage.setText(currentNum + "/" + whole + "页");
			}
		} else {
			showToastLong(R.string.page_analysis_error);
		}

		setMoreWin = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		setMoreWin.setBackgroundDrawable(new BitmapDrawable());
		setMoreWin.showAtLocation((View) mActivity.findViewById(R.id.titlebar),
				Gravity.LEFT | Gravity.TOP, 0, 0);

		setMoreWin.setAnimationStyle(R.style.PoppupAlphaAnimation);
		setMoreWin.update();

		detailMore.setOnClickListener(this);
		detailSetPage.setOnClickListener(this);
		personalCenter.setOnClickListener(this);
		detailSetCancle.setOnClickListener(this);
		setSizeLayout.setOnClickListener(this);
	}

	/**
	 * Needs at least one loaded post and a non-null favourite URL. The save then runs through the
	 * shared PostFavoriteService, which reports to saveHandler.
	 */
	public void saveFavorite() {
		if (detailData == null || detailData.getData() == null
				|| detailData.getData().getForummsginfo() == null
				|| detailData.getData().getForummsginfo().size() < 1) {
			showToastLong(R.string.get_data_before);
		} else {
			if (detailData.getData().getFavoriteUrl() == null) {
				showToastShort(R.string.not_allowto_save);
			} else {
				PostFavoriteService postFavoriteService = PostFavoriteService
						.getInstance();
				postFavoriteService.initService(mContext);
				postFavoriteService.postFavorite(saveHandler, detailData);
			}
		}
	}

	/**
	 * Small popup under the title bar whose single option names the other view mode. Its click is
	 * handled by the floor case in onClick.
	 */
	private void openFloorWin() {
		View view = mInFlater.inflate(R.layout.floor_pop_win, null);

		TextView floor = (TextView) view.findViewById(R.id.floor);

		floor.setOnClickListener(this);

		if (titleImage.getText().toString().equals(mContext.getResources().getString(R.string.all_thread))) {
			floor.setText(R.string.only_author_thread);
		} else {
			floor.setText(R.string.all_thread);
		}

		floorWin = new PopupWindow(
				view,
				mContext.getResources().getDimensionPixelSize(
						R.dimen.pop_forumwin_listWidth),
				LayoutParams.WRAP_CONTENT, true);
		floorWin.setBackgroundDrawable(new BitmapDrawable());
		floorWin.showAtLocation((View) mActivity.findViewById(R.id.titlebar),
				Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, (int) mContext
						.getResources().getDimension(R.dimen.popup_padding_top));
		floorWin.update();
	}

	/**
	 * Cancels the running request and drops it, clears BasicAsyncImgLoader, and releases the
	 * adapter. The next delivered page therefore builds a new adapter.
	 */
	public void myGc() {
		if (serviceInstance != null) {
			serviceInstance.setCancle(true);
		}
		serviceInstance = null;
		BasicAsyncImgLoader.myGc();
		if (adapter != null) {
			adapter.myGc();
			adapter = null;
		}
		System.gc();
	}

	/**
	 * Float menu actions by child index: 0 replies to the host post, 1 saves a favourite, 2 shares
	 * the title and thread URL as plain text, and 3 scrolls to the top.
	 */
	private class ThreadFloatView implements FloatChildMenuLinster {

		@Override
		public void didSelectedItem(FloatMenuItem item, int index) {
			// 停掉触摸开启的popWindow
			if (popDialog != null && popDialog.isShowing()) {
				popDialog.dismiss();
			}
			switch (index) {
			case 0:
				postReplyHost();
				break;
			case 1:
				saveFavorite();
				break;
			case 2: {
				if (detailData == null) {
					showToastLong(R.string.get_data_before);
					break;
				}
				// The share text is the title, a newline, then the base thread URL passed to
				// initView.
				StringBuilder shareContent=new StringBuilder();
				shareContent.append(detailData.getData().getTitle()).append("\n").append(urls);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, shareContent.toString());
				mActivity.startActivity(Intent.createChooser(intent, ""));
				break;
			}
			case 3: {
				threadDetailList.setSelection(0);
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	/**
	 * Shows the gesture help image in a MyDialog stretched to the display width. A tap on the
	 * image dismisses it through the gesture case in onClick.
	 */
	public void gestureDialog() {
		// 构造一个dialog的手势说明Layout
		View view = mInFlater.inflate(R.layout.gesture_layout, null);
		RelativeLayout ges = (RelativeLayout) view.findViewById(R.id.gesture);
		ges.setBackgroundResource(R.drawable.thread_gesture);
		ges.setOnClickListener(this);
		// 自定义一个dialog
		threadGesture = new MyDialog(mContext, R.style.MyDialog);
		threadGesture.setContentView(view);

		WindowManager windowManager = mActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = threadGesture.getWindow()
				.getAttributes();
		lp.width = display.getWidth();
		threadGesture.getWindow().setAttributes(lp);
		threadGesture.show();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// List positions 0 to 3 are not posts, so position 4 maps to adapter item 0. It always
		// returns true, so the long press never also acts as a click.
		if (position > 3 && adapter != null) {
			ThreadDetailBean threadDetailBean = (ThreadDetailBean) adapter
					.getItem(position - 4);
			if (threadDetailBean != null) {
				final String replyUrl = threadDetailBean.getReplyUrl();
				if (replyUrl != null || "".equalsIgnoreCase(replyUrl)) {
					// The reply popup is placed at the point where the user pressed, as reported
					// by the list.
					openReplyTip(replyUrl, threadDetailList.getPressLocation());
				}
			}
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 3 is the row just before the first post. Tapping it loads the previous page
		// through the list's page-up path.
		if(position==3){
			threadDetailList.onLoadPageUp();
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the list is passed to the float menu. Returning false lets the list still
		// handle scrolling and clicks.
		if (floatMenuView != null) {
			floatMenuView.responseTouch();
		}
		return false;
	}

	/**
	 * Popup anchored by its bottom-left corner at the press point. With a window height of 1920
	 * and a press at y 800, the bottom offset is 1120.
	 */
	private void openReplyTip(final String replyUrl, int[] location) {
		View view = mInFlater.inflate(R.layout.reply_floor_tip, null);
		TextView reply = (TextView) view.findViewById(R.id.reply_floor_tip);
		reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the tip before starting the reply so it is not left over the list when
				// the user returns.
				if (replyTip.isShowing()) {
					replyTip.dismiss();
				}
				onReplyComment(replyUrl);
			}
		});
		replyTip = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		replyTip.setBackgroundDrawable(new BitmapDrawable());

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int winHeight = dm.heightPixels;
		replyTip.showAtLocation((View) ((Activity) mContext).findViewById(R.id.titlebar),
				Gravity.LEFT | Gravity.BOTTOM, location[0], winHeight
						- location[1]);
		replyTip.update();
	}

	/**
	 * Requires detailData to be non-null. It toasts the page number only when showToast is true,
	 * and always passes current and total to the list.
	 */
	public void setPageNumber(boolean showToast) {
		if (detailData.getData().getPageinfo() != null) {
			String currentNum = detailData.getData().getPageinfo()
					.getCurrentPageNum();
			if (showToast) {
				showToastLong("第 " + currentNum + " 页");
			}
			wholePages = detailData.getData().getPageinfo().getTotalPage();
			threadDetailList.setPageNumber(currentNum, wholePages);
		} else {
			showToastLong(R.string.page_analysis_error);
		}
	}

	/**
	 * Hides the page tip on page 1 or when the page number is unknown, and shows it on any later
	 * page.
	 */
	private void showPageTip() {
		if (detailData != null) {
			PageInfo pageInfo = detailData.getData().getPageinfo();
			if ("".equals(pageInfo.getCurrentPageNum())
					|| "1".equals(pageInfo.getCurrentPageNum())) {
				pageTip.setVisibility(View.GONE);
			} else {
				pageTip.setVisibility(View.VISIBLE);
			}
		}
	}
}
