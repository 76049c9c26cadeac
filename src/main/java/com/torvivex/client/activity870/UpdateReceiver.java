/*
 * Handles update broadcasts keyed by the int extra "action_id". For 4097 it looks at the top
 * running task. If that task's base activity is from this app, the intent is re-sent to
 * UpdateDialogActivity; otherwise UpdateService is started with op 3. For 4098 it opens
 * MainActivity with that id. Other values are ignored.
 */
package com.torvivex.client.activity870;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvivex.client.util.LogUtil;

import java.util.List;

public class UpdateReceiver extends BroadcastReceiver
{

	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		LogUtil.e("UpdateReceiver", "onReceive");
		Intent mIntent;
		int action_id = intent.getIntExtra("action_id", 0);
		switch (action_id)
		{
			case 4097:
				ActivityManager mActivityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				String packagename = context.getPackageName();
				List<ActivityManager.RunningTaskInfo> taskList = mActivityManager
						.getRunningTasks(1);
				if (taskList != null && taskList.size() > 0)
				{
					ActivityManager.RunningTaskInfo running = taskList.get(0); // 通过取得当前最上面的activity。
					if (packagename.equals(running.baseActivity
							.getPackageName()))
					{
						// NEW_TASK is needed to start an activity from a receiver context. The
						// received intent is reused, so its extras reach the dialog.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setClass(context, UpdateDialogActivity.class);
						context.startActivity(intent);
					}
					else
					{
						openUpdateNotification(context);
					}
				}
				else
				{
					openUpdateNotification(context);
				}
				break;
			case 4098:
				mIntent = new Intent(context, MainActivity.class);
				mIntent.putExtra("action_id",
						4098);
				LogUtil.e("UpdateReceiver--action_id", "action_id=0x1002");
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
				break;
			default:
				break;
		}
	}

	public void openUpdateNotification(Context context)
	{
		Intent mIntent = new Intent(context, UpdateService.class);
		mIntent.putExtra("op", 3);
		context.startService(mIntent);
	}

}
