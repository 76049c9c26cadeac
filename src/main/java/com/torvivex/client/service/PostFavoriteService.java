/*
 * Adds a post to the user's favorites in two server round trips on one background task.
 * postFavorite fetches the favorite form for the post's favorite URL, and if the server reports a
 * logged-in session it calls saveFavoriteThread to submit that form's fields. Both requests carry
 * the stored cookie and go to paths from TorvivexConfig formatted with the web type. initService
 * must run first, since both methods read the singleton's shared mContext, and every outcome
 * reaches the caller only as a Handler message code.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.FavoriteDetialDataBean;
import com.torvivex.client.bean.FavoriteFormDateBean;
import com.torvivex.client.bean.PostDetialDataBean;
import com.torvivex.client.bean.PostMsgDataBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.DataService;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.LogUtil;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 
 * 添加收藏
 *
 */
public class PostFavoriteService {
	private PostFavoriteService() {
		
	}
	
	/**
	 * Set only by initService and null until then.
	 */
	private Context mContext;
	
	private static final PostFavoriteService instance = new PostFavoriteService();
	
	public static PostFavoriteService getInstance() {
		return instance;
	}
	
	/**
	*初始化数据
	*@param c 上下文
	*/
	public void initService(Context c) {
		this.mContext = c;
	}
	
	/**
	 * 
	 * 加载收藏数据,下载收藏表单
	 */
	public void postFavorite(final Handler handler, final PostDetialDataBean postDetialDataBean) {
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>(){

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				HashMap<String, String> hm=new HashMap<String, String>();
				hm.put("url",postDetialDataBean.getData().getFavoriteUrl());
				hm.put("cookie",CommonUtil.getCookie(mContext));
				String urlPath=MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "favoritePath"),TorvivexConfig.getWebType());
				FavoriteDetialDataBean favoriteDetialDataBean = DataService.postData(urlPath, FavoriteDetialDataBean.class, hm);
				
				// A missing response or a status other than "0" sends 2. Otherwise loginsign picks
				// the branch: "1" saves the returned cookie and submits the form on this same task
				// thread, "0" sends 9, and any other value sends 4096 with the server message.
				if(favoriteDetialDataBean==null||!"0".equals(favoriteDetialDataBean.getStatus())){
					handler.sendEmptyMessage(2);
				}else if ("1".equals(favoriteDetialDataBean.getData().getLoginsign())) {
					//加载表单成功，开始提交收藏主题
					CommonUtil.saveCookie(mContext,favoriteDetialDataBean.getCookie());
					FavoriteFormDateBean  favoriteFormDateBean= favoriteDetialDataBean.getData().getFavoriteFormDateBean();
					saveFavoriteThread(handler, favoriteFormDateBean);
				} else if("0".equals(favoriteDetialDataBean.getData().getLoginsign())) {
					// 未登录
					Message msg = handler.obtainMessage();
					msg.what = 9;
					handler.sendMessage(msg);
				} else {
					//交互失败
					Message msg = handler.obtainMessage();
					msg.what = 4096;
					msg.obj=favoriteDetialDataBean.getData().getMessage();
					handler.sendMessage(msg);
				}
				
				return 0;
			}
			
		});
		asyncTask.execute(new Integer[] { 0 });
	}

	/**
	 * 保存收藏，提交收藏表单
	 * @param handler
	 * @param favoriteFormDateBean
	 */
	public void saveFavoriteThread(final Handler handler,final FavoriteFormDateBean favoriteFormDateBean) {
		HashMap<String, String> hm=new HashMap<String, String>();
		// The description is always sent empty. The charset saved earlier through CommonUtil is
		// sent as webcharset.
		hm.put("description", "");
		hm.put("favoritesubmit",favoriteFormDateBean.getFavoritesubmit());
		hm.put("formhash",favoriteFormDateBean.getFormhash());
		hm.put("url",favoriteFormDateBean.getActionUrl());
		hm.put("referer",favoriteFormDateBean.getReferer());
		hm.put("cookie",CommonUtil.getCookie(mContext));
		hm.put("webcharset",CommonUtil.getWebcharset(mContext));
		String urlPath=MessageFormat.format(TorvivexConfig.getUrlPath(mContext, "dofavoritePath"),TorvivexConfig.getWebType());
		PostMsgDataBean postMsg=DataService.postData(urlPath, PostMsgDataBean.class, hm);
		LogUtil.i("PostMsgDataBean", String.valueOf(postMsg));
		// Same status check as the form fetch: failure sends 2, success "1" sends 7, and any other
		// value sends 8 with the server's failure text as obj.
		if (postMsg==null||!"0".equals(postMsg.getStatus())) {
			handler.sendEmptyMessage(2);
		}else if("1".equals(postMsg.getData().getSuccess())){
			//收藏成功
			handler.sendEmptyMessage(7);
		} else {
			//收藏失败
			Message msg=handler.obtainMessage();
			msg.obj=postMsg.getData().getFailMsg();
			msg.what=8;
			handler.sendMessage(msg);
		}
		
	}

}
