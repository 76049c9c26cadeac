/*
 * Loads the forum index, a list of categories each holding child forums, for the home screen,
 * serving the cache first and reporting through a Handler. initData looks up the cached response
 * keyed by the formatted URL. A usable entry is converted and sent as message 4, followed by a
 * background refresh if it was not cached today. Otherwise it falls back to getNewData inside the
 * same task. getNewData posts the request, checks the status and login sign, saves the cookie,
 * sends the converted list and rewrites the cache. Handler codes are 4 for data, 4102 and 4103 for
 * login sign "0" and "2" with the server message, 4104 for an empty list, 5 for status "1" with
 * its msg, and 2 for any other failure.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.CatAndForumList;
import com.torvivex.client.bean.HomeBean;
import com.torvivex.client.bean.HomeChildren;
import com.torvivex.client.bean.HomeDataBean;
import com.torvivex.client.bean.HomeListBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.http.DataService;
import com.torvivex.client.task.AsyncTaskNoProgress;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.AppInfoUtil;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.JsonUtil;
import com.torvivex.client.util.TimeUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeService {
	/**
	 * Used for URL config, the version code, cookies and task creation.
	 */
	private Context mContext;
	
	public HomeService(Context c){
		this.mContext = c;
	}
	
	/**
	 * The template is filled with the web type and the app version code; the result is also the
	 * cache key, so a new version code misses the old cache.
	 */
	private String getUrl(){
		return MessageFormat.format(TorvivexConfig.getUrlPath(mContext,"forumindexPath"), 
				TorvivexConfig.getWebType(),AppInfoUtil.getVersionCode(mContext));
	}
	
	public void initData(final Handler handler){
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,Integer[] params) throws Exception {
				String url = getUrl();
				CacheBean cBean = (CacheBean) ForumDBService.queryData(url);
				if (cBean != null){
					String response = cBean.getJsonData();
					if (response != null && !"".equals(response) && !"null".equals(response)){
						HomeBean homeBean = JsonUtil.parseJson2Object(response,HomeBean.class);
						if (homeBean != null && "0".equals(homeBean.getStatus())){
							HomeDataBean homeDataBean = homeBean.getData();
							Message msg1 = handler.obtainMessage();
							String permission = homeDataBean.getMessage();
							String loginsign = homeDataBean.getLoginsign();
							// The login sign is checked before the list, and both the cached path
							// and the network path send the same codes with the server message as
							// obj.
							if ("0".equals(loginsign)) {
								msg1.what = 4102;
								msg1.obj = permission;
								handler.sendMessage(msg1);
								return 0;
							} else if ("2".equals(loginsign)) {
								msg1.what = 4103;
								msg1.obj = permission;
								handler.sendMessage(msg1);
								return 0;
							}
							List<HomeListBean> homeListBean = homeDataBean.getForumlist();
							// A cached entry with a missing or empty list falls through to a
							// network fetch.
							if (homeListBean != null && homeListBean.size() >0){
								CatAndForumList catAndForumList = transData(homeListBean);
								Message msg2 = handler.obtainMessage();
								msg2.what = 4;
								msg2.obj = catAndForumList;
								handler.sendMessage(msg2);
								//判断缓存时间
								if(!TimeUtil.isToday(cBean.getCacheTime())){
									updateCache(handler);
								}
								return 0;
							}
						}
					}
				}
				// Reached when there is no cache, the text is empty, or the status is not "0"; the
				// request then runs on this task's thread.
				getNewData(handler,url);
				return 0;
			}
		});
		asyncTask.execute(0);
	}
	
	/**
	 * Same network fetch as the fallback in initData, run as its own background task.
	 */
	public void updateCache(final Handler handler){
		AsyncTaskNoProgress asyncTask = new AsyncTaskNoProgress(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,Integer[] params) throws Exception {
				String url = getUrl();
				getNewData(handler, url);
				return 0;
			}
		});
		asyncTask.execute(0);
	}
	
	/**
	 * Runs synchronously on the calling thread; both callers above invoke it inside their task
	 * bodies.
	 */
	public void getNewData(final Handler handler,final String url){
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("url", TorvivexConfig.getWebUrl());
		// The stored cookie is sent, and it is replaced only after a non-empty list arrives.
		postParams.put("cookie", CommonUtil.getCookie(mContext));
		HomeBean homeBean = DataService.postData(url, HomeBean.class, postParams);
		if (homeBean != null && "0".equals(homeBean.getStatus())){
			HomeDataBean homeDataBean = homeBean.getData();
			Message msg1=handler.obtainMessage();
			String permission = homeDataBean.getMessage();
			String loginsign = homeDataBean.getLoginsign();
			if ("0".equals(loginsign)) {
				msg1.what = 4102;
				msg1.obj = permission;
				handler.sendMessage(msg1);
				return;
			} else if ("2".equals(loginsign)) {
				msg1.what = 4103;
				msg1.obj = permission;
				handler.sendMessage(msg1);
				return;
			}
			List<HomeListBean> homeListBean = homeDataBean.getForumlist();
			if (homeListBean != null && homeListBean.size() >0){
				CommonUtil.saveCookie(mContext, homeBean.getCookie());
				CatAndForumList catAndForumList = transData(homeListBean);
				if(catAndForumList!=null){
					Message msg2=handler.obtainMessage();
					msg2.what = 4;
					msg2.obj = catAndForumList;
					handler.sendMessage(msg2);
					
					// The cache is written only after a successful non-empty response, under the
					// URL as cid; its millisecond cacheTime is what TimeUtil.isToday checks.
					CacheBean cBean = new CacheBean();
					cBean.setCid(url);
					cBean.setJsonData(homeBean.toString());
					cBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
					cBean.setType("home");
					ForumDBService.insertData(cBean);
				}
			}else if(homeListBean != null && homeListBean.size() == 0){
				Message msg = handler.obtainMessage();
				msg.what =4104;
				handler.sendMessage(msg);
				return;
			}else{
				// A null forum list is treated as a generic failure.
				handler.sendEmptyMessage(2);
			}
		}else if ( homeBean != null && "1".equals(homeBean.getStatus())){
			Message msg3 = handler.obtainMessage();
			msg3.what=5;
			msg3.obj = homeBean.getMsg();
			handler.sendMessage(msg3);
		}else{
			handler.sendEmptyMessage(2);
		}
	}
	
	/**
	 * Group i's children are stored at childs index i, with an empty list added when a category
	 * has none, so the indexes stay aligned. For two categories where the first has three forums
	 * and the second none, groups has size 2 and childs is [[three maps], []].
	 */
	public CatAndForumList transData(List<HomeListBean> homeList){
		List<Map<String, String>> groups=new ArrayList<Map<String,String>>();
		List<List<Map<String, String>>> childs=new ArrayList<List<Map<String,String>>>();
		CatAndForumList  catAndForumList = new CatAndForumList(groups, childs);
		for (int i = 0; i < homeList.size(); i++){
			HomeListBean hBean =homeList.get(i);
			Map<String, String> group = new HashMap<String, String>();
			// Group maps use keys g and urls; child maps use title, urls and todayposts.
			group.put("g", hBean.getTitle());
			group.put("urls", hBean.getUrls());
			groups.add(group );
			
			List<HomeChildren> chilList =hBean.getChildrens();
			List<Map<String, String>> childMapList = new ArrayList<Map<String,String>>();
			if (chilList != null && chilList.size() > 0){
				for (int j = 0; j < chilList.size(); j++){
					HomeChildren chilBean = chilList.get(j);
					Map<String, String> childMap = new HashMap<String, String>();
					childMap.put("title", chilBean.getTitle());
					childMap.put("urls", chilBean.getUrls());
					childMap.put("todayposts", chilBean.getTodayposts());
					childMapList.add(childMap);
				}
			}
			childs.add(childMapList);
		}
		// These are the same lists already passed to the constructor.
		catAndForumList.setGroups(groups);
		catAndForumList.setChilds(childs);
		return catAndForumList;
	}
}
