/*
 * Runs two login flows in a background task and reports every outcome only through Handler
 * messages. The credential login has two phases, chosen by getVcode. The first posts to the
 * seccode endpoint, saves the returned cookie and auth data, and tells the handler whether
 * security questions and an image code are needed. The second reads that saved auth data back and
 * posts the credentials with it, so callers must complete the first phase before calling the
 * second. The QQ login fetches the same auth data and reports whether a QQ login URL came back.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.AuthCode;
import com.torvivex.client.bean.AuthData;
import com.torvivex.client.bean.LoginBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.DataService;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.AppInfoUtil;
import com.torvivex.client.util.CommonUtil;

import java.text.MessageFormat;
import java.util.HashMap;

public class LoginService {
	/**
	 * Used for config lookups, cookie and auth-data storage, and to build each task.
	 */
	private Context mContext;
	
	public LoginService(Context c){
		mContext = c;
	}
	
	/**
	 * android提交用户名密码登陆
	 * @param username
	 * @param password
	 * @param vcode 图片验证码
	 * @param getVcode 是否已获取验证码和formhash，false时先获取
	 * @param questionid
	 * @param answer
	 */
	public void login(final Handler handler,final String username,final String password,final String vcode,final boolean getVcode,final String questionid,final String answer){
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		// The callback always returns 0, so callers learn results only from the messages it sends.
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,Integer[] params) throws Exception {
				if(!getVcode){
					String vcodeUrl = MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "seccodePath"), 
							TorvivexConfig.getWebType(),TorvivexConfig.getWebUrl());
					HashMap<String, String> postParams = new HashMap<String, String>();
					postParams.put("url", TorvivexConfig.getWebUrl());
					postParams.put("cookie", CommonUtil.getCookie(mContext));
					AuthCode authCode = DataService.postData(vcodeUrl, AuthCode.class, postParams);
					// A reply counts as usable only when it is non-null, has status "0" and
					// carries data; any other reply sends 7.
					if (authCode!=null && "0".equals(authCode.getStatus()) && authCode.getData()!=null){
						// The cookie and auth data are stored here because the second phase reads
						// formhash, sechash, loginurl and webcharset from them.
						CommonUtil.saveCookie(mContext, authCode.getCookie());
						CommonUtil.saveAuthCode(mContext, authCode.getData());
						Message d_msg = handler.obtainMessage();
						d_msg.what = 4100;
						d_msg.obj = authCode.getData();
						handler.sendMessage(d_msg);
						
						Message q_msg = handler.obtainMessage();
						// Questions are offered only when more than one entry arrives. For
						// example, a list of 3 sends 16 with the list, while an empty or one-entry
						// list sends 17.
						if (authCode.getData().getQuestions()!=null && authCode.getData().getQuestions().size()>1){
							q_msg.what = 16;
							q_msg.obj = authCode.getData().getQuestions();
						} else{
							q_msg.what = 17;
						}					
						handler.sendMessage(q_msg);
						
						Message v_msg = handler.obtainMessage();
						v_msg.what = 4;
						// A sechash of "none" sends obj 1 and no image is fetched. Any other value
						// sends obj 0 after VcodeService has been asked to load the image from
						// imgurl with the given referer.
						if("none".equals(authCode.getData().getSechash())){
							v_msg.obj = 1;
						}else{
							v_msg.obj = 0;
							VcodeService vService = new VcodeService(mContext);
							vService.getVcodeImageData(handler, authCode.getData().getImgurl(),authCode.getData().getReferer());
						}
						handler.sendMessage(v_msg);
					}else{
						handler.sendEmptyMessage(7);
					}
				}else{
					// Depends on the auth data saved by the first phase of this method.
					AuthData authData = CommonUtil.getAuthCode(mContext);
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("cookie", CommonUtil.getCookie(mContext));
					hm.put("password", password);
					hm.put("username", username);
					hm.put("formhash", authData.getFormhash());
					hm.put("sechash", authData.getSechash());
					hm.put("seccodeverify", vcode);
					hm.put("questionid", questionid);
					hm.put("answer", answer);
					hm.put("loginurl", authData.getLoginurl());//登录请求地址
					hm.put("webcharset", authData.getWebcharset());//网站编码
					
					// The login path is filled with the web type and the app's version code.
					String url = MessageFormat.format(TorvivexConfig.getUrlPath(mContext,"loginPath"), 
							TorvivexConfig.getWebType(),AppInfoUtil.getVersionCode(mContext));
					LoginBean loginBean = DataService.postData(url, LoginBean.class, hm);
					if (loginBean!= null && "0".equals(loginBean.getStatus())){
						// The cookie is saved whenever the server answers with status "0", even
						// when the login itself is rejected.
						CommonUtil.saveCookie(mContext, loginBean.getCookie());
						// On success flag "1", the username and password are stored with the login
						// data before 9 is sent. Any other flag sends 8 with the server's message
						// text.
						if ("1".equals(loginBean.getData().getSuccess())){     //登陆成功
							loginBean.getData().setUsername(username);
							loginBean.getData().setPassword(password);
							CommonUtil.saveLoginInfo(mContext, loginBean.getData());
							handler.sendEmptyMessage(9);
						}else{
							Message msg = handler.obtainMessage();
							msg.what = 8;
							msg.obj = loginBean.getData().getMessageText();
							handler.sendMessage(msg);
						}
						
					}else{
						// A missing reply or a non-"0" status sends 7, the same code as a failed
						// fetch in the first phase.
						handler.sendEmptyMessage(7);
					}
				}
				return 0;
			}
		});
		asyncTask.execute(0);
	}
	
	/**
	 * 调用qq登陆
	 */
	public void qqLogin(final Handler handler){
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,Integer[] params) throws Exception {
				// Repeats the same seccode request as the first phase of login.
				String vcodeUrl = MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "seccodePath"), 
						TorvivexConfig.getWebType(),TorvivexConfig.getWebUrl());
				HashMap<String, String> postParams = new HashMap<String, String>();
				postParams.put("url", TorvivexConfig.getWebUrl());
				postParams.put("cookie", CommonUtil.getCookie(mContext));
				AuthCode authCode = DataService.postData(vcodeUrl, AuthCode.class, postParams);
				if (authCode != null && "0".equals(authCode.getStatus()) && authCode.getData()!=null){
					// The URL must be non-null, not the text "null" and not empty. Only then is
					// state saved and 4101 sent. A missing URL and a failed request both send
					// 4102.
					if(authCode.getData().getQqloginUrl()!=null && !"null".equals(authCode.getData().getQqloginUrl()) && !"".equals(authCode.getData().getQqloginUrl())){
						CommonUtil.saveCookie(mContext, authCode.getCookie());
						CommonUtil.saveAuthCode(mContext, authCode.getData());
						
						Message d_msg = handler.obtainMessage();
						d_msg.what = 4101;
						d_msg.obj = authCode.getData();
						handler.sendMessage(d_msg);
						
					}else{
						handler.sendEmptyMessage(4102);
					}
				}else{
					handler.sendEmptyMessage(4102);
				}
				return 0;
			}
		});
		asyncTask.execute(0);
	}
}
