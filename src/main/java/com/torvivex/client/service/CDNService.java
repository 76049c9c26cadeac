/*
 * Fetches the CDN path from the server on a background task and saves it with
 * CommonUtil.saveCDNPath. An empty reply, an unparsable reply or an unusable value makes it wait
 * 10 seconds and ask again, with the same "cdnkey" parameter each time.
 */
package com.torvivex.client.service;

import android.content.Context;

import com.torvivex.client.bean.CDNBean;
import com.torvivex.client.bean.CDNDataBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.http.HttpDataUtil;
import com.torvivex.client.task.AsyncTaskWithoutHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.JsonUtil;

import java.util.HashMap;

public class CDNService {

	private Context mContext;

	public CDNService(Context mContext) {
		this.mContext = mContext;
	}

	public void getCDN() {
		AsyncTaskWithoutHandler mTask = new AsyncTaskWithoutHandler(mContext);
		mTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task, Integer... params) throws Exception {
				HashMap<String, String> postParams = new HashMap<String, String>();
				postParams.put("cdnkey", "newcdn");
				// The loop has no attempt limit; it ends only at the break after a save, or when
				// an exception such as an interrupted sleep leaves call.
				while (true) {
					String json = HttpDataUtil.postDataWithoutCookie(TorvivexConfig.getTorvivexPath("cdnPath"), postParams);
					if (json != null && !"".equals(json)) {
						final CDNDataBean cdnList = JsonUtil.parseJson2Object(json, CDNDataBean.class);
						if (cdnList != null && cdnList.getData() != null && cdnList.getData().getCdn() != null) {
							CDNBean bean = cdnList.getData();
							// Only values longer than 5 characters that are not the string "null"
							// are saved; for example "abc" leads to another try.
							if (!"".equals(bean.getCdn()) && bean.getCdn().length() > 5 && !"null".equals(bean.getCdn())) {
								CommonUtil.saveCDNPath(mContext, bean.getCdn());
							} else {
								Thread.sleep(10 * 1000);
								continue;
							}
						} else {
							Thread.sleep(10 * 1000);
							continue;
						}
					} else {
						Thread.sleep(10 * 1000);
						continue;
					}
					break;
				}
				return 0;
			}
		});
		mTask.execute(0);
	}
}
