/*
 * Shows the user's profile by first replaying a cached copy from the local database and then
 * refreshing it from the server. initData reads the cache and, whatever it finds, chains into
 * getData. getData starts its own background task, requests the profile at the user's space URL
 * and, on a signed-in reply, writes the fresh JSON back to the cache. Cache reads and writes share
 * one key, the unformatted userinfo path, so both methods must keep using that config entry. No
 * state is held, so every call takes its own Context.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.LoginData;
import com.torvivex.client.bean.UserInfoBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.http.DataService;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.JsonUtil;

import java.text.MessageFormat;
import java.util.HashMap;

public class PersonalInfoService {

	/**
	 * Sends what 4100 with the cached user info only when the cached JSON parses, has user info
	 * and has status "0". A missing or unusable cache is skipped silently, and the network refresh
	 * still runs.
	 */
	public void initData(final Handler handler, final Context mContext) {

		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext,
				handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {

				Message msg = handler.obtainMessage();
				CacheBean cBean = (CacheBean) ForumDBService.queryData(TorvivexConfig
						.getUrlPath(mContext, "userinfo"));
				if (cBean != null) {
					String data = cBean.getJsonData();
					UserInfoBean user = JsonUtil.parseJson2Object(
							data, UserInfoBean.class);
					if (user != null && user.getData() != null
							&& user.getData().getUserinfo() != null
							&& "0".equals(user.getStatus())) {
						msg.what = 4100;
						msg.obj = user.getData().getUserinfo();
						handler.sendMessage(msg);
					}

				}

				// Called after any cache message is already queued, so the Handler sees the cached
				// 4100 before any fresh result.
				getData(handler, mContext);
				return 0;
			}
		});
		asyncTask.execute(0);
	}

	/**
	 * With no stored space URL it sends what 5 and makes no request. A null reply, missing user
	 * info or a status other than "0" sends what 2.
	 */
	public void getData(final Handler handler, final Context mContext) {
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext,
				handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				Message msg = handler.obtainMessage();

				LoginData login = CommonUtil.getLoginInfo(mContext);

				if (login.getUserSpaceUrl() == null
						|| "".equals(login.getUserSpaceUrl())) {
					handler.sendEmptyMessage(5);
					return 0;
				}

				UserInfoBean user = getData(mContext,
						login.getUserSpaceUrl());
				if (user == null || user.getData() == null
						|| user.getData().getUserinfo() == null
						|| !"0".equals(user.getStatus())) {
					handler.sendEmptyMessage(2);
					return 0;
				}

				// Saved before loginsign is checked, so even a signed-out reply refreshes the
				// stored cookie.
				CommonUtil.saveCookie(mContext, user.getCookie());

				String loginsign = user.getData().getLoginsign();

				// loginsign "0" sends what 6 and "2" sends what 7, both with the server message.
				// "1" sends what 4 with the user info and refreshes the cache. Anything else sends
				// what 2.
				if ("0".equals(loginsign)) {
					String message = user.getData().getMessage();
					msg.what = 6;
					msg.obj = message;
					handler.sendMessage(msg);
					return 0;
				} else if ("2".equals(loginsign)) {
					String message = user.getData().getMessage();
					msg.what = 7;
					msg.obj = message;
					handler.sendMessage(msg);
				} else if ("1".equals(loginsign)) {
					msg.what = 4;
					msg.obj = user.getData().getUserinfo();
					handler.sendMessage(msg);

					// cache the fresh user info for the next start
					CacheBean cBean = new CacheBean();
					cBean.setCid(TorvivexConfig.getUrlPath(mContext, "userinfo"));
					cBean.setJsonData(user.toString());
					// The cache time is stored as the current epoch milliseconds in string form.
					cBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
					cBean.setType("personalInfo");
					ForumDBService.insertData(cBean);
				} else {
					handler.sendEmptyMessage(2);
					return 0;
				}

				return 0;
			}
		});
		asyncTask.execute(0);
	}
	
	/**
	 * Makes a blocking network call, so run it only inside a background task, as getData does. The
	 * profile page goes in the url parameter, not the site URL.
	 */
	private UserInfoBean getData(final Context mContext,
			final String userSpaceUrl) {

		String urlPath = MessageFormat.format(
				TorvivexConfig.getUrlPath(mContext, "userinfo"),
				TorvivexConfig.getWebType());

		HashMap<String, String> postParams = new HashMap<String, String>();

		postParams.put("url", userSpaceUrl);
		postParams.put("cookie", CommonUtil.getCookie(mContext));

		return DataService.postData(urlPath,UserInfoBean.class, postParams);
	}
}
