/*
 * Shows a login form and drives it from messages that the login and captcha services post to one
 * handler. On create it asks VcodeService for auth data and fills username and password from
 * stored login info. Handler messages set the getVcode, hasVcode and needQuestions flags and show
 * or hide the captcha and security-question rows; login() reads those flags to decide which fields
 * to check before calling LoginService. QQ login needs a URL and condition from AuthData, fetched
 * on demand if absent, and a RESULT_OK from QqLoginActivity closes this screen with RESULT_OK as
 * well. Theme colours and drawables come from ThemeResManager, and the screen re-applies them on
 * each theme switch.
 */
package com.torvivex.client.activity870;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvivex.client.bean.AuthData;
import com.torvivex.client.bean.LoginData;
import com.torvivex.client.bean.SQuestion;
import com.torvivex.client.listener.ThemeSwitchListener;
import com.torvivex.client.manager.ThemeResManager;
import com.torvivex.client.service.LoginService;
import com.torvivex.client.service.VcodeService;
import com.torvivex.client.util.CommonUtil;

import java.util.List;

public class LoginActivity extends BaseActivity implements ThemeSwitchListener {
	private EditText edit_username;
	private EditText edit_password;
	private EditText edit_vcode;
	private ImageView vcode;
	private ProgressBar progressbar_vcode;
	private TextView security_question;
	private EditText question_answer;
	private LinearLayout security_question_layout;
	private TextView login_hint;
	private RelativeLayout vcode_layout;
	private Button login;

	/**
	 * Set true by handler messages 4 and 4100 and false by 5 and 7; login() checks the captcha and
	 * question fields only while this is true, and passes the flag to LoginService.
	 */
	private boolean getVcode = false;
	/**
	 * True only after message 4 carries 0; together with getVcode it makes the captcha field
	 * required.
	 */
	private boolean hasVcode = false;
	/**
	 * Set by message 16 and cleared by 17; with getVcode it makes login() read the question tag
	 * and answer.
	 */
	private boolean needQuestions = false;
	/**
	 * Null until message 16 delivers the list; the popup and its adapter index into this same
	 * list.
	 */
	private List<SQuestion> questions = null;
	private PopupWindow subForumWin;
    /**
     * Null until message 4100 or 4101 arrives; the register button refuses to continue while it is
     * null, and refreshVcodeImage reads the image URL and referer from it.
     */
    private AuthData authData = null;
    
    /**
     * Copied from authData; the QQ button opens QqLoginActivity directly only when both this and
     * qqLoginCondition are non-null and non-empty.
     */
    private String qqLoginUrl;
    private String qqLoginCondition;
	
	private View mMainView = null;
	private ThemeResManager mThemeResMgr = null;
	
	TextView mTitleText = null;
	View mTitleBar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		mMainView = findViewById(R.id.main_view);
		
		leftBtn = (ImageView) findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setBackgroundResource(R.drawable.titlebar_backbut_selector);
		//QQ登录按钮
        ImageView qq = (ImageView) findViewById(R.id.qq_login);
        qq.setOnClickListener(this);
		
		ImageView mainBtnLeft = (ImageView) findViewById( R.id.main_btn_left );
		mainBtnLeft.setVisibility(View.GONE);
		
		TextView barMsgCount = (TextView) findViewById( R.id.bar_msg_count );
		barMsgCount.setVisibility( View.GONE );
		
		TextView titleImage = (TextView) findViewById( R.id.title_image );
		titleImage.setVisibility( View.GONE );
		
		mTitleText = (TextView) findViewById( R.id.title_text );
		mTitleText.setText(R.string.login);
		leftBtn.setOnClickListener(this);
		
		mTitleBar = findViewById(R.id.title_bar);
		
		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_password = (EditText) findViewById(R.id.edit_password);
		edit_vcode = (EditText) findViewById(R.id.edit_vcode);
		vcode = (ImageView) findViewById(R.id.vcode);
		vcode.setOnClickListener(this);
		progressbar_vcode = (ProgressBar) findViewById(R.id.progressbar_vcode);
		security_question = (TextView) findViewById(R.id.security_question);
		question_answer = (EditText) findViewById(R.id.question_answer);
		security_question_layout = (LinearLayout) findViewById(R.id.security_question_layout);
		security_question.setOnClickListener(this);
		findViewById(R.id.web_template).setOnClickListener(this);
		findViewById(R.id.torvivex_web_register).setOnClickListener(this);
		
