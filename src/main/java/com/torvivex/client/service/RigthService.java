/*
 * Loads three thread lists in one background task: hot threads, newest replies and newest threads.
 * It merges them into a single PostsDataBean of at most 21 entries for the Handler, and marks each
 * entry as clicked when ForumDBService already has a record for its url. initService must run
 * before initData, because the task reads the context and both URLs from the shared singleton's
 * fields.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.HomeChildren;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.http.HttpDataUtil;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.JsonUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RigthService {
	/**
	 * Every caller shares this single instance, so a later initService call replaces the context
	 * and URLs that any later initData will use.
	 */
	private static final RigthService instance = new RigthService();
	private Context mContext;
	private String web_url;
	private String thread_url;

	private RigthService() {

	};

	public static RigthService getInstance() {
		return instance;
	}

	/**
	 * web_url is sent as the "url" parameter of all three requests. thread_url is the endpoint for
	 * the hot-thread list only.
	 */
	public void initService(Context c, String web_url, String thread_url) {
		this.mContext = c;
		this.web_url = web_url;
		this.thread_url = thread_url;
	}

	public void initData(final Handler handler) {
		AsyncTaskWithHandler<Integer, Void, Integer> asyncTask = new AsyncTaskWithHandler<Integer, Void, Integer>(
				mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {

				// The statuses default to "1", so a missing response counts as unsuccessful in the
				// checks below.
				String response = null, replyResponse = null, newThreadresponse = null;
				JSONObject jsonObject = null, replyjsonObject = null, threadjsonObject = null;
				String status = "1", replystatus = "1", threadstatus = "1";

				// 获取热门主题数据
				HashMap<String, String> hotPostParams = new HashMap<String, String>();
				hotPostParams.put("url", web_url);
				hotPostParams.put(
						"cookie",
						CommonUtil.getCookie(mContext));
				// The three requests run one after another in the same task, and each reads the
				// stored cookie again.
				response = HttpDataUtil.postDataWithCookie(thread_url, hotPostParams);

				// 获取最新回复帖
				String newReplyUrl = MessageFormat.format(TorvivexConfig.getUrlPath(mContext,"newReplyPath"), TorvivexConfig.getWebType());
				HashMap<String, String> ReplypostParams = new HashMap<String, String>();
				ReplypostParams.put("url", web_url);
				ReplypostParams.put(
						"cookie",
						CommonUtil.getCookie(mContext));
				replyResponse = HttpDataUtil.postDataWithCookie(newReplyUrl, ReplypostParams);

				// 获取最新发表帖
				String newThreadUrl = MessageFormat.format(TorvivexConfig.getUrlPath(mContext,"newThreadPath"),TorvivexConfig.getWebType());
				HashMap<String, String> postParams = new HashMap<String, String>();
				postParams.put("url", web_url);
				postParams.put(
						"cookie",
						CommonUtil.getCookie(mContext));
				newThreadresponse = HttpDataUtil.postDataWithCookie(newThreadUrl, postParams);

				// The task reports failure with 2 only when all three requests return nothing. If
				// even one response exists, processing continues.
				if (response == null && replyResponse == null && newThreadresponse == null) {
					handler.sendEmptyMessage(2);
					return 0;
				} else {
					if (response != null) {
						jsonObject = new JSONObject(response);
						status = jsonObject.getString("status");
					}
					if (replyResponse != null) {
						replyjsonObject = new JSONObject(replyResponse);
						replystatus = replyjsonObject.getString("status");
					}
					if (newThreadresponse != null) {
						threadjsonObject = new JSONObject(newThreadresponse);
						threadstatus = threadjsonObject.getString("status");
					}
					Message msg = handler.obtainMessage();
					// Message 5 is sent only when none of the three responses has status "0". A
					// single successful list is enough to go on.
					if (!"0".equals(status)
							&& !"0".equals(replystatus)
							&& !"0".equals(threadstatus)) {
						msg.what = 5;
						handler.sendMessage(msg);
						return 0;
					} else {
						// Only the hot-thread response's cookie is saved. The other two responses'
						// cookies are ignored.
						if (jsonObject != null) {
							CommonUtil.saveCookie(mContext,
									jsonObject.getString("cookie"));
						}

						JSONObject dataObject = null, replyDataObject = null, threadDataObject = null;
						String loginsign = null, rLoginsign = null, nLoginsign = null;
						if (jsonObject != null
								&& "0".equals(status)) {
							dataObject = jsonObject
									.getJSONObject("data");
							loginsign = dataObject.getString("loginsign");

						}
						if (replyjsonObject != null
								&& "0"
										.equals(replystatus)) {
							replyDataObject = replyjsonObject
									.getJSONObject("data");
							rLoginsign = replyDataObject.getString("loginsign");

						}
						if (threadjsonObject != null
								&& "0"
										.equals(threadstatus)) {
							threadDataObject = threadjsonObject
									.getJSONObject("data");
							nLoginsign = threadDataObject.getString("loginsign");

						}

						// The login prompt (6) requires all three loginsigns to be "0". If any
						// list failed, its loginsign stays null and no prompt is shown. The prompt
						// text is taken from the hot-thread data.
						if ("0".equals(loginsign)
								&& "0"
										.equals(rLoginsign)
								&& "0"
										.equals(nLoginsign)) {
							String message = dataObject
									.getString("message");
							msg.what = 6;
							msg.obj = message;
							handler.sendMessage(msg);
							return 0;
						}

						PostsDataBean postsData = new PostsDataBean();
						// The result carries only the hot-thread list's loginsign, which is null
						// when that request failed.
						postsData.setLoginsign(loginsign);

						int tSize = 0, rSize = 0, nSize = 0;
						JSONArray threadlist = null, replyThreadlist = null, newThreadlist = null;
						if (dataObject != null) {
							// If a "forumlist" is missing or not an array, the exception is
							// swallowed and that list's size stays 0, so it adds no entries.
							try {
								threadlist = dataObject
										.getJSONArray("forumlist");
								tSize = threadlist.length();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (replyDataObject != null) {
							try {
								replyThreadlist = replyDataObject
										.getJSONArray("forumlist");
								rSize = replyThreadlist.length();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (threadDataObject != null) {
							try {
								newThreadlist = threadDataObject
										.getJSONArray("forumlist");
								nSize = newThreadlist.length();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Entries are taken in order: hot threads, then replies, then new threads,
						// capped at 21 by the i <= 20 condition. For example, with sizes 10, 8 and
						// 8, indices 0–9 come from hot, 10–17 from replies, and 18–20 map to
						// new-thread items 0–2.
						int sumLists = tSize + rSize + nSize;
						List<Map<String, Object>> thlist = new ArrayList<Map<String, Object>>();
						String threadlistStr = "";
						for (int i = 0; i < sumLists && i <= 20; i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							if (i < tSize) {
								threadlistStr = threadlist.getString(i);
							} else if (i < tSize + rSize) {
								threadlistStr = replyThreadlist.getString(i
										- tSize);
							} else {
								threadlistStr = newThreadlist.getString(i
										- tSize - rSize);
							}
							PostsBean pb = JsonUtil
									.parseJson2Object(threadlistStr,PostsBean.class);

							// isClick records whether this thread's url already has a row in the
							// local forum database.
							if (ForumDBService.queryData(pb.getUrls()) != null) {
								map.put("isClick", true);
							} else {
								map.put("isClick", false);
							}
								
							map.put("pb", pb);
							thlist.add(map);
						}

						// The merged result always has an empty sub-forum list and an empty
						// postdatainfo.
						List<HomeChildren> subforumlist = new ArrayList<HomeChildren>();
						postsData.setPostdatainfo("");
						postsData.setForumlist(thlist);
						postsData.setSubforumlist(subforumlist);
						msg.what = 4;
						msg.obj = postsData;
						handler.sendMessage(msg);
					}
				}
				return 0;
			}
		});
		asyncTask.execute(0);

	}
}
