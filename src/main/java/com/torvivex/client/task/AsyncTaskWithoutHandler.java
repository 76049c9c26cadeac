package com.torvivex.client.task;

import android.content.Context;

/**
 * 不通知界面的后台任务
 */
public class AsyncTaskWithoutHandler<Params, Progress, Result> extends UserTask<Params, Progress, Result> {

	public AsyncTaskWithoutHandler(Context context) {
		super(context);
	}
}
