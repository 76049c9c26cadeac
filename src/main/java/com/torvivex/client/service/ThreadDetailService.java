/*
 * Fetches one forum thread through a relay endpoint on a background task and reports the outcome
 * to a Handler as numeric message codes. getData builds the endpoint from config and posts the
 * thread url with the stored cookie. It saves any returned cookie and flattens the JSON into one
 * list of ThreadDetailBean rows: per post, a header row, then a row for each "block" entry and
 * each "message" entry, each tagged with an item type. Non-gif images are also gathered into one
 * list for the whole page. Results leave only through sendMsg, and setCancle clears the handler so
 * later results are dropped.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;

import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.bean.PageInfo;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.bean.PostDetialDataBean;
import com.torvivex.client.bean.PostDetialListBean;
import com.torvivex.client.bean.ThreadDetailBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.HttpDataUtil;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.AppInfoUtil;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.JsonUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadDetailService {

	private Context mContext = null;
	/**
	 * Rewritten in place the first time "&amp;" is decoded, so a later getData call sees the
	 * decoded form.
	 */
	private String url;
	private Handler handler = null;
	private AsyncTaskWithHandler asyncTask = null;
	/**
	 * Once true, sendMsg posts nothing.
	 */
	private boolean isCancle = false;

	public ThreadDetailService(Context c, String u, Handler h) {
		mContext = c;
		url = u;
		handler = h;
	}

	/**
	 * Each call builds and starts a new task and replaces asyncTask; the response is handled
	 * entirely inside the callback.
	 */
	public void getData() {

		asyncTask = new AsyncTaskWithHandler(mContext, handler);

		asyncTask
				.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

					@Override
					public Integer call(
							UserTask<Integer, Void, Integer> task,
							Integer[] params) throws Exception {
						// The configured path is a MessageFormat pattern: {0} receives the web
						// type and {1} the app version code.
						String urlPath = MessageFormat.format(TorvivexConfig
								.getUrlPath(mContext, "threadDisplayPath"),
								TorvivexConfig.getWebType(),
								AppInfoUtil.getVersionCode(mContext));
						HashMap<String, String> postParams = new HashMap<String, String>();

						// Turns HTML-escaped ampersands back into real separators, e.g.
						// "t.php?tid=5&amp;page=2" becomes "t.php?tid=5&page=2", so the query
						// reaches the server as separate parameters.
						if (url.contains("&amp;")) {
							url = url.replace("&amp;", "&");
						}
						postParams.put("url", url);
						postParams.put("cookie",
								CommonUtil.getCookie(mContext));
						String result = HttpDataUtil.postDataWithCookie(
								urlPath, postParams);

						// A null or empty response sends what 2. A missing key makes org.json
						// throw, so that exception leaves call instead of sending 2.
						if (result != null && !"".equals(result)) {
							// get cookie and save cookie
							JSONObject topObject = new JSONObject(result);
							// Only status "0" counts as success; any other status sends what 2.
							if (topObject != null
									&& "0".equals(topObject.getString("status"))) {
								// The cookie from each successful response replaces the stored one
								// before the data is read.
								if (topObject.getString("cookie") != null) {
									CommonUtil.saveCookie(mContext,
											topObject.getString("cookie"));
								}
								JSONObject object = topObject
										.getJSONObject("data");
								// loginsign picks the outcome: "0" sends 4102 and "2" sends 4103,
								// both with the server message. Any other non-empty value parses
								// the thread, and an empty value sends 2.
								if (object != null
										&& object.getString("loginsign") != null
										&& !"".equals(object
												.getString("loginsign"))) {
									String loginsign = object
											.getString("loginsign");
									String permission;
									if ("0".equals(loginsign)) {
										permission = object
												.getString("message");
										sendMsg(4102, permission);
									} else if ("2".equals(loginsign)) {
										permission = object
												.getString("message");
										sendMsg(4103, permission);
									} else {
										JSONArray forummsginfoList = object
												.getJSONArray("forummsginfo");
										// At least one post is required; an empty forummsginfo
										// array sends what 2.
										if (forummsginfoList != null
												&& forummsginfoList.length() >= 1) {
											PostDetialDataBean data = new PostDetialDataBean();
											PostDetialListBean bean = new PostDetialListBean();

											bean.setFavoriteUrl(object
													.getString("favoriteUrl"));
											bean.setTitle(object
													.getString("title"));
											// contentlist is the flat row list in display order.
											// Item types: 0 post header; 4, 5, 6 block text,
											// image, gif; 1, 2, 3 message text, image, gif.
											List<ThreadDetailBean> contentlist = new ArrayList<ThreadDetailBean>();
											ImgListBean imgListBeans = new ImgListBean();
											List<PostDetailTypeBean> imgList = new ArrayList<PostDetailTypeBean>();
											JSONObject forummsginfoObject;
											ThreadDetailBean threadDetailBean;

											JSONObject obj;
											// Trace: a post whose block holds one text entry and
											// whose message holds a text entry and a ".jpg" entry
											// yields rows of types 0, 4, 1, 2 in that order, and
											// the jpg's typeBean is added to imgList.
											for (int i = 0; i < forummsginfoList
													.length(); i++) {
												forummsginfoObject = forummsginfoList
														.getJSONObject(i);
												// The header row carries only post metadata and has
												// no typeBean.
												ThreadDetailBean threadBean = new ThreadDetailBean();
												threadBean
														.setItemType(0);
												threadBean
														.setAuthor(forummsginfoObject
																.getString("author"));
												threadBean
														.setAvatarUrl(forummsginfoObject
																.getString("avatarUrl"));
												threadBean
														.setUserSpaceUrl(forummsginfoObject
																.getString("userSpaceUrl"));
												threadBean
														.setTitle(forummsginfoObject
																.getString("title"));
												threadBean
														.setUrls(forummsginfoObject
																.getString("urls"));
												threadBean
														.setDateline(forummsginfoObject
																.getString("dateline"));
												threadBean
														.setReplyUrl(forummsginfoObject
																.getString("replyUrl"));
												threadBean
														.setNofollowUrl(forummsginfoObject
																.getString("nofollowUrl"));
												threadBean
														.setFloor(forummsginfoObject
																.getString("floor"));

												contentlist.add(threadBean);
												JSONArray blockList = forummsginfoObject
														.getJSONArray("block");

												for (int k = 0; k < blockList
														.length(); k++) {
													// Block rows copy the post metadata except
													// userSpaceUrl, which only header and message rows
													// receive.
													threadDetailBean = new ThreadDetailBean();
													threadDetailBean
															.setAuthor(forummsginfoObject
																	.getString("author"));
													threadDetailBean
															.setAvatarUrl(forummsginfoObject
																	.getString("avatarUrl"));
													threadDetailBean
															.setTitle(forummsginfoObject
																	.getString("title"));
													threadDetailBean
															.setUrls(forummsginfoObject
																	.getString("urls"));
													threadDetailBean
															.setDateline(forummsginfoObject
																	.getString("dateline"));
													threadDetailBean
															.setReplyUrl(forummsginfoObject
																	.getString("replyUrl"));
													threadDetailBean
															.setNofollowUrl(forummsginfoObject
																	.getString("nofollowUrl"));
													threadDetailBean
															.setFloor(forummsginfoObject
																	.getString("floor"));
													obj = blockList
															.getJSONObject(k);
													PostDetailTypeBean typeBean = new PostDetailTypeBean();
													// msgType 0 is HTML text, rendered to plain text and
													// trimmed; msgType 1 is an image url. For any other
													// msgType the row keeps no item type and an empty
													// typeBean, but it is still added.
													if (obj != null
															&& obj.getInt("msgType") == 0) {
														threadDetailBean
																.setItemType(4);
														Spanned msg = Html
																.fromHtml(obj
																		.getString("msg"));
														typeBean.setImgType(obj
																.getInt("imgType"));
														typeBean.setMsg(msg
																.toString()
																.trim());
														typeBean.setMsgType(obj
																.getInt("msgType"));

													} else if (obj != null
															&& obj.getInt("msgType") == 1) {
														typeBean.setImgType(obj
																.getInt("imgType"));
														typeBean.setMsg(obj
																.getString("msg"));
														typeBean.setMsgType(obj
																.getInt("msgType"));
														// A url ending in "gif" gets type 6 and stays out of
														// imgList; any other image gets type 5 and joins
														// imgList.
														if (obj
																.getString("msg") != null
																&& obj.getString(
																		"msg")
																		.endsWith(
																				"gif")) {
															threadDetailBean
																	.setItemType(6);
														} else {
															threadDetailBean
																	.setItemType(5);
															imgList.add(typeBean);

														}
													}
													threadDetailBean
															.setPdTypeBean(typeBean);
													contentlist
															.add(threadDetailBean);
												}
												// Message entries mirror the block handling but use
												// types 1, 2, 3, and their text is not trimmed.
												JSONArray messageList = forummsginfoObject
														.getJSONArray("message");
												ThreadDetailBean threadDetailBean1;
												for (int j = 0; j < messageList
														.length(); j++) {
													threadDetailBean1 = new ThreadDetailBean();
													threadDetailBean1
															.setAuthor(forummsginfoObject
																	.getString("author"));
													threadDetailBean1
															.setAvatarUrl(forummsginfoObject
																	.getString("avatarUrl"));
													threadDetailBean1
															.setUserSpaceUrl(forummsginfoObject
																	.getString("userSpaceUrl"));
													threadDetailBean1
															.setTitle(forummsginfoObject
																	.getString("title"));
													threadDetailBean1
															.setUrls(forummsginfoObject
																	.getString("urls"));
													threadDetailBean1
															.setDateline(forummsginfoObject
																	.getString("dateline"));
													threadDetailBean1
															.setReplyUrl(forummsginfoObject
																	.getString("replyUrl"));
													threadDetailBean1
															.setNofollowUrl(forummsginfoObject
																	.getString("nofollowUrl"));
													threadDetailBean1
															.setFloor(forummsginfoObject
																	.getString("floor"));
													obj = messageList
															.getJSONObject(j);
													PostDetailTypeBean typeBean1 = new PostDetailTypeBean();
													if (obj != null
															&& obj.getInt("msgType") == 0) {

														threadDetailBean1
																.setItemType(1);
														Spanned msg = Html
																.fromHtml(obj
																		.getString("msg"));
														typeBean1.setImgType(obj
																.getInt("imgType"));
														typeBean1.setMsg(msg
																.toString());
														typeBean1.setMsgType(obj
																.getInt("msgType"));
													} else if (obj != null
															&& obj.getInt("msgType") == 1) {
														typeBean1.setImgType(obj
																.getInt("imgType"));
														typeBean1.setMsg(obj
																.getString("msg"));
														typeBean1.setMsgType(obj
																.getInt("msgType"));
														// Gifs become type 3 and are left out of imgList;
														// other images become type 2 and are appended to it.
														if (obj
																.getString("msg") != null
																&& obj.getString(
																		"msg")
																		.endsWith(
																				"gif")) {
															threadDetailBean1
																	.setItemType(3);
														} else {
															threadDetailBean1
																	.setItemType(2);
															imgList.add(typeBean1);
														}
													}
													threadDetailBean1
															.setPdTypeBean(typeBean1);
													contentlist
															.add(threadDetailBean1);
												}
											}
											// imgList spans every post, so its order is the order
											// in which images appear across the whole page.
											imgListBeans.setImgList(imgList);
											bean.setImgList(imgListBeans);
											bean.setForummsginfo(contentlist);
											// pageinfo arrives as a JSON string that JsonUtil maps
											// onto PageInfo.
											PageInfo pageinfo = JsonUtil
													.parseJson2Object(
															object.getString("pageinfo"),
															PageInfo.class);
											bean.setPageinfo(pageinfo);
											data.setData(bean);
											// What 4 carries the assembled PostDetialDataBean to
											// the handler.
											sendMsg(
													4,
													data);
										} else {
											sendMsg(
													2,
													null);
										}
									}
								} else {
									sendMsg(2,
											null);
								}
							} else {
								sendMsg(2, null);
							}
						} else {
							sendMsg(2, null);
						}
						// The result is always 0; the outcome travels only in the messages sent
						// above.
						return 0;
					}

				});

		asyncTask.execute(0);
	}

	/**
	 * Reads the handler into a local once, so the check and the send both use the same reference.
	 * Nothing is posted after cancellation or once the handler is gone.
	 */
	private void sendMsg(int msgWhat, Object obj) {
		Handler h = handler; // setCancle may drop the handler meanwhile
		if (!isCancle && h != null) {
			Message msg = h.obtainMessage();
			msg.what = msgWhat;
			msg.obj = obj;
			h.sendMessage(msg);
		}
	}

	/**
	 * @return whether the async task is cancelled
	 */
	public boolean isCancle() {
		return isCancle;
	}

	/**
	 * set async task is cancle and drop the handler
	 * 
	 * @param isCancle
	 *            the cancel flag
	 */
	public void setCancle(boolean isCancle) {
		// Every call clears handler and asyncTask, even when passed false, so this instance posts
		// no further messages.
		this.isCancle = isCancle;
		handler = null;
		asyncTask = null;
		System.gc();
	}

}
