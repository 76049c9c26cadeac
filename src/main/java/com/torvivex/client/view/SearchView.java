/*
 * Builds the search screen inside the given container and turns the shared title bar into a text
 * field with a search button. setView creates the SearchService and asks it for form data through
 * handler; message 4 stores that data, and every later search request passes it back to the
 * service. A first search reports through handler, pull-to-refresh through refreshHandler, and
 * load-more through loadHandler. Load-more builds its request from the stored form data plus the
 * page info of the last result, so initView must run before setView, and setView before any
 * search.
 */
package com.torvivex.client.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.adapter.MyPostThreadListAdapter;
import com.torvivex.client.bean.PageInfo;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.SearchInfoDataBean;
import com.torvivex.client.bean.SearchResultBean;
import com.torvivex.client.service.SearchService;

import java.util.List;

public class SearchView extends BaseView {

	private CustomListView searchlistView;
	private MyPostThreadListAdapter listAdapter;
	private SearchService serviceInstance;
	private SearchInfoDataBean data = null;
	private SearchResultBean searchData = null;
	
	/**
	 * Inflates the layout, then takes over title-bar views owned by the activity: the back icon
	 * goes on btn_left, main_btn_left is hidden, the title text is swapped for the edit field, and
	 * the loading strip and list are wired to this view's listeners.
	 */
	public void initView(Context context, LinearLayout mainView) {
		super.initView(context);
		mainView.removeAllViews();
		
		View searchLayout = LayoutInflater.from(context).inflate(R.layout.search_view,
				null);
		mainView.addView(searchLayout);
		

		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		leftBtn.setImageResource(R.drawable.back);
		mActivity.findViewById(R.id.main_btn_left).setVisibility(View.GONE);
		rightBtn = (ImageView) mActivity.findViewById(R.id.btn_right);
		rightBtn.setBackgroundResource(R.drawable.search_selector);
		rightBtn.setContentDescription(mContext.getString(R.string.search));
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		title = (TextView) mActivity.findViewById(R.id.title_text);
		title.setVisibility(View.GONE);
		title_edit = (EditText) mActivity.findViewById(R.id.title_edit);
		title_edit.setVisibility(View.VISIBLE);
		
		load_layout = (LinearLayout) mActivity.findViewById(R.id.load_layout);
		load_pb = (ProgressBar) mActivity.findViewById(R.id.load_pb);
		load_tv = (TextView) mActivity.findViewById(R.id.load_tv);
		load_layout.setOnClickListener(this);
		
		searchlistView = (CustomListView)mActivity.findViewById(R.id.custom_listview);
		searchlistView.setonRefreshListener(refreshListener);
		searchlistView.setonLoadListener(loadListener);
		
		titleBar = mActivity.findViewById(R.id.title_bar);
		// Registers for theme changes, then applies the current theme at once so the first frame
		// is already themed.
		mThemeResMgr.getInstance(mContext).getThemeLoader().addThemeSwitchListener(this);
		switchTheme();
	}
	
	/**
	 * Creates the service used by all three search paths; data stays null until message 4 arrives,
	 * so a search sent earlier passes null form data.
	 */
	public void setView() {
		serviceInstance = new SearchService(mContext);
		serviceInstance.getData(handler);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_layout:
			searchData();
			break;
		case R.id.btn_right:
			searchData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Trims the keyword before checking it; input such as "   " trims to "" and only shows a
	 * toast, so no request is sent.
	 */
	private void searchData(){
		if("".equals(title_edit.getText().toString().trim())){
			showToastShort(R.string.search_no_input);
			return;
		}
		serviceInstance.searchData(handler, data, title_edit.getText().toString().trim());
	}
	
	/**
	 * Status codes: 1 shows the loading view, 2 and 8 show the error view, 4 stores form data, 5
	 * clears it, and 7 carries a result.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				loadingErrorView();
				break;
			case 1:
				showLoadingView();
				break;
			case 4:
				data = (SearchInfoDataBean) msg.obj;
				break;
			case 5:
				data = null;
				break;
			case 7:
				searchData = (SearchResultBean) msg.obj;
				List<PostsBean> listData = searchData.getData().getForumlist();
				// An empty result is re-posted as message 8, so it shows the same error view as a
				// failed load.
				if(listData == null || listData.size() <= 0) {
					handler.sendEmptyMessage(8);
				} else {
					dismissLoadingView();
					// A fresh adapter replaces any earlier results instead of appending to them.
					listAdapter = new MyPostThreadListAdapter(mContext, listData);
					searchlistView.setAdapter(listAdapter);
				}
				break;
			case 8:
				loadingErrorView();
				break;
			}
		}
	};
	
	/**
	 * @Description: 下拉刷新
	 */
	private CustomListView.OnRefreshListener refreshListener = new CustomListView.OnRefreshListener() {
		public void onRefresh() {
			serviceInstance.searchData(refreshHandler, data, title_edit.getText().toString().trim());
		}
	};

	/**
	 * Every outcome ends the refresh indicator; a result replaces the list contents, creating the
	 * adapter only if no search has shown results yet.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				searchlistView.onRefreshComplete();
				break;
			case 8:
				searchlistView.onRefreshComplete();
				break;
			case 7:
				searchData = (SearchResultBean) msg.obj;
				if (listAdapter == null) {
					listAdapter = new MyPostThreadListAdapter(mContext,
							searchData.getData().getForumlist());
					searchlistView.setAdapter(listAdapter);
				} else {
					listAdapter.notifyList(searchData.getData()
							.getForumlist());
				}

				searchlistView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * @Description: 加载更多
	 */
	private CustomListView.OnLoadListener loadListener = new CustomListView.OnLoadListener() {
		@Override
		public void onLoad() {
			// Reads the last result, so it needs a prior successful search; paging goes on only
			// while hasNext is the string "1".
			PageInfo pageinfo = searchData.getData().getPageinfo();
			if (pageinfo != null && "1".equals(pageinfo.getHasNext())) {
				SearchInfoDataBean next = new SearchInfoDataBean();
				// Copies the form fields from data and points the request at the next-page URL,
				// keeping the current keyword.
				next.setFormhash(data.getFormhash());
				next.setSearchsubmit(data.getSearchsubmit());
				next.setUrl(pageinfo.getNextPageUrl());
				serviceInstance.searchData(loadHandler, next, title_edit.getText().toString().trim());
			} else {
				searchlistView.onLoadOver();
			}
		}
	};
	
	/**
	 * Appends each new page to the stored forum list and replaces the page info, so the next
	 * onLoad follows the newest next-page URL; for example, 20 stored items plus a page of 20
	 * gives 40.
	 */
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8:
				searchlistView.onLoadError();
				break;
			case 2:
				searchlistView.onLoadError();
				break;
			case 7:
				SearchResultBean sData = (SearchResultBean) msg.obj;
				if (searchData != null) {
					searchData.getData().getForumlist()
							.addAll(sData.getData().getForumlist());
					searchData.getData().setPageinfo(
							sData.getData().getPageinfo());
					listAdapter.notifyList(searchData.getData()
							.getForumlist());
				} else {
					searchData = sData;
					listAdapter = new MyPostThreadListAdapter(mContext,
							searchData.getData().getForumlist());
					searchlistView.setAdapter(listAdapter);
				}
				searchlistView.onLoadComplete();
				break;
			default:
				break;
			}
		}
	};

	public void myGc() {
		
	}

}
