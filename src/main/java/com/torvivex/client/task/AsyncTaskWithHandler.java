package com.torvivex.client.task;

import android.content.Context;
import android.os.Handler;

/**
 * 通知界面的后台任务：开始发1，完成发3，出错发2
 */
public class AsyncTaskWithHandler<Params, Progress, Result> extends UserTask<Params, Progress, Result> {

	private Handler mHandler;

	public AsyncTaskWithHandler(Context context) {
		super(context);
	}

	public AsyncTaskWithHandler(Context context, Handler handler) {
		super(context);
		mHandler = handler;
	}

	@Override
	protected void onTaskPrepare() {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onTaskFinished(Context context, Result result) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(3);
		}
	}

	@Override
	protected void onErrorHandle(Context context, Exception e) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(2);
		}
	}
}
