/*
 * Fetches ad lists by type from the server, caches each raw response in the forum database, and
 * hands non-empty lists to callers on a Handler. A single shared instance holds the Context set by
 * initService, which must be called before any method that starts a task. showAdData first
 * delivers a cached list, unless the update is user-requested, and then always chains a network
 * refresh through updateData. getData does the synchronous request and cache write that the
 * background tasks share, and postAdCount reports an ad id to a separate counting endpoint.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.bean.AdBean;
import com.torvivex.client.bean.AdListBean;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.http.DataService;
import com.torvivex.client.task.AsyncTaskWithoutHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.JsonUtil;
import com.torvivex.client.util.TimeUtil;

import java.util.HashMap;
import java.util.List;

public class AdService {
	/**
	 * Eagerly created singleton; mContext is its only state and is replaced on each initService
	 * call.
	 */
	private static final AdService instance = new AdService();

	private Context mContext;

	private AdService() {
	}

	public static AdService getInstance() {
		return instance;
	}

	public void initService(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 获取广告数据
	 */
	public void getAdNewData(final String type) {
		// Fire-and-forget: the list is dropped, but getData still refreshes the cache for later
		// showAdData calls.
		AsyncTaskWithoutHandler mTask = new AsyncTaskWithoutHandler(mContext);
		mTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer... params) throws Exception {
				getData(type);
				return 0;
			}
		});
		mTask.execute(0);
	}

	/**
	 * 获取广告数据
	 */
	public void showAdData(final Handler handler, final boolean isUserUpdate, final String type, final AdDataCallback adDataCallback) {
		AsyncTaskWithoutHandler mTask = new AsyncTaskWithoutHandler(mContext);
		mTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer... params) throws Exception {
				// A user-requested update skips the cache, so only fresh network data reaches the
				// callback.
				if (!isUserUpdate) {
					CacheBean cBean = (CacheBean) ForumDBService.queryData(TorvivexConfig.getTorvivexPath("adPath") + type);
					if (cBean != null) {
						String data = cBean.getJsonData();
						final AdListBean adList = JsonUtil.parseJson2Object(data, AdListBean.class);
						if (adList != null && adList.getData() != null && adList.getData().size() > 0) {
							// The callback runs on the Handler's thread, and it can fire twice per
							// call: once from cache and once after the refresh.
							handler.post(new Runnable() {
								@Override
								public void run() {
									adDataCallback.getAdData(adList);
								}
							});

						}
					}
				}
				// Starts a second background task from inside this one, so the refresh begins only
				// after the cache read is done.
				updateData(handler, adDataCallback, type);
				return 0;
			}
		});
		mTask.execute(0);
	}

	/**
	 * 更新数据
	 */
	public void updateData(final Handler handler, final AdDataCallback adDataCallback, final String type) {
		AsyncTaskWithoutHandler mTask = new AsyncTaskWithoutHandler(mContext);
		mTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer... params) throws Exception {
				final AdListBean adList = getData(type);
				// Null or empty lists produce no callback, so the caller cannot tell a failed
				// request from having no ads.
				if (adList != null && adList.getData() != null && adList.getData().size() > 0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							adDataCallback.getAdData(adList);
						}
					});
				}
				return 0;
			}
		});
		mTask.execute(0);
	}

	/**
	 * Runs on the calling thread and blocks for the request. The cache id is the ad path with the
	 * type appended, the same key showAdData reads.
	 */
	public AdListBean getData(String type) {
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("url", TorvivexConfig.getWebUrl());
		postParams.put("uid", TorvivexConfig.getUid());
		postParams.put("type", type);
		AdListBean adList = DataService.postData(TorvivexConfig.getTorvivexPath("adPath"), AdListBean.class, postParams);
		if (adList != null) {
			CacheBean cBean = new CacheBean();
			cBean.setCid(TorvivexConfig.getTorvivexPath("adPath") + type);
			// The cached text is whatever AdListBean.toString returns, and showAdData reads it
			// back with parseJson2Object.
			cBean.setJsonData(adList.toString());
			// Cache time is stored as epoch milliseconds in string form.
			cBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
			cBean.setType("ad");
			ForumDBService.insertData(cBean);
		}
		return adList;
	}

	/**
	 * 广告打点
	 * 
	 * @param adid
	 */
	public void postAdCount(final String adid) {
		AsyncTaskWithoutHandler mTask = new AsyncTaskWithoutHandler(mContext);
		mTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer... params) throws Exception {
				// The server response is ignored; no class is given to parse it into.
				HashMap<String, String> postParams = new HashMap<String, String>();
				postParams.put("adid", adid);
				postParams.put("uid", TorvivexConfig.getUid());
				DataService.postData(TorvivexConfig.getTorvivexPath("adcountPath"), null, postParams);
				return 0;
			}
		});
		mTask.execute(0);
	}

	/**
	 * Keeps only beans whose begin time is before today and whose end time is after today, by
	 * TimeUtil. It removes from the given list in place, and the i-- keeps the index on the
	 * element that shifted into the removed slot.
	 */
	private List<AdBean> dataFilter(List<AdBean> list) {
		for (int i = 0; i < list.size(); i++) {
			AdBean bean = list.get(i);
			if (!TimeUtil.isBeforeToday(bean.getBeginTime()) || !TimeUtil.isAfterToday(bean.getEndTime())) {
				list.remove(i);
				i--;
			}
		}
		return list;
	}

	public interface AdDataCallback {
		void getAdData(AdListBean adListBean);
	}

}