		login_hint = (TextView) findViewById(R.id.login_hint);
		vcode_layout = (RelativeLayout) findViewById(R.id.vcode_layout);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		
		// Starts the asynchronous auth and captcha request before the fields are filled; its
		// results arrive later through mHandler.
		getVcodeData();
		
		LoginData data = CommonUtil.getLoginInfo(this);
		edit_username.setText(data.getUsername());
		edit_password.setText(data.getPassword());
		
		// Registering as a listener makes later theme switches call switchTheme; the direct call
		// below applies the current theme at once.
		mThemeResMgr = ThemeResManager.getInstance(getApplicationContext());
		mThemeResMgr.getThemeLoader().addThemeSwitchListener(this);
		// 切换主题
		switchTheme();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is the request code used both when the QQ button opens QqLoginActivity and when
		// message 4101 opens it, so a successful QQ login finishes this screen with the same
		// RESULT_OK a form login gives.
		if (resultCode == RESULT_OK && requestCode == 101) {
			setResult(RESULT_OK);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Hides the captcha image behind a spinner until message 6 swaps the bitmap in.
	 */
	private void getVcodeData() {
		vcode.setVisibility(View.GONE);
		progressbar_vcode.setVisibility(View.VISIBLE);
		VcodeService vcodeService = new VcodeService(this);
		vcodeService.getData(mHandler);
	}

	/**
	 * Runs when the captcha image is tapped and reloads only the image, using the URL and referer
	 * held in authData.
	 */
	private void refreshVcodeImage() {
		vcode.setVisibility(View.GONE);
		progressbar_vcode.setVisibility(View.VISIBLE);
		VcodeService vcodeService = new VcodeService(this);
		vcodeService.getVcodeImageData(mHandler, authData.getImgurl(), authData.getReferer());
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.security_question:
			openSubForumWin();
			break;
		case R.id.vcode:
			refreshVcodeImage();
			break;
		case R.id.login:
			login();
			break;
		case R.id.qq_login: {
		    // With both values present it opens QqLoginActivity now; otherwise it requests them,
		    // and message 4101 opens the activity once they arrive.
		    if(!"".equals(qqLoginUrl) && qqLoginUrl != null && !"".equals(qqLoginCondition) && qqLoginCondition != null){
	            Intent intent = new Intent(this, QqLoginActivity.class);
	            intent.putExtra("qqLoginUrl", qqLoginUrl);
	            intent.putExtra("qqLoginCondition", qqLoginCondition);
	            startActivityForResult(intent, 101);
	            onGoTransition();
	        }else{
	            getQQLoginUrl();
	        }
		}
			break;
		case R.id.web_template: {
			Intent intent = new Intent(this, TorvivexWebActivity.class);
			startActivity(intent);
			onGoTransition();
		}
			break;
		case R.id.torvivex_web_register: {
		    if(authData == null){
		        showToastShort(R.string.get_data_before);
		        return;
		    }
		    String mobileRegisterUrl = authData.getMobileRegisterUrl();
		    // The literal text "null" counts as missing, the same as null or an empty string.
		    if(mobileRegisterUrl == null || "null".equals(mobileRegisterUrl) || "".equals(mobileRegisterUrl)){
		        showToastShort(R.string.register_unable);
		        return;
		    }else{
		        Intent intent = new Intent(this, TorvivexWebRegisterActivity.class);
                intent.putExtra("mobileRegisterUrl", mobileRegisterUrl);
                startActivity(intent);
                onGoTransition();
		    }
		}
			break;
		default:
			break;
		}
	}

	/**
	 * The result comes back on mHandler as message 4101, with AuthData, or as message 4102.
	 */
	public void getQQLoginUrl(){
	    LoginService loginService = new LoginService(this);
	    loginService.qqLogin(mHandler);
	}
	
