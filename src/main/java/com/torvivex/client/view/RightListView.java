/*
 * Shows a pull-to-refresh list of hot threads under a header that holds an ad gallery. initView
 * builds threadUrl from the configured "hotThreadPath" pattern and inflates the header. setView
 * clears the list and asks RigthService to load into handler. A pull refreshes both the ads and
 * the list through refreshHandler, which keeps the old rows when a refresh returns nothing.
 * AdService fills the gallery through a callback, with radio buttons as page dots. Tapping an ad
 * opens a thread or a browser. Tapping a row records a "read" cache entry and opens the thread.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.activity870.ThreadDetailActivity;
import com.torvivex.client.adapter.AdGalleryAdapter;
import com.torvivex.client.adapter.RightListAdapter;
import com.torvivex.client.bean.AdBean;
import com.torvivex.client.bean.AdListBean;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.service.AdService;
import com.torvivex.client.service.RigthService;
import com.torvivex.client.util.CommonUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RightListView extends BaseView implements
		android.widget.AdapterView.OnItemClickListener,
		android.widget.AdapterView.OnItemSelectedListener {
	/**
	 * Inflated once in initView and added as the list header. It holds the gallery, the dots, the
	 * title and the loading views.
	 */
	private LinearLayout headerView;
	private Main_Fling_View flingView;
	private RightListAdapter rightListAdapter;
	private TextView recommend_title;
	private PostsDataBean postsData = null;
	private RadioGroup title_point;
	private RecommendGallery recommend_gallery = null;
	private RelativeLayout title_bar;
	private TextView rightText;
	private RelativeLayout recommend_layout;
	private RigthService rigthService;
	private ViewPager viewPager;
	private String threadUrl;
	private String web_url;
	private PullToRefreshRightListView listView;
	private AdGalleryAdapter galleryAdapter = null;
	/**
	 * Handles the first load started by setView. A success with zero items shows the same empty
	 * toast as code 2 and leaves the empty list set by setView.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoadingView();
				break;
			case 2:
				dismissLoadingView();
				showToastLong(R.string.load_empty_data);
				break;
			case 4:
				dismissLoadingView();
				postsData = (PostsDataBean) msg.obj;
				if (postsData.getForumlist().size() > 0) {
					rightListAdapter.notifyList(postsData.getForumlist());
				} else {
					showToastLong(R.string.load_empty_data);
				}
				break;
			case 5:
				loadingErrorView();
				break;
			case 6:
				String message = (String) msg.obj;
				showToastShort(message);
				break;
			}

		}
	};
	/**
	 * Every handled code calls onRefreshComplete so the pull indicator stops. A result with no
	 * items keeps the current rows and postsData.
	 */
	private Handler refreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				listView.onRefreshComplete();
				break;
			case 4:
				PostsDataBean pData = (PostsDataBean) msg.obj;
				if (pData.getForumlist().size() >= 1) {
					postsData = pData;
					if (rightListAdapter == null) {
						rightListAdapter = new RightListAdapter(mContext,
								postsData.getForumlist());
						listView.setAdapter(rightListAdapter);
					} else {
						rightListAdapter
								.notifyList(postsData.getForumlist());
					}
				}
				listView.onRefreshComplete();
				break;
			case 5:
				listView.onRefreshComplete();
				break;
			}
		}
	};
	private PullToRefreshRightListView.OnRefreshListener refreshListener = new PullToRefreshRightListView.OnRefreshListener() {
		public void onRefresh() {
			// Cancels the running auto-scroll timer before the ads reload, because the callback
			// may start a new one.
			if (galleryAdapter != null) {
				galleryAdapter.timerCancle();
			}
			setHeaderView(true);
			rigthService.initService(mContext, web_url, threadUrl);
			rigthService.initData(refreshHandler);
		}
	};

	public void initView(Main_Fling_View flingView, Context context,
			ViewPager view) {
		super.initView(context);
		this.flingView = flingView;
		web_url = TorvivexConfig.getWebUrl();
		// MessageFormat replaces {0} in the path pattern with the web type; for example,
		// "a/{0}/list" with type "x" gives "a/x/list".
		threadUrl = MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "hotThreadPath"),TorvivexConfig.getWebType());
		viewPager = view;
		headerView = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.right_list_header, null);
		recommend_layout = (RelativeLayout) headerView
				.findViewById(R.id.recommend_layout);
		title_point = (RadioGroup) headerView.findViewById(R.id.title_point);
		recommend_title = (TextView) headerView
				.findViewById(R.id.recommend_title);
		recommend_gallery = (RecommendGallery) headerView
				.findViewById(R.id.recommend_gallery);
		recommend_gallery.setSpacing(6);
		recommend_gallery.setPager(viewPager);
		recommend_gallery.setOnItemClickListener(this);
		recommend_gallery.setOnItemSelectedListener(this);
		recommend_gallery.setCallbackDuringFling(false);
		// The title bar views come from the passed ViewPager's hierarchy, not from the header.
		title_bar = (RelativeLayout)view.findViewById(R.id.right_title_bar);
		rightText = (TextView) view.findViewById(R.id.right_title_text);
		rightText.setText(R.string.main_right_title);
		rightText.setTextSize(22f);
		leftBtn = (ImageView) view.findViewById(R.id.right_btn_left);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		leftBtn.setOnClickListener(this);
		// The loading views live inside the header, so load progress and errors appear at the top
		// of the list.
		load_layout = (LinearLayout) headerView
				.findViewById(R.id.right_load_data);
		load_pb = (ProgressBar) headerView.findViewById(R.id.right_load_pb);
		load_tv = (TextView) headerView
				.findViewById(R.id.right_load_tv);
		load_layout.setOnClickListener(this);
		listView = (PullToRefreshRightListView) view
				.findViewById(R.id.right_list);
		// Added before any adapter is set, which older Android versions require for list headers.
		listView.addHeaderView(headerView);
		listView.setonRefreshListener(refreshListener);
		listView.setOnItemClickListener(this);
		listView.setLongClickable(true);
		setHeaderView(false);
		mThemeResMgr.getThemeLoader().addThemeSwitchListener(this);
		switchTheme();
	}
	
	@Override
	public void switchTheme() {
		super.switchTheme();
		int titleBarColor = mThemeResMgr.getColor(mContext, "titlebar_back");
		title_bar.setBackgroundColor(titleBarColor);
		int titleColor = mThemeResMgr.getColor(mContext, "titlebar_title_text");
		rightText.setTextColor(titleColor);
	}
	
	/**
	 * Shows an empty list straight away, then starts the load whose result arrives on handler.
	 */
	public void setView() {
		List<Map<String, Object>> postsList = new ArrayList<Map<String, Object>>();
		if (rightListAdapter == null) {
			rightListAdapter = new RightListAdapter(mContext, postsList);
			listView.setAdapter(rightListAdapter);
		} else {
			rightListAdapter.notifyList(postsList);
		}
		rigthService = RigthService.getInstance();
		rigthService.initService(mContext, web_url, threadUrl);
		rigthService.initData(handler);
	}

	/**
	 * isUserUpdate is true for a pull and false for the first build. When at least one ad arrives,
	 * the gallery is shown and the title bar is hidden; otherwise the title bar is shown.
	 */
	private void setHeaderView(boolean isUserUpdate) {
		AdService adService = AdService.getInstance();
		adService.initService(mContext);
		adService.showAdData(new Handler(), isUserUpdate,
				"2", new AdService.AdDataCallback() {

					@Override
					public void getAdData(AdListBean adListBean) {
						if (recommend_gallery != null && adListBean != null
								&& adListBean.getData() != null
								&& adListBean.getData().size() >= 1) {
							recommend_layout.setVisibility(View.VISIBLE);
							title_bar.setVisibility(View.GONE);
							if (galleryAdapter == null) {
								ViewGroup.LayoutParams lp = recommend_gallery
										.getLayoutParams();
								// Gallery height is 0.6 of the screen width in pixels; for
								// example, 720 px gives 432.
								lp.height = (int) (CommonUtil
										.getWidthPx(mActivity) * 0.6F);
								galleryAdapter = new AdGalleryAdapter(
										mContext, adListBean.getData(),
										recommend_gallery,
										0.6F);
								recommend_gallery.setAdapter(galleryAdapter);
								// The start position is a multiple of the ad count, so position %
								// size is 0 and points at the first ad. For example, 3 ads give
								// 300000000.
								recommend_gallery.setSelection(adListBean
										.getData().size() * 100000000);
								createRecommendTitlePoint(adListBean.getData()
										.size());
							} else {
								galleryAdapter.timerCancle();
								galleryAdapter.notifyData(adListBean.getData());
								recommend_gallery.setSelection(adListBean
										.getData().size() * 100000000);
								createRecommendTitlePoint(adListBean.getData()
										.size());
							}
							// An isscroll of "1" starts auto-scrolling; any other value stops it.
							if ("1".equals(adListBean.getIsscroll())) {
								galleryAdapter.setTimer(new Handler());
							} else {
								galleryAdapter.timerCancle();
							}
						}else{
							title_bar.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Rebuilds one radio button per ad, each with the ad's index as its id. It checks the dot for
	 * the selected position modulo size and shows that ad's title. size must be at least 1, which
	 * the only caller ensures.
	 */
	private void createRecommendTitlePoint(int size) {
		title_point.removeAllViews();
		title_point.clearCheck();
		for (int i = 0; i < size; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(mContext)
					.inflate(R.layout.recommend_title_point, null);
			rb.setId(i);
			int w = mContext.getResources().getDimensionPixelSize(
					R.dimen.recommend_rb_w);
			rb.setHeight(w);
			title_point.addView(rb);
		}
		((RadioButton) title_point.getChildAt(recommend_gallery
				.getSelectedItemPosition()
				% size)).setChecked(true);
		AdBean ad = (AdBean) galleryAdapter.getItem(recommend_gallery
				.getSelectedItemPosition());
		recommend_title.setText(ad.getAdTitle());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_load_data:
			setView();
			break;
		case R.id.right_btn_left:
			// The back button moves flingView to page 1.
			flingView.setViewCurrentPager(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the dot and title in step with the gallery. The dot index is the position modulo the
	 * number of ads.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		((RadioButton) title_point.getChildAt(recommend_gallery
				.getSelectedItemPosition()
				% galleryAdapter.getDataSize())).setChecked(true);
		AdBean ad = (AdBean) galleryAdapter
				.getItem(position);
		recommend_title.setText(ad.getAdTitle());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == recommend_gallery) {
			AdBean ad = (AdBean) galleryAdapter.getItem(position);
			// The click is counted before navigating, whatever the ad type.
			AdService.getInstance().postAdCount(ad.getAdID());
			// Ad type "2" opens inside the app in ThreadDetailActivity. Every other type is opened
			// as a URL.
			if ("2".equals(ad.getAdType())) {
				Intent intent = new Intent(mContext, ThreadDetailActivity.class);
				intent.putExtra("urls", ad.getWebUrl());
				intent.putExtra("postTitle", ad.getAdTitle());
				mActivity.startActivity(intent);
				onGoTransition();
			} else {
				Uri uri = null;
				try {
					uri = Uri.parse(ad.getWebUrl());
				} catch (Exception e) {
				}
				// A URL that fails to parse leaves uri null and the click does nothing more.
				if (uri == null) {
					return;
				}
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						uri);
				try {
					// First tries the named browser activity. If starting it throws, the fallback
					// below sends a plain ACTION_VIEW intent and lets the system pick the app.
					intent.setClassName("com.android.browser",
							"com.android.browser.BrowserActivity");
					mContext.startActivity(intent);
					onGoTransition();
				} catch (Exception ex) {
					Intent intent1 = new Intent(
							android.content.Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent1);
					onGoTransition();
				}
			}
		}else if (parent == listView && position >= listView.getHeaderViewsCount()) {
			// The adapter index is the position minus 2; for example, list position 2 maps to
			// adapter item 0.
			Map<String, Object> map = rightListAdapter.getItem(position-2);
			PostsBean pb = (PostsBean) map.get("pb");
			boolean isClick = (Boolean) map.get("isClick");
			// isClick marks the row as read. Only the first click recolors the title, and the flag
			// in the shared map keeps that state across later clicks.
			if (!isClick) {
				map.put("isClick", true);
				TextView title = (TextView) view
						.findViewById(R.id.post_title);
				title.setTextColor(mContext.getResources().getColor(
						R.color.post_title_click));
			}
			// Stores the post as a "read" cache entry keyed by its urls, stamped with the current
			// time in milliseconds. ControlTableCount is called after each insert.
			CacheBean cBean = new CacheBean();
			cBean.setCid(pb.getUrls());
			cBean.setJsonData(pb.toString());
			cBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
			cBean.setType("read");
			ForumDBService.insertData(cBean);
			ForumDBService.ControlTableCount();
			Intent intent = new Intent(mContext, ThreadDetailActivity.class);
			intent.putExtra("urls", pb.getUrls());
			mActivity.startActivity(intent);
			onGoTransition();
		}
	}

}
