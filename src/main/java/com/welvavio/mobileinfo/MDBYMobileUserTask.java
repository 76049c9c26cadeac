package com.welvavio.mobileinfo;

import android.content.Context;

import com.torvivex.client.task.UserTask;

/**
 * 手机信息模块的后台任务，由UserTask执行
 */
public abstract class MDBYMobileUserTask<Params, Progress, Result> extends UserTask<Params, Progress, Result> {

	public interface TaskCallback<Params, Progress, Result> {
		public Result call(MDBYMobileUserTask<Params, Progress, Result> task, Params... params) throws Exception;
	}

	public MDBYMobileUserTask(Context context) {
		super(context);
	}

	public void registerCallback(final TaskCallback<Params, Progress, Result> callback) {
		super.registerCallback(new UserTask.TaskCallback<Params, Progress, Result>() {

			@Override
			public Result call(UserTask<Params, Progress, Result> task, Params... params) throws Exception {
				return callback.call(MDBYMobileUserTask.this, params);
			}
		});
	}
}
