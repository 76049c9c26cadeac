/*
 * Fetches the threads the signed-in user has replied to, on a background AsyncTaskWithHandler, and
 * posts the outcome to the caller's Handler. It parses the reply with MyFavForumDataBean and uses
 * the same codes as the posted-threads request, so a screen can share one Handler for both.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.MyFavForumDataBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.DataService;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;

import java.text.MessageFormat;
import java.util.HashMap;

public class MyReplyThreadService {
	private Context mContext = null;

	public MyReplyThreadService(Context c) {
		this.mContext = c;
	}

	/**
	 * A null reply, a status other than "0", or a loginsign other than "0" or "1" sends what 2.
	 * Otherwise the cookie is saved first. Then loginsign "1" sends what 4 with the thread list,
	 * and "0" sends what 5 with the server message.
	 */
	public void initData(final Handler mHandler) {

		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext,
				mHandler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				String urlPath = MessageFormat.format(
						TorvivexConfig.getUrlPath(mContext, "myReplyThreadPath"),
						TorvivexConfig.getWebType());

				HashMap<String, String> postParams = new HashMap<String, String>();

				postParams.put("url", TorvivexConfig.getWebUrl());
				postParams.put("cookie", CommonUtil.getCookie(mContext));

				MyFavForumDataBean data = DataService.postData(urlPath,
						MyFavForumDataBean.class, postParams);

				if (data == null) {
					mHandler.sendEmptyMessage(2);
					return 0;
				}

				if (!"0".equals(data.getStatus())) {
					mHandler.sendEmptyMessage(2);
					return 0;
				}

				// Saved only after the status check, so a failed reply never overwrites the stored
				// cookie.
				CommonUtil.saveCookie(mContext, data.getCookie());

				Message msg = mHandler.obtainMessage();

				if ("1".equals(data.getData().getLoginsign())) {
					msg.what = 4;
					msg.obj = data.getData().getThreadlist();
					mHandler.sendMessage(msg);
				} else if ("0".equals(data.getData().getLoginsign())) {
					msg.what = 5;
					msg.obj = data.getData().getMessage();
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(2);
				}
				return 0;
			}
		});
		asyncTask.execute(0);
	}
}
