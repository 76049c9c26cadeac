/*
 * Fetches the signed-in user's favourite threads and deletes one or several of them. Each method
 * runs its request in a background AsyncTaskWithHandler and reports back only through Message
 * codes posted to the caller's Handler. Both methods build a POST request from a configured path
 * template filled in with the web type, and send the stored cookie. They save the cookie the
 * server returns once the reply has status "0". The caller's Handler must branch on the what codes
 * each method sends.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.DelMyFavForumDataBean;
import com.torvivex.client.bean.MyFavForumDataBean;
import com.torvivex.client.bean.MyFavForumListBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.DataService;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

public class MyFavThreadService {
	/**
	 * Used for config lookups and cookie storage; set once by the constructor.
	 */
	private Context mContext = null;

	public MyFavThreadService(Context c) {
		this.mContext = c;
	}

	/**
	 * Posts the site URL and cookie to the favourites endpoint. A null reply or any status other
	 * than "0" sends what 2. Otherwise loginsign "0" sends what 5 with the server message, and
	 * loginsign "1" with a non-null thread list sends what 4 carrying the whole data bean, not
	 * just the list. Any other loginsign sends nothing.
	 */
	public void initData(final Handler mHandler) {

		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext,
				mHandler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				String urlPath = MessageFormat.format(
						TorvivexConfig.getUrlPath(mContext, "myFavThreadPath"),
						TorvivexConfig.getWebType());

				HashMap<String, String> postParams = new HashMap<String, String>();

				postParams.put("url", TorvivexConfig.getWebUrl());
				postParams.put("cookie", CommonUtil.getCookie(mContext));

				MyFavForumDataBean data = DataService.postData(urlPath,
						MyFavForumDataBean.class, postParams);

				if (data == null || !"0".equals(data.getStatus())) {
					mHandler.sendEmptyMessage(2);
					return 0;
				}

				// The refreshed cookie is persisted before branching, so later requests reuse it
				// whatever the loginsign turns out to be.
				CommonUtil.saveCookie(mContext, data.getCookie());

				Message msg = mHandler.obtainMessage();

				/*
				 * 登陆失效
				 */
				if ("0".equals(data.getData().getLoginsign())) {
					msg.what = 5;
					msg.obj = data.getData().getMessage();
					mHandler.sendMessage(msg);
				} else if ("1".equals(data.getData().getLoginsign())
						&& data.getData().getThreadlist() != null) {
					msg.what = 4;
					msg.obj = data.getData();
					mHandler.sendMessage(msg);
				}

				return 0;
			}
		});
		asyncTask.execute(0);

	}

	/**
	 * myFavForumListBean supplies the formhash and the batch delete URL, and postsBeans supplies
	 * the entries to remove. A null reply or a status other than "0" sends what 6. On success, the
	 * data's success flag "1" sends what 9 and "0" sends what 16, both carrying the server
	 * message.
	 */
	public void del(final Handler mHandler, final MyFavForumListBean myFavForumListBean,
			final List<PostsBean> postsBeans) {
		
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext,
				mHandler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				String urlPath = MessageFormat.format(
						TorvivexConfig.getUrlPath(mContext, "delfavoritePath"),
						TorvivexConfig.getWebType());
				
				HashMap<String, String> postParams = new HashMap<String, String>();
				
				// A single entry posts to its own delete URL with its handle key. An empty list
				// matches neither branch, so the request goes out with an empty parameter map.
				if(postsBeans.size()==1){
					PostsBean postsBean = postsBeans.get(0);
					
					postParams.put("url", postsBean.getDelPostUrl());
					postParams.put("cookie", CommonUtil.getCookie(mContext));
					String handlekey = postsBean.getHandleKey();
					postParams.put("handlekey", handlekey);
					postParams.put("deletesubmit", "true");
					postParams.put("formhash", myFavForumListBean.getFormhash());
				}
				if(postsBeans.size()>1){
					String baseStr = "mdbyfavorite[]";
					
					postParams.put("url", myFavForumListBean.getDelPostUrl());
					postParams.put("cookie", CommonUtil.getCookie(mContext));
					postParams.put("formhash", myFavForumListBean.getFormhash());
					postParams.put("delfavorite", "true");
					// Each entry gets its own indexed form key. Three entries give
					// mdbyfavorite[0], mdbyfavorite[1] and mdbyfavorite[2], each mapped to that
					// entry's delete value.
					for(int i=0; i < postsBeans.size(); i++ ){
						String key = baseStr.replace("[]", "[" + i + "]");
						String value = postsBeans.get(i).getDelValue();
						postParams.put(key, value);
					}
				}

				DelMyFavForumDataBean data = DataService.postData(urlPath,
						DelMyFavForumDataBean.class, postParams);

				Message msg;
				if (data == null) {
					mHandler.sendEmptyMessage(6);
					return 0;
				}

				if (!"0".equals(data.getStatus())) {
					mHandler.sendEmptyMessage(6);
					return 0;
				}

				CommonUtil.saveCookie(mContext, data.getCookie());
				msg = new Message();
				if ("1".equals(data.getStatus())) {
					msg.what = 8;
					msg.obj = data.getMsg();
					mHandler.sendMessage(msg);
				} else {

					// A success value other than "1" or "0" sends no message at all.
					if("1".equals(data.getData().getSuccess())){
						msg.what = 9;
						msg.obj = data.getData().getMessage();
						mHandler.sendMessage(msg);
					}else if("0".equals(data.getData().getSuccess())){
						msg.what = 16;
						msg.obj = data.getData().getMessage();
						mHandler.sendMessage(msg);
					}
				}

				return 0;
			}
		});

		asyncTask.execute(0);

	}
}
