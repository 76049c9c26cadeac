package com.torvivex.client.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Context;

import com.torvivex.client.Await;
import com.torvivex.client.listener.DownloadListener;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.standin.StandinServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update check against the product server: a newer version is kept and offered, then downloaded. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateStatusTest implements DownloadListener {

	private volatile boolean needUpdate;
	private volatile File downloaded;

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		StandinServer server = StandinServer.start();
		Context context = RuntimeEnvironment.getApplication();
		CheckUpdateStatus status = new CheckUpdateStatus(context, this);

		server.update.put("versionCode", "1"); // the app's own version
		status.checkUpdate();
		awaitTaskEnd();
		assertFalse(needUpdate);

		server.update.put("versionCode", "2");
		status.checkUpdate();
		Await.until(() -> needUpdate);
		assertEquals(server.update.get("content"), CommonUtil.getUpdateData(context).getContent());

		status.downAPKFile();
		Await.until(() -> downloaded != null);
		assertEquals("torvivex-" + server.update.get("versionName") + ".apk", downloaded.getName());
	}

	/** a background task posts its end to the main looper */
	private void awaitTaskEnd() throws InterruptedException {
		shadowMainLooper().idle();
		long end = System.currentTimeMillis() + 10000;
		while (shadowMainLooper().isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		shadowMainLooper().idle();
	}

	public void onPreDownload() {
	}

	public void onDownloadSize(long totalSize, long downloadSize) {
	}

	public void onDownloaded(File file) {
		downloaded = file;
	}

	public void onError() {
	}

	public void onNeedUpdate() {
		needUpdate = true;
	}

	public void onOpenNewApplication() {
	}
}
