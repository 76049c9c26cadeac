/*
 * Keeps a locally cached tail record fetched from the server. getNewTail posts the site URL, uid
 * and tail type to the configured tailPath in a background task with no handler, and stores the
 * result in the database keyed by that same path. getTail later reads that row and parses it back.
 * Because the fetch is not awaited, getTail can still return an older cached value or null right
 * after getNewTail is called.
 */
package com.torvivex.client.service;

import android.content.Context;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.TailBean;
import com.torvivex.client.bean.TailDataBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.http.DataService;
import com.torvivex.client.task.AsyncTaskWithoutHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.JsonUtil;

import java.util.HashMap;

public class TailService {

	/**
	 * Created eagerly when the class loads, so getInstance always returns the same object.
	 */
	private static final TailService instance = new TailService();

	/**
	 * 构造函数私有化
	 */
	private TailService(){
		
	}
	/**
	 * 获取单例
	 * @return
	 */
	public static TailService getInstance(){
		return instance;
	}
	/**
	 * 服务器端读取信息
	 * @param mContext
	 */
	public void getNewTail(Context mContext){
		AsyncTaskWithoutHandler asyncTask = new AsyncTaskWithoutHandler(mContext);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
   			
   			@Override
   			public Integer call(UserTask<Integer, Void, Integer> task,Integer[] params) throws Exception {
   				String tailAddress = TorvivexConfig.getTorvivexPath("tailPath");
   				HashMap<String,String> ajaxs = new HashMap<String,String>();
   				ajaxs.put("url", TorvivexConfig.getWebUrl());
   				ajaxs.put("uid", TorvivexConfig.getUid());
   				ajaxs.put("type", Global.TAIL_TYPE);
   				TailDataBean tempBean = DataService.postData(tailAddress, TailDataBean.class, ajaxs);
   				// Only a response whose data has a non-null adname is cached; otherwise nothing is
   				// written.
   				if(tempBean!=null&&tempBean.getData()!=null&&tempBean.getData().getAdname()!=null){
   					CacheBean cBean = new CacheBean();
   					cBean.setCid(tailAddress);
   					// The bean's toString text is stored as the JSON that getTail later parses
   					// back with JsonUtil.
   					cBean.setJsonData(tempBean.toString());
   					cBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
   					cBean.setType(Global.TAIL);
   					ForumDBService.insertData(cBean);
   				}
   				return 0;
   			}
   		});
   		asyncTask.execute(0);
	}
	
	/**
	 * 从本地缓存读取Tail信息
	 */
	public TailBean getTail(){
		TailBean bean = null;
		CacheBean temCache = (CacheBean) ForumDBService.queryData(TorvivexConfig.getTorvivexPath("tailPath"));
		if(temCache!=null){
			TailDataBean temp = JsonUtil.parseJson2Object(temCache.getJsonData(), TailDataBean.class);
			// Returns null unless adname is non-empty and not the literal text "null"; getNewTail
			// checks only for non-null, so a row can be cached yet never returned.
			if(temp!=null && temp.getData()!=null && temp.getData().getAdname()!=null && !"".equals(temp.getData().getAdname()) && !"null".equals(temp.getData().getAdname())){
				bean = temp.getData();
			}
		}
		return bean;
	}
}
