/*
 * Wraps HttpDataUtil calls so callers get parsed beans instead of raw response text: each request
 * method fetches a body, checks that it is non-empty and hands it to JsonUtil.parseJson2Object,
 * returning null when the body is empty or anything throws. uploadLog instead registers a callback
 * on a background task that posts each file in the app's log folder and deletes the files the
 * server acknowledged.
 */
package com.torvivex.client.http;

import android.content.Context;

import com.torvivex.client.bean.LoginMessageBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.task.AsyncTaskWithoutHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.JsonUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 更改后台数据
 */
public class DataService {

	/**
	 * Parses the response as a JSON object, then parses its "Message" string field as a
	 * LoginMessageBean; a missing "Message" key makes getString throw, which yields null.
	 */
	public static LoginMessageBean postNewThread(String urlPath, HashMap<String, String> paramHashMap) {
		try {
			String result = HttpDataUtil.postDataWithCookie(urlPath, paramHashMap);
			LoginMessageBean messageBean = null;

			if (result != null && !"".equals(result)) {
				JSONObject json = new JSONObject(result);
				String messagestr = json.getString("Message");

				if (messagestr != null && !"".equals(messagestr)) {
					messageBean = JsonUtil.parseJson2Object(messagestr, LoginMessageBean.class);
				}
				if (messageBean != null) {
					return messageBean;
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
	
	public static Object getObjData(String urlPath, Class<?> theBean) {
		try {
			String data = HttpDataUtil.getData(urlPath);
			if (data != null && !"".equals(data)) {
				return JsonUtil.parseJson2Object(data, theBean);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
	
	public static <T> T postData(String urlPath, Class<T> theBean, HashMap<String, String> paramHashMap) {
		try {
			String data = HttpDataUtil.postDataWithCookie(urlPath, paramHashMap);
			if (data != null && !"".equals(data)) {
				return JsonUtil.parseJson2Object(data, theBean);
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
	
	public static void uploadLog(final Context context){
		AsyncTaskWithoutHandler<Integer, Void, Integer> task = new AsyncTaskWithoutHandler<Integer, Void, Integer>(context);
		task.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer[] params) throws Exception {
				int flag = 0;

				// Log files come from the torvivex/log folder under the app's private data
				// directory; a missing or empty folder uploads nothing.
				String log_path = context.getApplicationInfo().dataDir + "/torvivex/log";
				File logdir = new File(log_path);
				if(!logdir.exists()){
					flag = 0;
				}else{
					File[] logs = logdir.listFiles();
					if(logs == null || logs.length < 1){
						flag = 0;
					}else{
						for(File f: logs){
							// A file is deleted only when the server body is exactly "true", so
							// files whose upload failed stay on disk and are sent again by a later
							// uploadLog call.
							String result = HttpDataUtil.upLoadFile(TorvivexConfig.getTorvivexPath("uploadLogPath"), f.getPath());
							if(result != null && "true".equals(result)){
								f.delete();
							}
						}
						flag = 0;
					}
				}
				
				return flag;
			}
		});

		task.execute(new Integer[] { 0 });
	}
}
