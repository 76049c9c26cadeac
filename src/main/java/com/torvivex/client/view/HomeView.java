package com.torvivex.client.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.torvivex.client.activity870.PostsListActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.bean.CatAndForumList;
import com.torvivex.client.config.Global;
import com.torvivex.client.service.HomeService;

import java.util.Map;

/**
 * 首页中间的版块列表：分类和各分类下的版块，点击版块打开帖子列表
 */
public class HomeView extends BaseView implements ExpandableListView.OnChildClickListener {

	private ExpandableListView forumList;
	private CatAndForumList forumData;
	private HomeService homeService;

	private Handler handler = new Handler() {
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
				forumData = (CatAndForumList) msg.obj;
				forumList.setAdapter(new SimpleExpandableListAdapter(mContext,
						forumData.getGroups(), R.layout.group,
						new String[] { "g" }, new int[] { R.id.group },
						forumData.getChilds(), R.layout.child,
						new String[] { "title", "todayposts" },
						new int[] { R.id.childname, R.id.todayposts }));
				for (int i = 0; i < forumData.getGroups().size(); i++) {
					forumList.expandGroup(i);
				}
				break;
			case 5:
			case 4103:
				loadingErrorView();
				load_tv.setText((String) msg.obj);
				break;
			case 4102:
				loadingErrorView();
				load_tv.setText((String) msg.obj);
				login_hint.setVisibility(View.VISIBLE);
				break;
			case 4104:
				loadingEmptyView();
				break;
			}
		}
	};

	public void initView(Activity activity, View pageView) {
		super.initView(activity);
		View homeView = LayoutInflater.from(mContext).inflate(R.layout.home_view, null);
		((ViewGroup) pageView).addView(homeView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		titleBar = pageView.findViewById(R.id.title_bar);
		forumList = (ExpandableListView) homeView.findViewById(R.id.home_expandableListView);
		forumList.setOnChildClickListener(this);
		load_layout = (LinearLayout) homeView.findViewById(R.id.load_layout);
		load_pb = (ProgressBar) homeView.findViewById(R.id.load_pb);
		load_tv = (TextView) homeView.findViewById(R.id.load_tv);
		load_layout.setOnClickListener(this);
		login_hint = (TextView) homeView.findViewById(R.id.login_hint);
		login_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_hint.setOnClickListener(this);
		homeService = new HomeService(mContext);
		mThemeResMgr.getThemeLoader().addThemeSwitchListener(this);
		switchTheme();
	}

	public void setView() {
		homeService.initData(handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_layout:
			setView();
			break;
		case R.id.login_hint:
			goLogin(Global.GET_FORUM_INDEX_REQUEST_CODE);
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Map<String, String> forum = forumData.getChilds().get(groupPosition).get(childPosition);
		Intent intent = new Intent(mContext, PostsListActivity.class);
		intent.putExtra("urls", forum.get("urls"));
		mActivity.startActivityForResult(intent, Global.GET_FORUM_INDEX_REQUEST_CODE);
		onGoTransition();
		return true;
	}

	public void onViewResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == Global.GET_FORUM_INDEX_REQUEST_CODE) {
			login_hint.setVisibility(View.GONE);
			setView();
		}
	}
}
