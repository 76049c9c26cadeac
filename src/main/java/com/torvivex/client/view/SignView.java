/*
 * Builds the sign-in screen: initView binds the title bar, face grid, today's-words box and send
 * button, then getInfo asks SignService for sign-in parameters, whose progress and results come
 * back to mHandler as message codes. mHandler fills the shared fields (signPostBean, qdxqList,
 * qdxq, plugClass, postUrl, hasPlug, signFlag) that onClick later reads to decide whether and how
 * to submit. A submit goes through postSignInfo or postLJSignInfo, and its result arrives on
 * postHandler, which on success records the time and calls getInfo again to refresh. Tapping a
 * grid face changes qdxq, and picking a quick reply from the popup fills the text box.
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.adapter.SignGridViewAdapter;
import com.torvivex.client.bean.SignFastReplylistBean;
import com.torvivex.client.bean.SignPostParamBean;
import com.torvivex.client.bean.SignQdxqlistBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.service.SignService;
import com.torvivex.client.util.CommonUtil;

import java.util.List;

/**
 * 签到页面
 * 
 */

public class SignView extends BaseView{
	private EditText todaySay;
	private SignPostParamBean signPostBean = null;//获取的签到参数
	private SignGridViewAdapter adapter = null;
	private List<SignQdxqlistBean> qdxqList;
	/**
	 * Value of the chosen face; set to the first entry when parameters arrive, replaced on each
	 * grid tap, and sent as the qdxq parameter.
	 */
	private String qdxq;
	private PopupWindow signPatternPopwin = null;
	
	private GridView gridView;
	private TextView signInfo;

	/**
	 * Set once mHandler receives code 9; after that the send button only shows a toast.
	 */
	private boolean signFlag = false;
	private TextView signTip;
	
	private LinearLayout signLayout;
	/**
	 * Starts true so sending is allowed until code 6 reports that no sign-in plug-in exists.
	 */
	private boolean hasPlug = true;
	/**
	 * Plug-in kind from code 16; "ljdaka" routes sending to postLJSignInfo and hides the form.
	 */
	private String plugClass;
	/**
	 * Filled by code 17 for the ljdaka path; on the other path it is overwritten from signPostBean
	 * before posting.
	 */
	private String postUrl;
	
	/**
	 * Grid position of the face currently marked; GridViewListener hides the mark tagged with this
	 * value before showing the new one.
	 */
	private int selectFaceId = 0; //默认选择项目
	
	/**
	 * 初始化
	 */
	@Override
	public void initView(Context context) {
		super.initView(context);
		mActivity.setContentView(R.layout.sign_activity);
		
		gridView = (GridView) mActivity.findViewById(R.id.sign_grid);
		titleBar = mActivity.findViewById(R.id.title_bar);
		leftBtn = (ImageView) mActivity.findViewById(R.id.btn_left);
		leftBtn.setVisibility(View.VISIBLE);
		ImageView mainBtnLeft = (ImageView) mActivity.findViewById(R.id.main_btn_left);
		mainBtnLeft.setVisibility(View.GONE);
		TextView titleImage = (TextView) mActivity.findViewById(R.id.title_image);
		titleImage.setVisibility(View.GONE);
		title = (TextView) mActivity.findViewById(R.id.title_text);
		title.setText(R.string.sign_page);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setBackgroundResource(R.drawable.barbut_selector);
		leftBtn.setOnClickListener(this);
		
		signLayout = (LinearLayout) mActivity.findViewById(R.id.sign_layout);
		
		TextView signBtn = (TextView) mActivity.findViewById(R.id.send);
		signBtn.setText(R.string.sign);
		signBtn.setTextColor(Color.parseColor("#ffffff"));
		signBtn.setBackgroundResource(R.drawable.finish_button_selector);
		signBtn.setOnClickListener(this);
		
		todaySay = (EditText) mActivity.findViewById(R.id.today_say_word);
		todaySay.setOnClickListener(this);
		
		signInfo = (TextView) mActivity.findViewById(R.id.sign_info);
		
		ImageView sayMore = (ImageView) mActivity.findViewById(R.id.today_say_word_more);
		sayMore.setOnClickListener(this);

		signTip = (TextView) mActivity.findViewById(R.id.sign_flag);
		
		load_layout = (LinearLayout) mActivity.findViewById(R.id.load_layout);
		load_pb = (ProgressBar) mActivity.findViewById(R.id.load_pb);
		load_tv = (TextView) mActivity.findViewById(R.id.load_tv);
		load_layout.setOnClickListener(this);
        
		login_hint = (TextView) mActivity.findViewById(R.id.login_hint);
		login_hint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_hint.setOnClickListener(this);
		
		// Registers for theme changes and applies the current theme once, so every view looked up
		// above must already be assigned.
		mThemeResMgr.getThemeLoader().addThemeSwitchListener(
				this);
		switchTheme();
	}
    
