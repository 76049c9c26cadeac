package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.activity870.LoginActivity;
import com.torvivex.client.activity870.MyFavActivity;
import com.torvivex.client.activity870.MyMsgActivity;
import com.torvivex.client.activity870.MyPostActivity;
import com.torvivex.client.activity870.MyTrackActivity;
import com.torvivex.client.activity870.PersonalInfoActivity;
import com.torvivex.client.activity870.R;
import com.torvivex.client.activity870.SetActivity;
import com.torvivex.client.activity870.SignActivity;
import com.torvivex.client.activity870.SkinActivity;
import com.torvivex.client.adapter.Torvivex_lib_GuidePagerAdapter;
import com.torvivex.client.bean.MyMsgDataDetailBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.image.loader.ImageLoader;
import com.torvivex.client.service.MyMessageService;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts three swipeable pages: index 0 is the left menu, 1 the home page and 2 the right list.
 * Each page's controller is built at most once, on first need.
 */
public class Main_Fling_View extends BaseView {

	private LayoutInflater inflater;

	private ViewPager viewPager;

	private ViewGroup fling;

	private RightListView rigView = null;

	private View leftPage, midPage, rightPage;

	private HomeView midView;

	private boolean firstTime = true;

	private ImageView userImg;

	private LeftView leftView;

	private List<View> mLeftViewItem = null;

	private MyDialog gesture;

	public Main_Fling_View(Context context) {
		super.initView(context);
	}

