/*
 * Fetches a user's profile through the relay endpoint. The public getData runs the request on a
 * background task and sends the handler what 6 or 7 with the server message for loginsign "0" or
 * "2", what 4 with the user info for "1", and what 2 otherwise. The private getData builds the
 * same request but runs it on the calling thread and returns the parsed bean.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.UserInfoBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.DataService;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;

import java.text.MessageFormat;
import java.util.HashMap;

public class UserInfoService {

	public void getData(final Handler handler, final Context mContext,
			final String userSpaceUrl) {
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext,
				handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				// Obtained up front but sent only on the 6, 7 and 4 paths; the failure paths use
				// sendEmptyMessage instead.
				Message msg = handler.obtainMessage();

				String urlPath = MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "userinfo"), TorvivexConfig.getWebType());
				HashMap<String, String> postParams = new HashMap<String, String>();
				postParams.put("url", userSpaceUrl);
				postParams.put("cookie", CommonUtil.getCookie(mContext));
				UserInfoBean user = DataService.postData(urlPath,
						UserInfoBean.class, postParams);
				// get cookie and save cookie
				if (user != null && user.getData() != null
						&& "0".equals(user.getStatus())) {
					CommonUtil.saveCookie(mContext, user.getCookie());
					String loginsign = user.getData().getLoginsign();
					String permission = user.getData().getMessage();

					if ("0".equals(loginsign)) {
						msg.what = 6;
						msg.obj = permission;
						handler.sendMessage(msg);
					} else if ("2"
							.equals(loginsign)) {
						msg.what = 7;
						msg.obj = permission;
						handler.sendMessage(msg);
					} else {
						if ("1".equals(loginsign)) {
							msg.what = 4;
							msg.obj = user.getData().getUserinfo();
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				} else {
					handler.sendEmptyMessage(2);
				}

				return 0;
			}

		});

		asyncTask.execute(0);
	}

	/**
	 * Builds the same url and parameters as the task above and returns the parsed bean without
	 * sending any message.
	 */
	private UserInfoBean getData(Context mContext, String userSpaceUrl) {
		String urlPath = MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "userinfo"),
				TorvivexConfig.getWebType());
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("url", userSpaceUrl);
		postParams.put("cookie", CommonUtil.getCookie(mContext));
		return DataService.postData(urlPath, UserInfoBean.class,
				postParams);
	}
}
