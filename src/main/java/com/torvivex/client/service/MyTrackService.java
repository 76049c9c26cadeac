/*
 * Runs ForumDBService.queryTableData() on a background task and reports the outcome to the
 * caller's Handler as a message: what 4 with the list as obj, or what 6 when no rows came back.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;

import java.util.List;

public class MyTrackService {

	private Context mContext = null;

	public MyTrackService(Context c) {
		this.mContext = c;
	}

	public void initData(final Handler handler) {

		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(mContext,
				handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {

				List<PostsBean> data = ForumDBService.queryTableData();

				// Null and empty results are treated alike, so the handler gets 6 with no obj and
				// never an empty list.
				if (data == null || data.size() < 1) {

					Message msg2 = handler.obtainMessage();
					msg2.what = 6;
					handler.sendMessage(msg2);
					return 0;
				}

				Message msg2 = handler.obtainMessage();
				msg2.what = 4;
				msg2.obj = data;
				handler.sendMessage(msg2);
				return 0;
			}
		});
		// The results reach the caller only through handler messages, because call returns 0 in
		// both branches.
		asyncTask.execute(0);
	}
}
