/*
 * Loads one forum board page: its thread list, sub-boards and paging info. initService stores the
 * context and two URLs on the singleton and must run before initData. initData posts the board URL
 * and cookie, parses the JSON reply field by field, and sends the Handler either an error or login
 * message, or a PostsDataBean with what 4.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity870.R;
import com.torvivex.client.bean.HomeChildren;
import com.torvivex.client.bean.PageInfo;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.http.HttpDataUtil;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.JsonUtil;
import com.torvivex.client.util.LogUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取板块信息
 */
public class PostService {
	
	private PostService() {
		
	}
	
	/**
	 * Shared by every caller of the singleton; a later initService call replaces these values for
	 * any task that has not yet read them.
	 */
	private Context mContext;
	private String p_url;
	private String c_url;
	private static final PostService instance = new PostService();
	
	public static PostService getInstance() {
		return instance;
	}
	
	/**
	*初始化数据
	*@param c 上下文
	*/
	public void initService(Context c, String parentUrl, String catUrl) {
		this.mContext = c;
		this.p_url = parentUrl;
		this.c_url = catUrl;
	}
	
	public void initData(final Handler handler) {
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				String url = MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "forumDisplayPath"), TorvivexConfig.getWebType());
				LogUtil.d("API", url);
				HashMap<String, String> postParams = new HashMap<String, String>();
				postParams.put("url", c_url);
				postParams.put("cookie", CommonUtil.getCookie(mContext));
				// A null response sends 2; JSON parse errors from the calls below propagate out of
				// call.
				String response = HttpDataUtil.postDataWithCookie(url, postParams);
				if (response == null) {
					handler.sendEmptyMessage(2);
				} else {
					JSONObject jsonObject = new JSONObject(response);
					Message msg = handler.obtainMessage();
					// A status other than "0" sends 5 with the server's msg; otherwise the
					// returned cookie is saved before loginsign is checked.
					if (!"0".equals(jsonObject.getString("status"))) {
						msg.what = 5;
						msg.obj = jsonObject.getString("msg");
						handler.sendMessage(msg);
					} else {
						CommonUtil.saveCookie(mContext, jsonObject.getString("cookie"));
						JSONObject dataObject = jsonObject.getJSONObject("data");
						String loginsign = dataObject.getString("loginsign");
						String message = "";
						// loginsign "0" sends 6 and "2" sends 7, each with the server message. Any
						// other value is treated as a loaded page whose message stays empty.
						if("0".equals(loginsign)){
							 message = dataObject.getString("message");
							 msg.what=6;
							 msg.obj=message;
							 handler.sendMessage(msg);
						} else if ("2".equals(loginsign)) {
							message = dataObject.getString("message");
							msg.what = 7;
							msg.obj = message;
							handler.sendMessage(msg);
						} else {
							PostsDataBean postsData = new PostsDataBean();
							postsData.setLoginsign(loginsign);
							postsData.setMessage(message);
							
							JSONArray forumlistArr = dataObject.getJSONArray("forumlist");
							JSONArray subforumlistArr = dataObject.getJSONArray("subforumlist");
							String postdatainfo = dataObject.getString("postdatainfo");
							PageInfo pageinfo = JsonUtil.parseJson2Object(dataObject.getString("pageinfo"), PageInfo.class);
							
							List<Map<String, Object>> forumlist = new ArrayList<Map<String,Object>>();
							for (int i = 0; i < forumlistArr.length(); i++) {
								Map<String, Object> map = new HashMap<String, Object>();
								String forumlistStr = forumlistArr.getString(i);
								PostsBean pb = JsonUtil.parseJson2Object(forumlistStr, PostsBean.class);
								// isClick is true when ForumDBService returns a row for the
								// thread's URLs and false otherwise; the flag sits beside the
								// parsed bean, which is stored under pb.
								if (ForumDBService.queryData(pb.getUrls()) != null) {
									map.put("isClick", true);
								} else {
									map.put("isClick", false);
								}
								map.put("pb", pb);
								forumlist.add(map);
							}

							List<HomeChildren> subforumlist = new ArrayList<HomeChildren>();
							// When the server lists any sub-boards, an extra first entry titled
							// with the all string and pointing at the parent URL is added. With
							// none, the list stays empty. For example, two sub-boards give a list
							// of three.
							if (subforumlistArr.length() > 0) {
								HomeChildren hc=new HomeChildren();
								hc.setTitle(mContext.getResources().getString(R.string.all));
								hc.setUrls(p_url);
								subforumlist.add(hc);
								for (int i = 0; i < subforumlistArr.length(); i++) {
									String subforumlistStr = subforumlistArr.getString(i);
									HomeChildren hc1 = JsonUtil.parseJson2Object(subforumlistStr, HomeChildren.class);
									subforumlist.add(hc1);
								}
							}
							
							postsData.setPostdatainfo(postdatainfo);
							postsData.setForumlist(forumlist);
							postsData.setSubforumlist(subforumlist);
							postsData.setPageinfo(pageinfo);
							
							msg.what = 4;
							msg.obj  = postsData;
							handler.sendMessage(msg);
						}
					}
				}
				return 0;
			}
		});
		asyncTask.execute(new Integer[] { 0 });
	}

}