	/**
	 *监听器
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn1_dialog_button_ok:
			onBackPressed();
			break;
		case R.id.login_hint:
			goLogin(Global.SIGN_REQUEST_CODE);
			break;
		case R.id.today_say_word_more://点击常用语弹出选择框
			// Does nothing while parameters are still loading; with an empty reply list a toast
			// replaces the popup.
			if(signPostBean!=null){
				final int frSize = signPostBean.getFastReply().size();
				if (frSize > 0) {
					openSignPatternWin(signPostBean.getFastReply());
				}else{
					showToastShort(R.string.no_fastsign_set_yet);
				}
			}
			break;
		case R.id.send://点击发送
			if(!hasPlug){
				showToastShort(R.string.no_sign_function_yet);
			}else{
				if(signFlag){
					showToastShort(R.string.signed);
				}else{
					// Either full parameters (code 4) or a bare post URL (code 17) counts as
					// loaded; with neither, the user is told data is still loading.
					if (signPostBean != null
							|| (postUrl!=null && !"".equals(postUrl))) {
						if ("ljdaka".equals(plugClass)) {
							postLJSignInfo(postUrl);
						}else{
							postUrl = signPostBean.getPostUrl();
							String todaysay = todaySay.getEditableText()
									.toString();
							// Text must have at least three characters, e.g. "ab" is rejected with
							// a toast; qdmode "1" and fastreply id "0" are fixed values.
							if (todaysay != null && todaysay.length() >= 3) {
								String qdmode = "1";
								String formhash = signPostBean.getFormhash();
								String fastreplyId = "0";
								String qdxq = this.qdxq;
								String webcharset = signPostBean.getWebcharset();
								postSignInfo(postUrl, formhash, qdxq, qdmode,
										todaysay, fastreplyId, webcharset);
							} else {
								showToastShort(R.string.please_input_wrod);
							}
						}	
					} else {
						showToastShort(R.string.sign_msg_loading);
					}
				}
			}
			break;	
		}
	}

	/**
	 * 页面返回刷新
	 */
	public void onViewResult(int requestCode, int resultCode, Intent data) {
		// 登录成功后刷新
		if (Activity.RESULT_OK == resultCode
				&& requestCode == Global.SIGN_REQUEST_CODE) {
			// Hides the login link that code 7 showed, then reloads the parameters now that the
			// user is logged in.
			login_hint.setVisibility(View.GONE);
			getInfo();
		}
	}

	
	public void getInfo(){
		SignService signService = new SignService(mContext);
		signService.getSignInfo(mHandler);
	}
	
	/**
	 * 提交数据
	 * @param postUrl 提交的地址
	 * @param formhash 认证码
	 * @param qdxq  表情
	 * @param qdmode 签到模式
	 * @param todaysay 签到所要填的信息
	 * @param fastreply常用语
	 * @param webcharset 字符集
	 */
	public void postSignInfo(String postUrl, String formhash, String qdxq,
			String qdmode, String todaysay, String fastreply, String webcharset) {
		// Results of this submit arrive on postHandler, not on mHandler.
		SignService signService = new SignService(mContext);
		signService.postSignInfo(postHandler, postUrl, formhash, qdxq, qdmode, todaysay, fastreply, webcharset);
	}
	
