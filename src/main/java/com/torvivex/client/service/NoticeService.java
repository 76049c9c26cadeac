/*
 * Loads one notice's detail page on a background AsyncTaskWithHandler and reports it to the
 * caller's Handler, using the same codes as the message list request.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.NoticeDataBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.DataService;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;

import java.text.MessageFormat;
import java.util.HashMap;

public class NoticeService {
	private Context mContext = null;
	public NoticeService(Context c){
		this.mContext = c;
	}
	/**
	 * noticeUrl is posted as the page to fetch in place of the site URL, together with the stored
	 * cookie. A null or empty reply sends what 2. Status "0" then sends what 4 with the data when
	 * loginsign is "1", and otherwise what 6 with the server message. Any other status sends what
	 * 5 with msg. The returned cookie is not saved.
	 */
	public void getMsg(final Handler handler, final String noticeUrl){
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				
				String url = MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "noticeDetailPath"), TorvivexConfig.getWebType());
				
				HashMap<String, String> postParams = new HashMap<String, String>();
				postParams.put("url", noticeUrl);
				postParams.put("cookie", CommonUtil.getCookie(mContext));
				
				NoticeDataBean noticeData = DataService.postData(url,NoticeDataBean.class, postParams);
				
				Message msg = new Message();
				
				if(noticeData==null||"".equals(noticeData.toString())){
					handler.sendEmptyMessage(2);
					return 0;
				}
				if("0".equals(noticeData.getStatus())){
					if("1".equals(noticeData.getData().getLoginsign())){
						msg.obj = noticeData.getData();
						msg.what =  4;
						handler.sendMessage(msg);
					}else{
						msg.obj = noticeData.getData().getMessage();
						msg.what =  6;
						handler.sendMessage(msg);
					}
				}else{
					msg.obj = noticeData.getMsg();
					msg.what =  5;
					handler.sendMessage(msg);
					
				}
				return 0;
			}
		});
		
		asyncTask.execute(0);
	}
}
