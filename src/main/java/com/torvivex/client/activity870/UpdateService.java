/*
 * An Android service that drives an app update flow, chosen by the integer "op" extra of each
 * start intent: 1 checks for an update, 2 downloads the package, 3 posts a tap-to-update
 * notification, and 4 opens the new application with a passed Throwable. CheckUpdateStatus reports
 * back through the DownloadListener callbacks. These rebuild or refresh a single notification with
 * id 123 to show progress, success with an install intent, or an error with a retry. The static
 * status is 1 while a download runs and 0 otherwise, and it gates ops 1 and 3.
 */
package com.torvivex.client.activity870;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.torvivex.client.listener.DownloadListener;
import com.torvivex.client.update.CheckUpdateStatus;
import com.torvivex.client.util.LogUtil;

import java.io.File;

public class UpdateService extends Service implements DownloadListener
{
	
	private NotificationManager nManager=null;
	private Notification notification=null;
	private RemoteViews rView=null;
	private  PendingIntent pIntent=null;
	private Intent intent=null;
	/**
	 * Last percentage shown, so progress callbacks re-notify only when the whole percent changes.
	 */
	private int prog=0;
	/**
	 * Public and static, so the value is shared across instances; it is reset to 0 on create,
	 * destroy, finish and error.
	 */
	public static int status=0;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		status = 0;
	}
	

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		if(intent != null){
			Bundle bundle =intent.getExtras();
			if(bundle != null)
			{
				int op =bundle.getInt("op");
				switch (op) {
				
				
				case 1:
					// While a download is running, no new update check is started.
					if(status != 1){
						new CheckUpdateStatus(this,this).checkUpdate();
					}
					break;
				case 2:
					new CheckUpdateStatus(this,this).downAPKFile();
					break;
				case 3:
					if(status != 1)
						openUpdateNotification();
					break;
				case 4:
					LogUtil.e("UpdateService---0x004", "------------------0x004--------------------------");
					// Reads whatever the sender stored under "Throwable"; it is null if the key is
					// absent.
					Throwable ex = (Throwable) bundle.getSerializable("Throwable");
					new CheckUpdateStatus(this,this).openNewApplication(ex);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		status = 0;
	}
	
	private void openUpdateNotification(){
		nManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.flags =Notification.FLAG_AUTO_CANCEL;
		notification.icon=R.drawable.bbsicon;
		rView = new RemoteViews(getPackageName(), R.layout.update_notification);
		intent=new Intent(this,UpdateService.class);
		// Tapping this notification restarts the service with op 2, which starts the download.
		intent.putExtra("op", 2);
		pIntent=PendingIntent.getService(this,0, intent, 0);
		rView.setViewVisibility(R.id.load_pb, View.GONE);
		rView.setViewVisibility(R.id.load_hint, View.VISIBLE);
		rView.setTextViewText(R.id.load_hint,getString(R.string.update_tis_click_to_update));
		notification.contentView=rView;
		notification.contentIntent=pIntent;
		nManager.notify(123, notification);
	}

	/**
	 * Needs openUpdateNotification or onPreDownload to have set rView, notification, nManager and
	 * pIntent first.
	 */
	private void updateLoadView(int progress,String progressTxt){
		rView.setProgressBar(R.id.load_pb, 100,progress, false);
		rView.setTextViewText(R.id.load_tv, progressTxt);
		notification.contentView=rView;
		notification.contentIntent=pIntent;
		nManager.notify(123, notification);
	}

	@Override
	public void onPreDownload()
	{
		status = 1;
		prog = 0;
		nManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.flags =Notification.FLAG_AUTO_CANCEL;
		notification.icon=R.drawable.bbsicon;
		rView = new RemoteViews(getPackageName(), R.layout.update_notification);
		intent=new Intent(this,UpdateService.class);
		// This intent carries no op, so a tap during the download reaches the default branch and
		// does nothing.
		pIntent=PendingIntent.getService(this,0, intent, 0);
		updateLoadView(0,"0%");
	}

	@Override
	public void onDownloadSize(long totalByte, long currentByte)
	{
		status = 1;
		// The product is computed in long before the cast, e.g. 512 of 2048 bytes gives 51200/2048
		// = 25; a totalByte of 0 throws ArithmeticException.
		int prog= (int) ((currentByte*100)/totalByte);
		if(prog!= this.prog){
			updateLoadView(prog,prog+"%");
		}
		this.prog=prog;
	}

	@Override
	public void onDownloaded(File file)
	{
		status = 0;
		prog=0;
		rView.setViewVisibility(R.id.load_pb,View.GONE);
		rView.setViewVisibility(R.id.load_hint,View.VISIBLE);
		rView.setTextViewText(R.id.load_tv,100+"%");
		rView.setTextViewText(R.id.load_hint,getString(R.string.load_apk_success));
		// The content intent now opens the downloaded file as an APK for installation;
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service.
		intent=new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		pIntent=PendingIntent.getActivity(this,0, intent, 0);
		notification.contentView=rView;
		notification.contentIntent=pIntent;
		nManager.notify(123, notification);
	}
	
	@Override
	public void onError()
	{
		status = 0;
		prog=0;
		rView.setViewVisibility(R.id.load_pb,View.GONE);
		rView.setViewVisibility(R.id.load_hint,View.VISIBLE);
		rView.setTextViewText(R.id.load_hint,getString(R.string.load_apk_error));
		notification.flags =Notification.FLAG_AUTO_CANCEL;
		// Reuses the service intent from onPreDownload and adds op 2, so a tap retries the
		// download; FLAG_UPDATE_CURRENT makes the matching PendingIntent take the new extra.
		pIntent=PendingIntent.getService(this,0, intent.putExtra("op", 2), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentView=rView;
		notification.contentIntent=pIntent;
		nManager.notify(123, notification);
		
	}

	@Override
	public void onNeedUpdate()
	{
		// UpdateReceiver acts on the action_id value; 4097 is sent when an update is needed.
		Intent intent = new Intent(this, UpdateReceiver.class);
		intent.putExtra("action_id", 4097);
		sendBroadcast(intent);
	}

	@Override
	public void onOpenNewApplication()
	{
		LogUtil.e("UpdateService---onOpenNewApplication", "--------------onOpenNewApplication------------------");
		Intent mIntent = new Intent(this, UpdateReceiver.class);
		mIntent.putExtra("action_id", 4098);
		sendBroadcast(mIntent);
	}
}
