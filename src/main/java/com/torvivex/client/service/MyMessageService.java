/*
 * Loads the user's private messages and notices, each in a background AsyncTaskWithHandler that
 * reports to the caller's Handler. getMsg and getNotice differ only in the configured path key.
 * Both post the site URL and stored cookie, parse the reply into MyMessageDataBean and map it to
 * the same message codes, so one Handler can serve both. Neither method saves the cookie that
 * comes back.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.MyMessageDataBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.DataService;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;

import java.text.MessageFormat;
import java.util.HashMap;

public class MyMessageService {
	private Context mContext = null;
	public MyMessageService(Context c){
		this.mContext = c;
	}
	/**
	 * A null reply, or one whose string form is empty, sends what 2. Status "0" with loginsign "1"
	 * sends what 4 carrying the data bean. Status "0" with any other loginsign sends what 6 with
	 * the server message. Any other status sends what 5 with the top-level msg.
	 */
	public void getMsg(final Handler handler){
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				
				String url = MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "myMessagePath"), TorvivexConfig.getWebType());
				
				HashMap<String, String> postParams = new HashMap<String, String>();
				postParams.put("url", TorvivexConfig.getWebUrl());
				postParams.put("cookie", CommonUtil.getCookie(mContext));
				
				MyMessageDataBean myMsgData = DataService.postData(url,MyMessageDataBean.class, postParams);
				
				// Created up front but only sent on the non-error paths; the null check below uses
				// sendEmptyMessage instead.
				Message msg = new Message();
				
				if(myMsgData==null||"".equals(myMsgData.toString())){
					handler.sendEmptyMessage(2);
					return 0;
				}
				
				if("0".equals(myMsgData.getStatus())){
					if("1".equals(myMsgData.getData().getLoginsign())){
						msg.obj = myMsgData.getData();
						msg.what =  4;
						handler.sendMessage(msg);
					}else{
						msg.obj = myMsgData.getData().getMessage();
						msg.what =  6;
						handler.sendMessage(msg);
					}
				}else{
					msg.obj = myMsgData.getMsg();
					msg.what =  5;
					handler.sendMessage(msg);
				}
				return 0;
			}
		});
		asyncTask.execute(0);
	}
	
	/**
	 * Runs the same request and reply mapping as getMsg against the notice path, so codes 2, 4, 5
	 * and 6 mean the same here.
	 */
	public void getNotice(final Handler handler){
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				
				String url = MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "noticePath"), TorvivexConfig.getWebType());
				
				HashMap<String, String> postParams = new HashMap<String, String>();
				postParams.put("url", TorvivexConfig.getWebUrl());
				postParams.put("cookie", CommonUtil.getCookie(mContext));
				
				MyMessageDataBean myMsgData = DataService.postData(url,MyMessageDataBean.class, postParams);
				
				Message msg = new Message();
				
				if(myMsgData==null||"".equals(myMsgData.toString())){
					handler.sendEmptyMessage(2);
					return 0;
				}
				
				if("0".equals(myMsgData.getStatus())){
					if("1".equals(myMsgData.getData().getLoginsign())){
						msg.obj = myMsgData.getData();
						msg.what =  4;
						handler.sendMessage(msg);
					}else{
						msg.obj = myMsgData.getData().getMessage();
						msg.what =  6;
						handler.sendMessage(msg);
					}
				}else{
					msg.obj = myMsgData.getMsg();
					msg.what =  5;
					handler.sendMessage(msg);
				}
				return 0;
			}
		});
		
		asyncTask.execute(0);
		
	}
}