	/**
	 * 提交数据
	 * @param postUrl 提交的地址
	 */
	public void postLJSignInfo(String postUrl) {
		SignService signService = new SignService(mContext);
		signService.postLJSignInfo(postHandler, postUrl);
	}
	
	
	/**
	 * 开启常用签到语的框
	 */
	private void openSignPatternWin(final List<SignFastReplylistBean> fastReplylistBeans) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.sign_pattern_popwin, null);
		
		ListView signPatternList = (ListView) view.findViewById(R.id.sign_pattern_list);
		SignPatternListAdapter signPatternAdapter = new SignPatternListAdapter(fastReplylistBeans);
		signPatternList.setAdapter(signPatternAdapter);
		signPatternList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Closes the popup first, then copies the chosen reply into the text box.
				signPatternPopwin.dismiss();
				todaySay.setText(fastReplylistBeans.get(position).getFastreplyName());
			}
		});
		
		// The popup is as wide as the text box and placed just below it: left at its x, top at its
		// y plus its height, e.g. a box at (20, 300) that is 50 high gives (20, 350).
		final int p_w =todaySay.getWidth();
		signPatternPopwin = new PopupWindow(view, p_w,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		signPatternPopwin.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		todaySay.getLocationInWindow(location);// 获取在当前窗口的位置
		int x = location[0];
		int y = location[1];

		signPatternPopwin.showAtLocation((View) mActivity.findViewById(
				R.id.today_say_word), Gravity.LEFT | Gravity.TOP, x, y
				+ todaySay.getHeight());
		
		signPatternPopwin.update();

	}
	
	/**
	 * Shows a full-screen one-button notice with the given message resource; its OK button goes to
	 * onClick, which calls onBackPressed.
	 */
	private void openLoginDialog(int id) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.btn1_dialog_layout, null);

		LinearLayout dialogTip = (LinearLayout) view
				.findViewById(R.id.btn1_dialog_layout);
		dialogTip.setOnClickListener(this);
		TextView ok = (TextView) view.findViewById(R.id.btn1_dialog_button_ok);
		ok.setText(R.string.ok);
		
		TextView describe = (TextView) view.findViewById(R.id.btn1_dialog_content);
		TextView title = (TextView) view.findViewById(R.id.btn1_dialog_title);
		title.setText(R.string.hint_dialog_title);
		describe.setText(id);

		popDialog = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		popDialog.setBackgroundDrawable(new BitmapDrawable());
		popDialog.showAtLocation((View) mActivity.findViewById(R.id.title_bar), Gravity.CENTER_HORIZONTAL, 0, 0);
		popDialog.update();
		
		ok.setOnClickListener(this);
		
	}
	
	/**
	 * Receives load results by code; codes 2, 5 and 7 end loading with a toast or the login link,
	 * while 16 and 8 update state without touching the loading view.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://开始
				showLoadingView();
				break;
			case 2://数据加载失败
				dismissLoadingView();
				showToastLong(R.string.no_data_yet);
				break;
			case 5://网络连接失败
				dismissLoadingView();
				showToastLong(R.string.no_net);
				break;
			case 7://未登录
				dismissLoadingView();
				login_hint.setVisibility(View.VISIBLE);
				break;
			case 4:
				dismissLoadingView();
				
				signLayout.setVisibility(View.VISIBLE);
				
				signPostBean = (SignPostParamBean) msg.obj;
				
				qdxqList = signPostBean.getQdxq();
				// Takes the first face as the default selection, matching selectFaceId starting at
				// 0.
				qdxq = qdxqList.get(0).getValue();
				
				adapter = new SignGridViewAdapter(mContext,qdxqList,gridView);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new GridViewListener());
				
				// Prefills the box with the first quick reply when any exist.
				if (signPostBean.getFastReply().size() > 0) {
					todaySay.setText(signPostBean.getFastReply().get(0).getFastreplyName());
				}
				break;
				
			case 6://没有找到签到插件
				dismissLoadingView();
				hasPlug = false;
				openLoginDialog(R.string.no_sign_function_yet);
				break;
				
			case 16://找到签到插件类型
				plugClass = (String) msg.obj;
				// dsu_paulsign shows the form and ljdaka hides it, since that path posts only the
				// URL; other kinds leave visibility unchanged.
				if("dsu_paulsign".equals(plugClass)){
					signLayout.setVisibility(View.VISIBLE);
				}
				
				if("ljdaka".equals(plugClass)){
					signLayout.setVisibility(View.GONE);
				}
				
				break;
			case 17://等待提交签到数据
				dismissLoadingView();
				postUrl = (String) msg.obj;
				break;
				
			case 8://签到信息
				String signstr = (String) msg.obj;
				signInfo.setText(signstr);
				break;
				
			case 9://签到成功
				dismissLoadingView();
				// Stores the current time in milliseconds under the logged-in user's uid, then
				// blocks further sending and swaps the form for the signed tip.
				String time = String.valueOf(System.currentTimeMillis());
				CommonUtil.saveSetUpInfo(mContext, CommonUtil.getLoginInfo(mContext).getUid(), time);
				signFlag = true;
				
				signTip.setVisibility(View.VISIBLE);
				signLayout.setVisibility(View.GONE);
				break;
			}
		};
	};
	
	/**
	 * Handles submit results: code 4 toasts, records the time per uid as code 9 does, and reloads
	 * through getInfo without dismissing the loading view itself; code 6 shows the failure text
	 * carried in msg.obj.
	 */
	public Handler postHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showLoadingView();
				break;
			case 2:
				dismissLoadingView();
				showToastLong(R.string.load_empty_data);
				break;
			case 5:
				dismissLoadingView();
				showToastLong(R.string.no_net);
				break;
			case 4:
				showToastShort(R.string.sign_in_succces);
				String time = String.valueOf(System.currentTimeMillis());
				CommonUtil.saveSetUpInfo(mContext, CommonUtil.getLoginInfo(mContext).getUid(), time);
				getInfo();//刷新数据
				break;
			case 6:
				dismissLoadingView();
				String signFail = (String) msg.obj;
				showToastLong(signFail);
				break;
			}
		};
		
	};
	
	/**
	 * 适配器
	 */
	private class SignPatternListAdapter extends BaseAdapter{
		/**
		 * Holds the reply list passed to openSignPatternWin; getCount treats null as empty.
		 */
		private List<SignFastReplylistBean> fastReplylistBeans;
		
		public SignPatternListAdapter(List<SignFastReplylistBean> fastReplylistBeans) {
			this.fastReplylistBeans = fastReplylistBeans;
		}
		@Override
		public int getCount() {
			return fastReplylistBeans != null ? fastReplylistBeans.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return fastReplylistBeans != null ? fastReplylistBeans.get(position) : new Object();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses row views through the ViewHolder stored as their tag, inflating only when
			// convertView is null.
			ViewHolder viewholder = null;

			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sign_pattern_item, null);
				viewholder.pattern = (TextView) convertView.findViewById(R.id.sign_pattern);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			String question = fastReplylistBeans.get(position).getFastreplyName();
			viewholder.pattern.setText(question);

			return convertView;
		}
		
		public final class ViewHolder {
			public TextView pattern;
		}
		
	}

	class GridViewListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Hides the mark tagged with the previous position, records the tapped face's value,
			// shows the mark tagged with the tapped position and remembers it for the next tap.
			ImageView hide = (ImageView) parent.findViewWithTag(selectFaceId);
			hide.setVisibility(View.GONE);
			qdxq = qdxqList.get(position).getValue();
			ImageView show = (ImageView) parent.findViewWithTag(position);
			show.setVisibility(View.VISIBLE);
	    	selectFaceId = position;
		}	
    }
	
}
