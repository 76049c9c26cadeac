/*
 * Shows one forum board as a screen with a title bar, a pull-to-refresh list of posts and a
 * drop-down list of sub-boards. initView must run first: it stores the board URL, finds the views
 * and sets up the listeners. setView then asks PostService for data. Three Handlers receive the
 * results: handler for the first load and sub-board switches, refreshHandler for pull-down
 * refresh, and loadHandler for appending the next page. The handlers, the list listeners and the
 * sub-board adapter all share postsData, mData, postsAdapter and c_url.
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity870.PostMsgActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.activity870.ThreadDetailActivity;
import com.torvivex.client.adapter.PostsListAdapter;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.HomeChildren;
import com.torvivex.client.bean.PageInfo;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.manager.ThemeResManager;
import com.torvivex.client.service.PostService;

import java.util.List;
import java.util.Map;

/**
 * Acts as the item click listener of the post list itself, while clicks on the title bar widgets
 * arrive through onClick.
 */
public class PostsListView extends BaseView implements AdapterView.OnItemClickListener {
	
	/**
	 * Reports refresh, load-more, title-bar hide/show and close-drop-down gestures through the
	 * four listeners set in initView.
	 */
	private PullToRefreshPostsListView postslistView;
	/** ListView数据适配 */
	private PostsListAdapter postsAdapter;
	/**
	 * Created once in initSubForumList and reused afterwards; it reads mData directly, so changes
	 * to mData show up the next time the drop-down redraws.
	 */
	private SubForumListAdapter subAdapter;
	/** 当前板块列表的数据 */
	private PostsDataBean postsData = null;
	/**
	 * Sub-board list taken only from the first successful response; the empty-board path removes
	 * its head, so index 0 is the sub-board currently being tried.
	 */
	private List<HomeChildren> mData;
	private ListView subForum;
	/** 当前板块的链接地址 */
	private String p_url,c_url;
	/** 获取数据服务 */
	private PostService postService;
	private PopupWindow morePW;
	/** 标题文字 */
	private TextView title_text, title_image;
	private LayoutInflater inflater;
	/** 标题栏 */
	private View title_bar;
	/** 是否尚未获取数据 */
	private boolean noDataTrack = true;
	
