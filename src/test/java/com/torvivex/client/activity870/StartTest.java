package com.torvivex.client.activity870;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torvivex.client.Await;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.config.AppConfig;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.service.TailService;
import com.torvivex.client.util.LogUtil;
import com.torvivex.standin.StandinServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app from its launcher against the stand-in and prints what the main screen lists:
 * mvn -B -q test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void closeDB() {
		AppConfig.getInstance().closeDB();
	}

	/** the splash's 2 s, then the activity it started */
	private static <T extends Activity> T next(final Activity from, Class<T> expected) {
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** the categories and forums the forum list shows */
	static List<String> forums(Activity main) {
		ExpandableListAdapter adapter = ((ExpandableListView) main.findViewById(R.id.home_expandableListView)).getExpandableListAdapter();
		List<String> list = new ArrayList<String>();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			list.add(((Map<?, ?>) adapter.getGroup(g)).get("g") + ":");
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				list.add("  " + ((Map<?, ?>) adapter.getChild(g, c)).get("title"));
			}
		}
		return list;
	}

	/** the thread titles a thread list shows */
	static List<String> titles(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Map) {
				titles.add(((PostsBean) ((Map<?, ?>) adapter.getItem(i)).get("pb")).getTitle());
			}
		}
		return titles;
	}

	@Test
	public void firstStartShowsTheGuideThenTheMainScreenAndALaterStartTheCover() throws Exception {
		final StandinServer standin = StandinServer.start();
		final int logs = standin.logs.size(), devices = standin.devices.size();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LogUtil.e("StartTest", "a log line for the upload");
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		GuideActivity guide = next(splash, GuideActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guide_pager);
		assertEquals(3, pages.getAdapter().getCount());
		pages.setCurrentItem(2);
		guide.findViewById(R.id.guide_view_3).performClick();
		MainActivity main = next(guide, MainActivity.class);

		Await.until(() -> forums(main).size() > 0);
		System.out.println("Forums:\n" + String.join("\n", forums(main)));
		main.findViewById(R.id.btn_right).performClick();
		ListView hot = (ListView) main.findViewById(R.id.right_list);
		Await.until(() -> titles(hot).size() > 0);
		System.out.println("Hot threads:\n" + String.join("\n", titles(hot)));

		// the start-up work reached the stand-in: log upload, mobile info, cover, post tail, CDN address
		Await.until(() -> standin.logs.size() > logs && standin.devices.size() > devices
				&& ForumDBService.queryData(TorvivexConfig.getTorvivexPath("coverPath")) != null
				&& TailService.getInstance().getTail() != null
				&& !"".equals(main.getSharedPreferences("cdn", 0).getString("cdn_path", ""))
				&& "true".equals(splash.getPreferences(0).getString("isSend", "")));
		assertTrue(standin.logs.get(logs).get("log").contains("a log line for the upload"));

		// a later start shows the downloaded cover; a slide goes on to the main screen
		SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
		CoverActivity cover = next(later, CoverActivity.class);
		ImageView coverImg = (ImageView) cover.findViewById(R.id.cover_img);
		assertNotNull(((BitmapDrawable) coverImg.getDrawable()).getBitmap());
		View coverLayout = cover.findViewById(R.id.cover_layout);
		long now = SystemClock.uptimeMillis();
		coverLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
		coverLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 20, 300, 0));
		assertEquals(MainActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
		assertEquals("the mobile info goes up once", devices + 1, standin.devices.size());
	}

	@Test
	public void theGuideShownAgainFromSettingsGoesBackToThem() throws Exception {
		SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
		settings.findViewById(R.id.new_guide).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(ShowGuideActivity.class.getName(), intent.getComponent().getClassName());
		ShowGuideActivity guide = Robolectric.buildActivity(ShowGuideActivity.class, intent).setup().get();
		((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(2);
		guide.findViewById(R.id.guide_view_3).performClick();
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
	}
}
