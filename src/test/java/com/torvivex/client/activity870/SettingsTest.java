package com.torvivex.client.activity870;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvivex.client.Await;
import com.torvivex.client.config.AppConfig;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.manager.ThemeResManagerTest;
import com.torvivex.standin.StandinServer;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Skins, settings (text size, cache, about, quit), the update check with its download, the restart after a crash. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@After
	public void closeDB() {
		AppConfig.getInstance().closeDB();
	}

	/** the theme singletons keep the app of the test that made them */
	@Before
	@After
	public void forgetTheme() {
		new ThemeResManagerTest().forgetTheme();
	}

	private static int titleBarColor(Activity screen) {
		return ((ColorDrawable) screen.findViewById(R.id.title_bar).getBackground()).getColor();
	}

	@Test
	public void aSkinRecoloursTheOpenScreensAndTheDefaultComesBack() throws Exception {
		StandinServer standin = StandinServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = MainTest.startMain();
		main.findViewById(R.id.skin_icon).performClick();
		SkinActivity skins = Robolectric.buildActivity(SkinActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		int yellow = main.getResources().getColor(R.color.titlebar_back);
		int green = (int) Long.parseLong(standin.skins.get("green").colors.get("titlebar_back").substring(1), 16);
		assertEquals(yellow, titleBarColor(skins));

		// the first tap downloads the skin, the second puts it on
		GridView grid = (GridView) skins.findViewById(R.id.skin_grid);
		grid.performItemClick(null, 3, 3);
		Await.until(() -> "主题下载成功".equals(ShadowToast.getTextOfLatestToast()));
		grid.performItemClick(null, 3, 3);
		Await.until(() -> titleBarColor(skins) == green);
		assertEquals(green, titleBarColor(main));

		grid.performItemClick(null, 0, 0);
		Await.until(() -> titleBarColor(skins) == yellow);
		assertEquals(yellow, titleBarColor(main));
	}

	@Test
	public void theTextSizeReachesAThreadTheCacheEmptiesAboutShowsTheVersionAndQuitLeaves() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = MainTest.startMain();
		main.findViewById(R.id.myset).performClick();
		SetActivity settings = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		// a tap near the end of the size bar snaps to large
		SeekBar size = (SeekBar) settings.findViewById(R.id.set_word_size);
		long now = SystemClock.uptimeMillis();
		size.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, size.getWidth() - 20, 5, 0));
		size.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, size.getWidth() - 20, 5, 0));
		assertEquals(94, size.getProgress());

		// a thread opened from the hot list (now in the reading history) shows its title large
		main.findViewById(R.id.btn_right).performClick();
		ListView hot = (ListView) main.findViewById(R.id.right_list);
		Await.until(() -> StartTest.titles(hot).size() > 0);
		hot.performItemClick(hot.getAdapter().getView(2, null, hot), 2, 2);
		ThreadDetailActivity thread = Robolectric.buildActivity(ThreadDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		TextView title = (TextView) thread.findViewById(R.id.postlist_top);
		Await.until(() -> title.getText().length() > 0);
		assertEquals(thread.getResources().getDimension(R.dimen.title_h_ts), title.getTextSize(), 0);

		// clearing the cache empties the picture folder and the reading history
		File picture = new File(FileManager.getTorvivexSDDirPath("/pic"), "1");
		picture.getParentFile().mkdirs();
		assertTrue(picture.createNewFile());
		assertEquals(1, ForumDBService.queryTableData().size());
		settings.findViewById(R.id.clear_cache).performClick();
		Await.until(() -> !picture.exists());
		assertEquals(0, ForumDBService.queryTableData().size());

		settings.findViewById(R.id.about_us).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());

		settings.findViewById(R.id.quit_progress).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(shadowOf(settings).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void theMainScreenOffersANewerVersionOnlyAndItsApkIsDownloaded() throws Exception {
		StandinServer standin = StandinServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo inFront = new ActivityManager.RunningTaskInfo();
		inFront.baseActivity = new ComponentName(app, MainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(inFront));

		// the stand-in has the app's own version: the check reads it and offers nothing
		standin.update.put("versionCode", "1");
		MainTest.startMain();
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Await.until(() -> ShadowLog.getLogsForTag("getData->data").size() > 0);
		standin.update.put("versionCode", "2");
		service.startCommand(0, 2);
		Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent offer = shadowOf(app).getNextStartedActivity();
		assertNull(shadowOf(app).getNextStartedActivity());

		UpdateDialogActivity dialog = Robolectric.buildActivity(UpdateDialogActivity.class, offer).setup().get();
		String notes = ((TextView) dialog.findViewById(R.id.update_dialog_content)).getText().toString();
		assertEquals(standin.update.get("content").replace("\n&nbsp;", "\n　  "), notes);
		// the first download cannot write its file: the notification offers a retry, which downloads it
		File apk = new File(FileManager.getTorvivexSDDirPath("/apk"), "torvivex-" + standin.update.get("versionName") + ".apk");
		assertTrue(apk.mkdirs());
		dialog.findViewById(R.id.update_dialog_button_ok).performClick();
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Await.until(() -> hint(shadowOf(notifications).getNotification(123)).equals(app.getString(R.string.load_apk_error)));
		assertTrue(apk.delete());
		service.withIntent(shadowOf(shadowOf(notifications).getNotification(123).contentIntent).getSavedIntent()).startCommand(0, 4);

		// the notification follows the download and then opens the installer
		Await.until(() -> hint(shadowOf(notifications).getNotification(123)).equals(app.getString(R.string.load_apk_success))
				&& Intent.ACTION_VIEW.equals(shadowOf(shadowOf(notifications).getNotification(123).contentIntent).getSavedIntent().getAction()));
		Intent install = shadowOf(shadowOf(notifications).getNotification(123).contentIntent).getSavedIntent();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertTrue(apk.length() > 0);
	}

	/** the line under the progress bar of the update notification */
	private static String hint(Notification notification) {
		Context app = RuntimeEnvironment.getApplication();
		View shown = notification == null ? null : notification.contentView.apply(app, new FrameLayout(app));
		return shown == null ? "" : ((TextView) shown.findViewById(R.id.load_hint)).getText().toString();
	}

	@Test
	public void afterACrashTheMainScreenComesBackWithAHintAndTheLogGoesUp() throws Exception {
		StandinServer standin = StandinServer.start();
		int logs = standin.logs.size();
		Application app = RuntimeEnvironment.getApplication();
		// the launcher installs the handler; an exception escapes to it and the process ends
		Robolectric.buildActivity(SplashActivity.class).setup();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crashed here"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertNull("no update check on this start", shadowOf(app).getNextStartedService());

		UpdateDialogActivity hint = Robolectric.buildActivity(UpdateDialogActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(app.getString(R.string.uncaught_exception_tis), ((TextView) hint.findViewById(R.id.update_dialog_content)).getText().toString());
		hint.findViewById(R.id.update_dialog_button_ok).performClick();
		assertTrue(hint.isFinishing());
		Await.until(() -> standin.logs.size() > logs);
		assertTrue(standin.logs.get(logs).get("log").contains("crashed here"));
	}
}
