/*
 * Clears the app's cached data in a background task tied to the caller's Handler. First it deletes
 * the forum records in ForumDBService, then it cleans application data, including the picture and
 * photo directories on external storage.
 */
package com.torvivex.client.service;

import android.content.Context;
import android.os.Handler;

import com.torvivex.client.config.Global;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.manager.DataCleanManager;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;

public class SetUpService {
	private Context mContext;

	public SetUpService(Context c) {
		mContext = c;
	}

	public void clearCache(final Handler handler){
		AsyncTaskWithHandler<Integer, Void, Integer> asyncTask = new AsyncTaskWithHandler<Integer, Void, Integer>(mContext, handler);
		asyncTask.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {

			@Override
			public Integer call(UserTask<Integer, Void, Integer> task,
					Integer[] params) throws Exception {
				// The database rows are removed before the files, all in the same task. The
				// callback returns 0 and sends no Handler message of its own.
				ForumDBService.delete();
				DataCleanManager.cleanApplicationData(mContext,
						FileManager.getTorvivexSDDirPath(Global.PIC_PATH),
						FileManager.getTorvivexSDDirPath(Global.PHO_PATH));
				return 0;
			}
		});
		asyncTask.execute(0);
	}

}
