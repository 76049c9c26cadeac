package com.torvivex.client.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务：回调在工作线程中执行，结果回到主线程
 */
public abstract class UserTask<Params, Progress, Result> {

	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

	protected Context mContext;
	private TaskCallback<Params, Progress, Result> mCallback;

	public interface TaskCallback<Params, Progress, Result> {
		public Result call(UserTask<Params, Progress, Result> task, Params... params) throws Exception;
	}

	public UserTask(Context context) {
		mContext = context;
	}

	public void registerCallback(TaskCallback<Params, Progress, Result> callback) {
		mCallback = callback;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final UserTask<Params, Progress, Result> execute(Params... params) {
		// 原始类型的任务execute(0)传来Object[]，而回调按Integer[]接收：按元素类型重建数组
		if (params.length > 0 && params[0] != null && params.getClass() == Object[].class) {
			params = (Params[]) Arrays.copyOf(params, params.length, (Class) Array.newInstance(params[0].getClass(), 0).getClass());
		}
		final Params[] taskParams = params;
		onTaskPrepare();
		final Handler handler = new Handler(Looper.getMainLooper());
		sExecutor.execute(new Runnable() {

			@Override
			public void run() {
				Result result = null;
				Exception error = null;
				try {
					result = mCallback.call(UserTask.this, taskParams);
				} catch (Exception e) {
					error = e;
				}
				final Result taskResult = result;
				final Exception taskError = error;
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (taskError != null) {
							onErrorHandle(mContext, taskError);
						} else {
							onTaskFinished(mContext, taskResult);
						}
					}
				});
			}
		});
		return this;
	}

	/** 任务开始前，在调用线程中执行 */
	protected void onTaskPrepare() {
	}

	/** 任务完成，在主线程中执行 */
	protected void onTaskFinished(Context context, Result result) {
	}

	/** 任务出错，在主线程中执行 */
	protected void onErrorHandle(Context context, Exception e) {
	}
}
