package com.torvivex.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity870.R;

/**
 * 下拉刷新、上拉加载更多的列表，其它列表控件的基类
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {
	// 下拉刷新的状态
	protected final static int DONE = 0;
	protected final static int PULL_TO_REFRESH = 1;
	protected final static int RELEASE_TO_REFRESH = 2;
	protected final static int REFRESHING = 3;
	// 加载更多的状态
	protected final static int LOAD_MORE = 0;
	protected final static int LOADING = 1;
	protected final static int LOAD_OVER = 2;
	protected final static int LOAD_ERROR = 3;
	// 手指移动距离与头部拉开距离之比
	private final static int RATIO = 3;

	protected int state = DONE;
	protected int loadState = LOAD_MORE;
	protected int pullTextId = R.string.pull_down_refresh;
	protected int releaseTextId = R.string.release_to_refresh;

	private View headView;
	private ImageView arrowImageView;
	private ProgressBar headProgressBar;
	private TextView tipsTextView;
	private int headContentHeight;
	private int startY;
	private boolean isRecorded = false;

	private View footView;
	private TextView loadMoreView;
	private ProgressBar loadProgressBar;

	// 标题栏：0 显示，1 隐藏
	private int barType = 0;
	private boolean keepBar = false;
	private int moveY;
	private int touchSlop;

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private OnHideOrShowListener hideOrShowListener;

	public CustomListView(Context context, AttributeSet attrs) {
		this(context, attrs, false);
	}

	/**
	 * @param hasBar 列表上盖着可隐藏的标题栏时，顶部留出标题栏的高度
	 */
	protected CustomListView(Context context, AttributeSet attrs, boolean hasBar) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (hasBar) {
			View barSpace = new View(context);
			barSpace.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, getResources()
							.getDimensionPixelSize(R.dimen.title_height)));
			addHeaderView(barSpace, null, false);
		}
		headView = inflater.inflate(R.layout.pull_down_refresh_head, null);
		arrowImageView = (ImageView) headView
				.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) headView
				.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		headView.measure(0, 0);
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		addHeaderView(headView, null, false);

		footView = inflater.inflate(R.layout.listfooter_more, null);
		loadMoreView = (TextView) footView.findViewById(R.id.load_more);
		loadProgressBar = (ProgressBar) footView
				.findViewById(R.id.pull_to_refresh_progress);
		footView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onLoadNext();
			}
		});
		addFooterView(footView, null, false);
		setOnScrollListener(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveY = y;
			if (getFirstVisiblePosition() == 0) {
				isRecorded = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecorded && getFirstVisiblePosition() == 0) {
				isRecorded = true;
				startY = y;
			}
			if (isRecorded && refreshListener != null && state != REFRESHING) {
				int distance = (y - startY) / RATIO;
				if (distance >= headContentHeight) {
					setState(RELEASE_TO_REFRESH);
				} else if (distance > 0) {
					setState(PULL_TO_REFRESH);
				} else {
					setState(DONE);
				}
				if (state != DONE) {
					headView.setPadding(0, distance - headContentHeight, 0, 0);
				}
			}
			if (!keepBar && Math.abs(y - moveY) > touchSlop) {
				onHideOrShow(y < moveY && getFirstVisiblePosition() > 0 ? 1 : 0, false);
				moveY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				startRefresh();
			} else if (state == PULL_TO_REFRESH) {
				setState(DONE);
			}
			isRecorded = false;
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	protected void startRefresh() {
		setState(REFRESHING);
		refreshListener.onRefresh();
	}

	private void setState(int newState) {
		if (state != newState) {
			state = newState;
			changeHeaderViewByState();
		}
	}

	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			arrowImageView.setImageResource(android.R.drawable.arrow_down_float);
			tipsTextView.setText(pullTextId);
			break;
		case RELEASE_TO_REFRESH:
			arrowImageView.setImageResource(android.R.drawable.arrow_up_float);
			tipsTextView.setText(releaseTextId);
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			headProgressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.refresh_ing);
			break;
		case DONE:
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setImageResource(android.R.drawable.arrow_down_float);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(pullTextId);
			break;
		}
	}

	public void onRefreshComplete() {
		setState(DONE);
		if (loadState == LOAD_OVER) {
			setLoadState(LOAD_MORE);
		}
	}

	/**
	 * 滑到底部或点击底部时加载下一页
	 */
	protected void onLoadNext() {
		if (loadListener != null && startLoad()) {
			loadListener.onLoad();
		}
	}

	protected boolean startLoad() {
		// 是否还有下一页由加载监听判断，没有时它调用onLoadOver
		if (loadState == LOADING || state == REFRESHING) {
			return false;
		}
		setLoadState(LOADING);
		return true;
	}

	private void setLoadState(int newState) {
		loadState = newState;
		loadProgressBar.setVisibility(newState == LOADING ? View.VISIBLE : View.GONE);
		switch (newState) {
		case LOAD_MORE:
			loadMoreView.setText(R.string.load_more);
			break;
		case LOADING:
			loadMoreView.setText(R.string.refresh_ing);
			break;
		case LOAD_OVER:
			loadMoreView.setText(R.string.load_over);
			break;
		case LOAD_ERROR:
			loadMoreView.setText(R.string.load_error);
			break;
		}
	}

	public void onLoadComplete() {
		setLoadState(LOAD_MORE);
		keepBar = false;
	}

	public void onLoadOver() {
		setLoadState(LOAD_OVER);
	}

	public void onLoadError() {
		setLoadState(LOAD_ERROR);
		keepBar = false;
	}

	/**
	 * 不再加载更多，去掉底部
	 */
	public void onLoadCancle() {
		removeFooterView(footView);
	}

	/**
	 * 隐藏(1)或显示(0)标题栏
	 * 
	 * @param keep 加载结束前不随滑动改变
	 */
	public void onHideOrShow(int type, boolean keep) {
		keepBar = keep;
		if (barType != type && hideOrShowListener != null) {
			barType = type;
			hideOrShowListener.onHideOrShowBar(type);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			onLoadNext();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setonLoadListener(OnLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public void setOnHideOrShowListener(OnHideOrShowListener hideOrShowListener) {
		this.hideOrShowListener = hideOrShowListener;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadListener {
		public void onLoad();
	}

	public interface OnHideOrShowListener {
		public void onHideOrShowBar(int type);
	}
}