	// 初始化数据
	private Handler handler = new Handler() {
		// Message codes: 1 shows loading, 2 and 5 show the error view, 4 carries data, 6 and 7
		// show the error view with the text in obj, and 4097/4098 slide the title bar in or out.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoadingView();
				break;
			case 2:
				loadingErrorView();
				break;
			case 4:
				postsData = (PostsDataBean) msg.obj;
				// Records that data has arrived, which btn_right checks before opening the post
				// editor.
				noDataTrack = false;
				// Only the first response decides the title mode; with no sub-boards the fixed
				// "all forum" text replaces the clickable sub-board title.
				if (mData == null) {
					mData = postsData.getSubforumlist();
					if (mData.size() < 1) {
						title_image.setVisibility(View.GONE);
						title_text.setText(R.string.all_forum);
						title_text.setVisibility(View.VISIBLE);
					} else {
						title_image.setVisibility(View.VISIBLE);
					}
				}
				// On an empty board with at least two sub-boards left, the head is dropped and the
				// next one is fetched through this same handler. For example, with [A,B,C] where A
				// and B are empty: A is removed and B is fetched, then B is removed and C is
				// fetched.
				if (postsData.getForumlist().size() < 1) {
					// 当前板块没有数据时，切换到下一个子板块
					if(mData.size() < 2)  
						loadingEmptyView();
					else {
						mData.remove(0);
						HomeChildren child = mData.get(0);
						title_image.setText(child.getTitle());
						c_url = child.getUrls();
						postService.initService(mContext, p_url, c_url);
						postService.initData(handler);
					}
				} else {
					dismissLoadingView();
					// The adapter is built on the first non-empty load; later loads swap its list
					// through notifyList.
					if (postsAdapter == null) {
						postsAdapter = new PostsListAdapter(mContext,
								postsData.getForumlist());
						postslistView.setAdapter(postsAdapter);
					} else
						postsAdapter.notifyList(postsData.getForumlist());
					postslistView.setSelection(0);
					postslistView.setVisibility(View.VISIBLE);

					// Runs again after every non-empty load, so the drop-down is bound once posts
					// exist.
					initSubForumList();
				}
				break;
			case 5:
				loadingErrorView();
				break;
			case 6:
				loadingErrorView();
				// The login link opened here leads to goLogin, and onViewResult reloads once login
				// succeeds.
				String hintMsg = (String) msg.obj;
				load_tv.setText(hintMsg);
				login_hint.setVisibility(View.VISIBLE);
				break;
			case 7:
				loadingErrorView();
				String perMsg = (String) msg.obj;
				load_tv.setText(perMsg);
				break;
			case 4097:// 显示标题
				closeSubForum();
				// Starts one bar height above its place and slides down; setFillAfter keeps the
				// end position, and 4098 below is the reverse.
				TranslateAnimation tlAnim = new TranslateAnimation(0, 0,
						-title_bar.getHeight(), 0);
				tlAnim.setDuration(200);
				tlAnim.setStartOffset(0);
				tlAnim.setFillAfter(true);
				title_bar.startAnimation(tlAnim);
				break;
			case 4098:// 隐藏标题
				closeSubForum();
				TranslateAnimation tlAnims = new TranslateAnimation(0, 0, 0,
						-title_bar.getHeight());
				tlAnims.setDuration(200);
				tlAnims.setStartOffset(0);
				tlAnims.setFillAfter(true);
				title_bar.startAnimation(tlAnims);
				break;
			}
		};
	};

	// 下拉刷新数据
	private Handler refreshHandler = new Handler() {
		// Each known outcome (2, 4 or 5) ends the refresh indicator; noDataTrack and mData are not
		// touched here.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// 隐藏正在刷新
				postslistView.onRefreshComplete();
				break;
			case 4:
				// 隐藏正在刷新
				postsData = (PostsDataBean) msg.obj;
				if (postsAdapter == null) {
					postsAdapter = new PostsListAdapter(mContext,
							postsData.getForumlist());
					postslistView.setAdapter(postsAdapter);
				} else
					postsAdapter.notifyList(postsData.getForumlist());

				postslistView.onRefreshComplete();
				break;
			case 5:
				// 隐藏正在刷新
				postslistView.onRefreshComplete();
				break;
			}
		};
	};
	
	// 加载更多数据
	private Handler loadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				postslistView.onLoadError();
				break;
			case 4:
				// 隐藏正在刷新
				PostsDataBean pData = (PostsDataBean) msg.obj;
				// Appends the new page and takes its page info, so the next onLoad asks for the
				// page after this one.
				if (postsData != null) {
					postsData.getForumlist().addAll(pData.getForumlist());
					postsData.setPageinfo(pData.getPageinfo());
					postsAdapter.notifyList(postsData.getForumlist());
				} else {
					postsData = pData;
					postsAdapter = new PostsListAdapter(mContext,
							postsData.getForumlist());
					postslistView.setAdapter(postsAdapter);
				}
				// Every outcome ends the load state: 4 with onLoadComplete, 2 and 5 with
				// onLoadError.
				postslistView.onLoadComplete();
				break;
			case 5:
				postslistView.onLoadError();
				// 隐藏正在刷新

				break;
			}
		};
	};

	/**
	 * 初始化页面
	 */
	public void initView(Context context, final String urls) {
		super.initView(context);
		mActivity.setContentView(R.layout.posts_list_view);
		// Both URLs start as the board URL; c_url moves to a picked or fallback sub-board, while
		// p_url stays fixed.
		p_url = urls;
		c_url = urls;

		inflater = LayoutInflater.from(mContext);
		title_bar = mActivity.findViewById(R.id.title_bar);
		title_bar.setOnClickListener(this);
		subForum = (ListView) mActivity.findViewById(R.id.subforum_list);
		postslistView = (PullToRefreshPostsListView) mActivity
				.findViewById(R.id.posts_listview);
		postslistView.setonRefreshListener(refreshListener);
		postslistView.setonLoadListener(loadListener);
		postslistView.setOnHideOrShowListener(hideOrShowListener);
		postslistView.setonCloseListener(onCloseSubListener);
		postslistView.setOnItemClickListener(this);
		postslistView.setLongClickable(true);

		// 设置标题
		title_image = (TextView) mActivity.findViewById(R.id.title_image);
		// Both titles stay hidden until the first data message decides which one to show.
		title_image.setVisibility(View.GONE);
		title_text = (TextView) mActivity.findViewById(R.id.title_text);
		title_text.setVisibility(View.GONE);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		ImageView mainBtnLeft = (ImageView) mActivity
				.findViewById(R.id.main_btn_left);
		mainBtnLeft.setVisibility(View.GONE);
		TextView barMsgCount = (TextView) mActivity
				.findViewById(R.id.bar_msg_count);
		barMsgCount.setVisibility(View.GONE);
		rightBtn = (ImageView) mActivity.findViewById(R.id.btn_right);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		rightBtn.setImageResource(R.drawable.talk);
		rightBtn.setContentDescription(mContext.getString(R.string.post_msg_title));
		rightBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		title_image.setOnClickListener(this);
		// 显示数据
		topView = (LinearLayout) mActivity.findViewById(R.id.top_view);
		load_layout = (LinearLayout) mActivity.findViewById(R.id.load_layout);
		load_pb = (ProgressBar) mActivity.findViewById(R.id.load_pb);
		load_tv = (TextView) mActivity.findViewById(R.id.load_tv);
		load_layout.setOnClickListener(this);
		login_hint = (TextView) mActivity.findViewById(R.id.login_hint);
		login_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_hint.setOnClickListener(this);
		login_hint.setVisibility(View.GONE);

		// Registers for later theme switches, then applies the current theme once.
		ThemeResManager.getInstance(mContext).getThemeLoader()
				.addThemeSwitchListener(this);
		switchTheme();
	}

	 /**
	  * Recolors the title bar, both title texts and the back button from theme resources looked up
	  * by name.
	  */
	 public void switchTheme(){
		 super.switchTheme();
		 
		// set the theme-value to wedgit
		 int titleBarColor = mThemeResMgr.getColor(mContext,"titlebar_back"); 
  		 title_bar.setBackgroundColor(titleBarColor);  		 
  		 int titleColor = mThemeResMgr.getColor(mContext, "titlebar_title_text");
  		 title_image.setTextColor(titleColor);
  		 title_text.setTextColor(titleColor);
		 
  		 leftBtn.setBackgroundDrawable(mThemeResMgr.getDrawable(mContext,"barbut_selector"));

	}

	// 获取数据 并填充视图
	public void setView() {
		// Uses the current c_url, so the retry click on load_layout reloads the sub-board that was
		// last chosen rather than the main board.
		postService = PostService.getInstance();
		postService.initService(mContext, p_url, c_url);
		postService.initData(handler);
	}

	// 子板块列表
	public void initSubForumList() {
		if (subAdapter == null)
			subAdapter = new SubForumListAdapter();
		subForum.setAdapter(subAdapter);
		// The listener is replaced on each call. It hides both lists while the chosen sub-board
		// loads through handler, and the position indexes mData in the order the adapter shows it.
		subForum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				subForum.setVisibility(View.GONE);
				postslistView.setVisibility(View.GONE);
				HomeChildren child = mData.get(position);
				title_image.setText(child.getTitle());
				c_url = child.getUrls();
				postService.initService(mContext, p_url, c_url);
				postService.initData(handler);
			}
		});
	}

	public void onViewResult(int requestCode, int resultCode, Intent data) {
		// After login succeeds, hides the login link and reloads; after the post editor returns
		// OK, simulates a pull so the list refreshes.
		if (resultCode == Activity.RESULT_OK && requestCode == Global.GET_POSTS_REQUEST_CODE) {
			login_hint.setVisibility(View.GONE);
			setView();
		} else if (resultCode == Activity.RESULT_OK && requestCode == Global.OPEN_POST_REQUEST_CODE) {
			postslistView.simulatePullToRefresh();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_hint:
			this.goLogin(Global.GET_POSTS_REQUEST_CODE);
			break;
		case R.id.title_bar:
			closeSubForum();
			break;
		case R.id.btn_left:
			this.onBackPressed();
			break;
		case R.id.load_layout:
			this.setView();
			break;
		case R.id.title_image:
			// Toggles the drop-down only when data exists and the sub-board title is the one
			// shown.
			if (postsData != null && title_image.getVisibility() == View.VISIBLE) {
				if (subForum.getVisibility() == View.VISIBLE) {
					subForum.setVisibility(View.GONE);
				} else {
					subForum.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.btn_right:
			closeSubForum();

			// The editor intent needs postsData's post info, so it is blocked until a first data
			// message has arrived.
			if(noDataTrack){
				showToastLong(R.string.get_data_before);
				return;
			}
			Intent intent = new Intent(mContext, PostMsgActivity.class);
			intent.putExtra("postdatainfo", postsData.getPostdatainfo());
			mActivity.startActivityForResult(intent, Global.OPEN_POST_REQUEST_CODE);
			onGoTransition();
			break;
		}
	}

	// 关闭子板块的列表
	public void closeSubForum() {
		// Hides the drop-down only in sub-board title mode; otherwise it is never shown.
		if (title_image.getVisibility() == View.VISIBLE
				&& subForum.getVisibility() == View.VISIBLE) {
			subForum.setVisibility(View.GONE);
		}
	}

	// 下拉刷新
	private PullToRefreshPostsListView.OnRefreshListener refreshListener = new PullToRefreshPostsListView.OnRefreshListener() {
		// Reloads c_url from its first page through refreshHandler.
		public void onRefresh() {
			postService.initService(mContext, p_url, c_url);
			postService.initData(refreshHandler);
		}
	};

	private PullToRefreshPostsListView.OnLoadListener loadListener = new PullToRefreshPostsListView.OnLoadListener() {
		public void onLoad() {
			PageInfo pageinfo = postsData.getPageinfo();
			// Fetches more only when hasNext is the string "1". The next-page URL is passed in
			// place of c_url without changing c_url, so a later refresh still starts from the
			// first page.
			if (pageinfo != null && "1".equals(pageinfo.getHasNext())) {
				postService.initService(mContext, p_url,
						pageinfo.getNextPageUrl());
				postService.initData(loadHandler);
			} else {
				postslistView.onLoadOver();
			}
		}
	};

	private PullToRefreshPostsListView.OnHideOrShowListener hideOrShowListener = new PullToRefreshPostsListView.OnHideOrShowListener() {
		public void onHideOrShowBar(int type) {
			// Type 1 hides the bar with 4098; any other value shows it with 4097.
			if (type == 1)
				handler.sendEmptyMessage(4098);
			else
				handler.sendEmptyMessage(4097);
		}
	};

	// 手指滑动屏幕后，关闭子菜单
	private PullToRefreshPostsListView.OnCloseSubListener onCloseSubListener = new PullToRefreshPostsListView.OnCloseSubListener() {
		public void onCloseSub() {
			closeSubForum();
		}
	};

	// 适配
	private class SubForumListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 before the first data arrives, so the drop-down is empty until then.
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mData != null ? mData.get(position) : new Object();
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0; nothing here reads item ids.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds plain centered TextViews in code instead of inflating a layout, and keeps
			// each one in a holder tag for reuse.
			if (convertView == null) {
				ViewHolder viewholder = new ViewHolder();
				convertView = new TextView(mContext);
				viewholder.tv = (TextView) convertView;
				viewholder.tv.setPadding(6, 20, 6, 20);
				viewholder.tv.setGravity(Gravity.CENTER);
				viewholder.tv.setTextSize(17);
				viewholder.tv.setTextColor(mContext.getResources().getColor(R.color.popup_word));
				convertView.setTag(viewholder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			TextView tv = holder.tv;
			HomeChildren child = mData.get(position);
			tv.setText(child.getTitle());

			return convertView;
		}

		public final class ViewHolder {
			public TextView tv;
		}

	}

	// ListView点击事件
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		closeSubForum();
		// The list position runs 2 ahead of the adapter index, so a tap at position 2 opens the
		// first post.
		Map<String, Object> map = postsAdapter.getItem(position - 2);
		PostsBean pb = (PostsBean) map.get("pb");

		// The first tap sets the map's isClick flag and recolors the title right away; later taps
		// skip both.
		boolean isClick = (Boolean) map.get("isClick");
		if(!isClick){
			map.put("isClick", true);
			TextView title = (TextView) view.findViewById(R.id.post_title);
			title.setTextColor(mContext.getResources().getColor(R.color.post_title_click));
		}
		// 向数据库写入点击记录
		CacheBean cBean = new CacheBean();
		cBean.setCid(pb.getUrls());
		cBean.setJsonData(pb.toString());
		cBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
		cBean.setType("read");
		ForumDBService.insertData(cBean);
		ForumDBService.ControlTableCount();

		// Opens the thread detail screen for the post URL.
		Intent intent = new Intent(mContext, ThreadDetailActivity.class);
		intent.putExtra("urls", pb.getUrls());
		mActivity.startActivity(intent);
		onGoTransition();
	}

}