	/**
	 * Checks username, password, captcha and answer in that order; the first failure writes its
	 * hint and returns without sending a request.
	 */
	private void login() {
		String username = edit_username.getText().toString();
		String password = edit_password.getText().toString();

		if ("".equals(username)) {
			login_hint.setText(R.string.no_username);
			return;
		}

		if ("".equals(password)) {
			login_hint.setText(R.string.no_password);
			return;
		}
		
		// Stays null when no captcha is required, and LoginService then receives null.
		String vcode = null;
		if(getVcode && hasVcode) {
			vcode = edit_vcode.getText().toString();
			if ("".equals(vcode)) {
				login_hint.setText(R.string.no_vcode);
				return;
			}
		}
		
		// Without a question step it sends an empty answer and type "0". With one, the type comes
		// from the tag set by message 16 or the popup, and an answer is required only when the
		// type is non-null, non-empty and not "0"; for example, tag "0" with an empty answer
		// passes, while tag "2" with an empty answer stops with no_answer.
		String questionAnswer = "";
		String typeId = "0";
		if(getVcode && needQuestions) {
			questionAnswer = question_answer.getText().toString();
			typeId = (String)security_question.getTag();
			if(!(null == typeId) && !"".equals(typeId) && !"0".equals(typeId) && "".equals(questionAnswer)) {
				login_hint.setText(R.string.no_answer);
				return;
			}
		}
		
		LoginService loginService = new LoginService(this);
		loginService.login(mHandler, username, password, vcode, getVcode, typeId, questionAnswer);
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * activity, so the services' messages update the views on that thread, with msg.what choosing
	 * the action.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Shows the welcome toast, returns RESULT_OK to the caller and closes with the back
			// transition.
			case 9: {
				showToastShort(R.string.welcome_home);
				setResult(RESULT_OK);
				finish();
				onBackTransition();
			}
				break;
			// Message 1 shows the progress dialog; messages 2 and 3 both only dismiss it.
			case 1: {
				showProgress();
			}
				break;
			case 2: {
				dismissProgress();
			}
				break;
			case 3: {
				dismissProgress();
			}
				break;
			case 4: {
				getVcode = true;
				// msg.obj is an Integer here; 0 shows the captcha row and makes it required, and
				// any other value hides it.
				int isVcode = (Integer) msg.obj;
				if(isVcode ==0) {
					hasVcode = true;
					edit_vcode.setVisibility(View.VISIBLE);
					vcode_layout.setVisibility(View.VISIBLE);
				} else {
					hasVcode = false;
					edit_vcode.setVisibility(View.GONE);
					vcode_layout.setVisibility(View.GONE);
				}
			}
				break;
			case 5: {
				// Clearing getVcode makes login() skip both the captcha and the question checks.
				getVcode = false;
			}
				break;
			case 6:{
				progressbar_vcode.setVisibility(View.GONE);
				vcode.setVisibility(View.VISIBLE);
				// msg.obj is the captcha Bitmap; the spinner is replaced by the image.
				Bitmap bitmap = (Bitmap) msg.obj;
				vcode.setImageBitmap(bitmap);
			}
				break;
			case 7: {
				getVcode = false;
				login_hint.setText(R.string.login_fail);
			}break;
			// Reads index 0 to preselect the first question as both text and tag, so the list must
			// hold at least one entry.
			case 16: {
				needQuestions = true;
				security_question_layout.setVisibility(View.VISIBLE);
				questions = (List<SQuestion>) msg.obj;
				security_question.setText(questions.get(0).getTypeName());
				security_question.setTag(questions.get(0).getTypeId());
			}
				break;
			case 17: {
				needQuestions = false;
				security_question_layout.setVisibility(View.GONE);
			}
				break;
			case 8: {
				// msg.obj is text that is shown as given in the hint line.
				String messageText = (String) msg.obj;
				login_hint.setText(messageText);
			}
			break;
			// Stores the auth data and QQ values without dismissing any progress dialog, and
			// enables the captcha and question checks.
			case 4100:{
			    getVcode = true;
			    authData = (AuthData) msg.obj;
			    qqLoginUrl = authData.getQqloginUrl();
			    qqLoginCondition = authData.getQqloginCondition();
			    break;
			}
			// Follows getQQLoginUrl; it dismisses progress, stores the new auth data, and opens
			// QqLoginActivity only when both QQ values are present, otherwise it returns quietly.
			case 4101:{
			    dismissProgress();
			    authData = (AuthData) msg.obj;
                qqLoginUrl = authData.getQqloginUrl();
                qqLoginCondition = authData.getQqloginCondition();
                if("".equals(qqLoginUrl) || qqLoginUrl == null || "".equals(qqLoginCondition) || qqLoginCondition == null){
                    return;
                }
                Intent intent = new Intent(LoginActivity.this, QqLoginActivity.class);
                intent.putExtra("qqLoginUrl", qqLoginUrl);
                intent.putExtra("qqLoginCondition", qqLoginCondition);
                startActivityForResult(intent, 101);
            }
            break;
			case 4102:{
			    dismissProgress();
                showToastLong(R.string.qq_login_error);
                break;
            }
			default:
				break;
			}
		}
	};

	/**
	 * 安全问题列表
	 */
	private void openSubForumWin() {
		// Each popup row shows one question; picking it sets both the label and the tag, and
		// login() later reads that tag as typeId.
		View view = LayoutInflater.from(this).inflate(R.layout.questions_pop_win, null);
		ListView sub_forum_list = (ListView) view.findViewById(R.id.question_list);
		// The adapter holds the same list reference, so a clicked position indexes questions
		// directly.
		SubForumListAdapter subAdapter = new SubForumListAdapter(questions);
		sub_forum_list.setAdapter(subAdapter);
		sub_forum_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View root, int postion, long id) {
				subForumWin.dismiss();
				SQuestion question = questions.get(postion);
				security_question.setText(question.getTypeName());
				security_question.setTag(question.getTypeId());
			}
		});
		// The popup is as wide as the question label and is focusable, which is the fourth
		// constructor argument.
		int p_w = security_question.getWidth();
		subForumWin = new PopupWindow(view, p_w, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		subForumWin.setBackgroundDrawable(new BitmapDrawable());
		// Anchors the popup's top-left corner at the answer field's window coordinates.
		int[] location = new int[2];
		question_answer.getLocationInWindow(location);
		int w = location[0];
		int y = location[1];
		subForumWin.showAtLocation((View) findViewById(R.id.security_question_layout), Gravity.LEFT | Gravity.TOP, w, y);
		subForumWin.update();
	}

	private class SubForumListAdapter extends BaseAdapter {

		private List<SQuestion> mData;

		public SubForumListAdapter(List<SQuestion> list) {
			super();
			mData = list;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows, so opening the popup before message 16 shows an empty
			// list.
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mData != null ? mData.get(position) : new Object();
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click listener works from the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder;
			// Inflates a row only when there is no recycled view; recycled rows reuse the TextView
			// kept in their tag.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.questions_item, null);
				viewholder.tv = (TextView) convertView.findViewById(R.id.question);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			SQuestion question = mData.get(position);
			viewholder.tv.setText(question.getTypeName());
			return convertView;
		}

		public final class ViewHolder {
			public TextView tv;
		}
	}

	@Override
	public void switchTheme() {
		// Resources are looked up by key name from the current theme, which covers the background,
		// title text, back button, login button and title bar.
		Drawable bg = mThemeResMgr.getDrawable(this, "bg");
		mMainView.setBackgroundDrawable(bg);
		
		int titleColor = mThemeResMgr.getColor(this, "titlebar_title_text");
		mTitleText.setTextColor(titleColor);
		
		leftBtn.setBackgroundDrawable(mThemeResMgr.getDrawable(this, "barbut_selector"));
		
		login.setBackgroundDrawable(mThemeResMgr.getDrawable(this, "set_quitprogress"));
		
		int titleBarColor = mThemeResMgr.getColor(this, "titlebar_back");
		mTitleBar.setBackgroundColor(titleBarColor);
	}
}
