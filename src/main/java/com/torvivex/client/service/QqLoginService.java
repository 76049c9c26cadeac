/*
 * On a background task, asks the server what a QQ login attempt returned for the given cookie and
 * URL, and reports the result through the Handler. Unlike the singleton services, each instance
 * keeps its own context. An empty or unparsable reply, or a missing, empty or "null" bind sign,
 * ends the task without any message.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torvivex.client.bean.LoginData;
import com.torvivex.client.bean.QqLoginBean;
import com.torvivex.client.bean.QqLoginStateBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.HttpDataUtil;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.JsonUtil;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * qq登录服务
 */
public class QqLoginService {
	private Context mContext;
	public QqLoginService(Context c){
		mContext = c;
	}
	
	public void getLoginState(final Handler handler, final String cookie, final String url){
		// The task is built without the handler, so the only replies the caller gets are the
		// messages sent below.
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				HashMap<String, String> postParams = new HashMap<String, String>();
				postParams.put("cookie", cookie);
				postParams.put("url", url);
				String loginUrl = MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "qqLoginPath"), TorvivexConfig.getWebType());
				String response = HttpDataUtil.postDataWithCookie(loginUrl, postParams);
				Log.i("QqLogin", String.valueOf(response));
				if (response == null || "".equals(response)) {
					return 0;
				}
				QqLoginStateBean qqLoginState = JsonUtil.parseJson2Object(response, QqLoginStateBean.class);
				if (qqLoginState == null || qqLoginState.getData() == null || qqLoginState.getData().getBindSign() == null) {
					return 0;
				}
				
				QqLoginBean qqLoginBean = qqLoginState.getData();
				if ("".equals(qqLoginBean.getBindSign()) || "null".equals(qqLoginBean.getBindSign())) {
					return 0;
				}
				
				// A bind sign or bindsignIndex of "1" sends 3 and stops before the stored login
				// info is touched.
				if ("1".equals(qqLoginBean.getBindSign()) || "1".equals(qqLoginBean.getBindsignIndex())) {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					handler.sendMessage(msg);
					return 0;
				}
				
				// A non-empty user space URL is written into the stored login info, which is
				// marked successful, and 4 is sent with the bind sign as obj; without that URL, 2
				// is sent.
				if (qqLoginBean.getUserSpaceUrl() != null && !"".equals(qqLoginBean.getUserSpaceUrl())) {
					LoginData loginData = CommonUtil.getLoginInfo(mContext);
					loginData.setUserSpaceUrl(qqLoginBean.getUserSpaceUrl());
					loginData.setSuccess("1");
					CommonUtil.saveLoginInfo(mContext, loginData);
					
					Message msg = handler.obtainMessage();
					msg.what = 4;
					msg.obj = qqLoginBean.getBindSign();
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				}
				return 0;
			}
			
		});
		asyncTask.execute(new Integer[] { 0 });
	}
}