	/**
	 * Pages must be inflated before initControl, which looks up title views inside midPage.
	 * switchTheme runs last so the left menu items from managerLeftView already exist and get the
	 * theme background.
	 */
	public void setView() {
		inflater = LayoutInflater.from(mContext);
		ArrayList<View> pagerViews = new ArrayList<View>();
		leftPage = inflater.inflate(R.layout.main_left, null);
		pagerViews.add(leftPage);
		midPage = inflater.inflate(R.layout.main_mid, null);
		pagerViews.add(midPage);
		rightPage = inflater.inflate(R.layout.main_right, null);
		pagerViews.add(rightPage);

		fling = (ViewGroup) inflater.inflate(R.layout.torvivex_main_viewpager,
				null);
		mActivity.setContentView(fling);
		initControl();
		viewPager = (ViewPager) fling.findViewById(R.id.fling_view);
		Torvivex_lib_GuidePagerAdapter pageAdapter = new Torvivex_lib_GuidePagerAdapter(
				pagerViews);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new FlingPagerListener());
		// Opens on the home page; index 1 is midPage because of the order the pages were added.
		viewPager.setCurrentItem(1);
		// The left menu is built eagerly, not on first swipe, so userImg and the themed item list
		// exist from the start.
		managerLeftView();
		mThemeResMgr.getInstance(mContext).getThemeLoader()
				.addThemeSwitchListener(this);
		switchTheme();
	}
	
	/**
	 * num is a page index from 0 to 2, as listed above.
	 */
	public void setViewCurrentPager(int num) {
		viewPager.setCurrentItem(num);
	}

	/**
	 * The null check means later selections of the right page reuse the same RightListView.
	 */
	public void managerRigView() {
		if (rigView == null) {
			rigView = new RightListView();
			rigView.initView(this, mContext, viewPager);
			rigView.setView();
		}
	}

	public void managerLeftView() {
		if (leftView == null) {
			leftView = new LeftView();
			leftView.initView(mActivity, leftPage, this);
			userImg = leftView.getImageView();
			// Must come after leftView is assigned; initLoginInfo does nothing while leftView is
			// null.
			initLoginInfo();
			mLeftViewItem = leftView.getItemView();
		}
	}

	public void managerMidView() {
		if (midView == null) {
			midView = new HomeView();
			midView.initView(mActivity, midPage);
			midView.setView();
		}
	}

	/**
	 * The right title button and the left title block both route to onClick, which swipes to page
	 * 2 or page 0.
	 */
	public void initControl() {
		((TextView) midPage.findViewById(R.id.title_image)).setVisibility(View.GONE);
		title = (TextView) midPage.findViewById(R.id.title_text);
		title.setVisibility(View.VISIBLE);
		title.setTextSize(22);
		title.setText(com.welvavio.mobileinfo.R.string.app_name);
		FrameLayout titleBarLeft = (FrameLayout) midPage.findViewById(R.id.titlebar_left_block);
		rightBtn = (ImageView) midPage.findViewById(R.id.btn_right);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageResource(R.drawable.toggle_right);
		rightBtn.setContentDescription(mContext.getString(R.string.main_right_title));
		rightBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		rightBtn.setOnClickListener(this);
		titleBarLeft.setOnClickListener(this);
	}

	/**
	 * A success value of "1" means logged in. The sign-in mark shows only when the stored time for
	 * this uid is today.
	 */
	public void initLoginInfo() {
		if (leftView != null) {
			if ("1".equals(CommonUtil.getLoginInfo(mContext).getSuccess())) {
				leftView.setLoginTextView(false);
				String time = CommonUtil.getSetUpInfo(mContext, CommonUtil
						.getLoginInfo(mContext).getUid());
				// An empty value means no sign-in time has been stored for this uid.
				if (!"".equals(time)) {
					boolean flag = TimeUtil.isToday(time);
					leftView.setSignInfo(flag);
				} else {
					leftView.setSignInfo(false);
				}
			} else {
				leftView.setLoginTextView(true);
				leftView.setSignInfo(false);
			}
		}
	}

	class FlingPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				managerLeftView();
				// show the swipe hint only the first time this page is opened
				String mainLeftGesInfo = CommonUtil.getSetUpInfo(mContext,
						"mainLeftGesture");
				if ("".equalsIgnoreCase(mainLeftGesInfo)
						|| null == mainLeftGesInfo) {
					// The flag is saved before the dialog opens, so any later selection of this
					// page skips the hint, however the dialog was closed.
					CommonUtil.saveSetUpInfo(mContext, "mainLeftGesture",
							"mainLeftGesture");
					gestureDialog(0);
				}
				break;
			case 1:
				managerMidView();
				break;
			case 2:
				managerRigView();
				String mainRightGesInfo = CommonUtil.getSetUpInfo(mContext,
						"mainRightGesture");
				// A null value also counts as not yet shown. The empty-string check cannot throw,
				// because equalsIgnoreCase returns false for null.
				if ("".equalsIgnoreCase(mainRightGesInfo)
						|| null == mainRightGesInfo) {
					CommonUtil.saveSetUpInfo(mContext, "mainRightGesture",
							"mainRightGesture");
					gestureDialog(1);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			viewPager.setCurrentItem(2);
			break;
		case R.id.titlebar_left_block:
			viewPager.setCurrentItem(0);
			break;
		case R.id.myset:
			Intent setIntent = new Intent(mContext, SetActivity.class);
			mActivity.startActivity(setIntent);
			onGoTransition();
			break;
		case R.id.skin_icon:
			Intent skinActivity = new Intent(mContext, SkinActivity.class);
 			mActivity.startActivity(skinActivity);
 			onGoTransition();
			break;
		case R.id.use_login:
			if ("1".equals(CommonUtil.getLoginInfo(mContext).getSuccess())) {
				openLoginDialog(R.string.sure_to_quit);
			} else {
				Intent intent = new Intent(mContext, LoginActivity.class);
				mActivity.startActivityForResult(intent, Global.FROM_MAIN_LEFT_TO_LOGIN);
				onGoTransition();
			}
			break;
		case R.id.use_name:
			Intent uiIntent = new Intent(mContext, PersonalInfoActivity.class);
			mActivity.startActivity(uiIntent);
			onGoTransition();
			break;
		case R.id.use_message:
			Intent msgIntent = new Intent(mContext, MyMsgActivity.class);
			mActivity.startActivity(msgIntent);
			onGoTransition();
			break;
		case R.id.use_sign:
			// Signing in to a day requires a logged-in user; otherwise only a hint is shown.
			if (!"1".equals(CommonUtil.getLoginInfo(mContext).getSuccess())) {
				showToastShort(R.string.login_tip);
				break;
			}
			Intent signIntent = new Intent(mContext, SignActivity.class);
			mActivity.startActivity(signIntent);
			onGoTransition();
			break;
		case R.id.use_save:
			Intent favIntent = new Intent(mContext, MyFavActivity.class);
			mActivity.startActivity(favIntent);
			onGoTransition();
			break;
		case R.id.use_track:
			Intent trackIntent = new Intent(mContext, MyTrackActivity.class);
			mActivity.startActivity(trackIntent);
			onGoTransition();
			break;
		case R.id.use_theme:
			Intent postIntent = new Intent(mContext, MyPostActivity.class);
			mActivity.startActivity(postIntent);
			onGoTransition();
			break;
		case R.id.dialog_button_cancle:
			popDialog.dismiss();
			break;
		// Confirming the logout dialog. Because && short-circuits, login info is kept and the menu
		// is not refreshed when clearing the cookie fails. The avatar is refreshed in every case.
		case R.id.dialog_button_ok:
			popDialog.dismiss();
			if (CommonUtil.clearCookie(mContext)
					&& CommonUtil.clearLoginInfo(mContext)) {
				initLoginInfo();
			}
			setUserImg();
			break;
		// Tapping the popup's full-screen layout outside the buttons also closes it.
		case R.id.dialog_layout:
			popDialog.dismiss();
			break;
		case R.id.gesture:
			gesture.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * The default icon is set first, so no stale avatar stays visible while a stored URL loads or
	 * when none is stored.
	 */
	public void setUserImg() {
		if (userImg != null) {
			if ("1".equals(CommonUtil.getLoginInfo(mContext).getSuccess())) {
				userImg.setImageResource(R.drawable.default_user_icon);
				String imgStr = CommonUtil.getSetUpInfo(mContext, "userImgUrl");
				if (!"".equals(imgStr)) {
					ImageLoader imgLoader = new ImageLoader(mActivity);
					imgLoader.loadImage(imgStr, userImg);
				}
			} else {
				userImg.setImageResource(R.drawable.user_icon);
			}
		}
	}

	public void onViewResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled; a cancelled login leaves the menu as it was.
		if (resultCode == Activity.RESULT_OK && requestCode == Global.FROM_MAIN_LEFT_TO_LOGIN) {
			if (leftView != null) {
				initLoginInfo();
				setUserImg();
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == Global.GET_FORUM_INDEX_REQUEST_CODE) {
			midView.onViewResult(requestCode, resultCode, data);
		}
	}

	/**
	 * id is a string resource for the message text. The popup fills the screen and takes focus.
	 * Its buttons and background all report to onClick by view id.
	 */
	private void openLoginDialog(int id) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.btn2_dialog_layout, null);
		LinearLayout dialogLayout = (LinearLayout) view
				.findViewById(R.id.dialog_layout);
		dialogLayout.setOnClickListener(this);
		TextView ok = (TextView) view.findViewById(R.id.dialog_button_ok);
		ok.setText(R.string.ok);
		TextView quit = (TextView) view.findViewById(R.id.dialog_button_cancle);
		quit.setText(R.string.cancle);
		TextView describe = (TextView) view.findViewById(R.id.dialog_content);
		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		dialog_title.setText(R.string.hint_dialog_title);
		describe.setText(id);
		popDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Without a background drawable, a PopupWindow may not close on a back press or an outside
		// touch.
		popDialog.setBackgroundDrawable(new BitmapDrawable());
		popDialog.showAtLocation((View) mActivity.findViewById(R.id.main_left),
				Gravity.CENTER_HORIZONTAL, 0, 0);
		popDialog.update();
		ok.setOnClickListener(this);
		quit.setOnClickListener(this);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// What 4 carries a MyMsgDataDetailBean. The badge is hidden when the total is null or
			// empty and shown otherwise. Nothing happens when the badge view is not in the current
			// layout.
			case 4:
				MyMsgDataDetailBean data = (MyMsgDataDetailBean) msg.obj;
				String count = data.getMyposttotals();
				TextView msgCount = (TextView) mActivity
						.findViewById(R.id.msg_count);
				if(msgCount == null){
					return ;
				}
				if (count == null || "".equals(count)) {

					mActivity.findViewById(R.id.msg_count).setVisibility(
							View.GONE);
				} else {
					msgCount.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The notice result is delivered to handler on the thread that created it.
	 */
	public void getMsg() {
		MyMessageService serviceInstance = new MyMessageService(mContext);
		serviceInstance.getNotice(handler);
	}

	/**
	 * Shows the swipe hint dialog: 0 for the left page, 1 for the right page.
	 */
	public void gestureDialog(int gestureId) {
		View view = inflater.inflate(R.layout.gesture_layout, null);
		RelativeLayout ges = (RelativeLayout) view.findViewById(R.id.gesture);
		ges.setOnClickListener(this);
		// Any other gestureId leaves the layout's own background.
		if (gestureId == 0) {
			ges.setBackgroundResource(R.drawable.push_left_gesture);
		} else if (gestureId == 1) {
			ges.setBackgroundResource(R.drawable.push_right_gesture);
		}

		gesture = new MyDialog(mContext, R.style.MyDialog);
		gesture.setContentView(view);

		WindowManager windowManager = mActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = gesture.getWindow().getAttributes();
		// Stretches the dialog to the full display width; the height is left as the style gives
		// it.
		lp.width = display.getWidth();
		gesture.getWindow().setAttributes(lp);

		gesture.show();
	}

	@Override
	public void switchTheme() {
		super.switchTheme();
		// fling must already exist, so this works only after setView has inflated it. The left
		// items are themed only once managerLeftView has run.
		Drawable bg = mThemeResMgr.getDrawable(mContext, "bg");
		fling.setBackgroundDrawable(bg);
		if (mLeftViewItem != null) {
			for (View v : mLeftViewItem) {
				v.setBackgroundDrawable(mThemeResMgr.getDrawable(mContext,
						"left_block_selector"));
			}
		}
	}
}
