package com.torvivex.client.task;

import android.content.Context;
import android.os.Handler;

/**
 * 不显示进度的后台任务：只在出错时发2
 */
public class AsyncTaskNoProgress<Params, Progress, Result> extends UserTask<Params, Progress, Result> {

	private Handler mHandler;

	public AsyncTaskNoProgress(Context context, Handler handler) {
		super(context);
		mHandler = handler;
	}

	@Override
	protected void onErrorHandle(Context context, Exception e) {
		mHandler.sendEmptyMessage(2);
	}
}
