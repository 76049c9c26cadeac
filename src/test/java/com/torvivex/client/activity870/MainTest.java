package com.torvivex.client.activity870;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.Await;
import com.torvivex.client.bean.AdBean;
import com.torvivex.client.bean.LoginData;
import com.torvivex.client.config.AppConfig;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.standin.StandinServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its three pages, the forum list, the hot list with its ads, back twice. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@After
	public void closeDB() {
		AppConfig.getInstance().closeDB();
	}

	/** the main screen at once, as after the splash (which opens the database) */
	public static MainActivity startMain() throws Exception {
		StandinServer.start();
		AppConfig.getInstance().openDB(RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** a user logged in, as the login screen leaves it: the forum cookie and the login record */
	public static void logIn(String username) throws Exception {
		StandinServer standin = StandinServer.start();
		Application app = RuntimeEnvironment.getApplication();
		CommonUtil.saveCookie(app, standin.cookie(username));
		LoginData login = new LoginData();
		login.setSuccess("1");
		login.setUsername(username);
		login.setUid("" + standin.user(username).uid);
		CommonUtil.saveLoginInfo(app, login);
	}

	@Test
	public void pagesLoginStateAndBackTwice() throws Exception {
		logIn("alice");
		MainActivity main = startMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.fling_view);
		assertEquals(1, pager.getCurrentItem());
		main.findViewById(R.id.btn_right).performClick();
		assertEquals(2, pager.getCurrentItem());
		main.findViewById(R.id.right_btn_left).performClick();
		main.findViewById(R.id.titlebar_left_block).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals("alice", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
		assertEquals(main.getString(R.string.use_quit_login), ((TextView) main.findViewById(R.id.use_login)).getText().toString());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void theForumListShowsTheForumsAndOneOpensItsThreadList() throws Exception {
		StandinServer standin = StandinServer.start();
		MainActivity main = startMain();
		Await.until(() -> StartTest.forums(main).size() > 0);
		List<String> expected = new ArrayList<String>();
		for (StandinServer.Forum group : standin.forums) {
			for (StandinServer.Forum forum : standin.forums) {
				if (forum == group && "group".equals(group.type) || forum.fup == group.fid && "forum".equals(forum.type)) {
					expected.add(forum == group ? group.name + ":" : "  " + forum.name);
				}
			}
		}
		assertEquals(expected, StartTest.forums(main));

		// the first forum of the first category (fid 2)
		((ExpandableListView) main.findViewById(R.id.home_expandableListView)).performItemClick(null, 1, 0);
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(316, open.requestCode);
		PostsListActivity list = Robolectric.buildActivity(PostsListActivity.class, open.intent).setup().get();
		ListView threads = (ListView) list.findViewById(R.id.posts_listview);
		Await.until(() -> StartTest.titles(threads).size() > 0);
		assertTrue(StartTest.titles(threads).contains(standin.topics(2).get(0).subject));
	}

	@Test
	public void theHotListHasTheAdsOnTopAndCountsAnAdTap() throws Exception {
		StandinServer standin = StandinServer.start();
		MainActivity main = startMain();
		main.findViewById(R.id.btn_right).performClick();
		ListView hot = (ListView) main.findViewById(R.id.right_list);
		Gallery ads = (Gallery) main.findViewById(R.id.recommend_gallery);
		Await.until(() -> StartTest.titles(hot).size() > 0 && ads.getAdapter() != null);
		assertTrue(StartTest.titles(hot).contains(standin.topic(1).subject));
		assertEquals(View.VISIBLE, main.findViewById(R.id.recommend_layout).getVisibility());
		// a row shows the thread's views and replies
		View row = hot.getAdapter().getView(hot.getHeaderViewsCount(), null, hot);
		assertEquals(View.VISIBLE, row.findViewById(R.id.views).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.replies).getVisibility());

		int position = ads.getSelectedItemPosition();
		AdBean ad = (AdBean) ads.getAdapter().getItem(position);
		StandinServer.Ad counted = null;
		for (StandinServer.Ad a : standin.ads) {
			counted = a.adID.equals(ad.getAdID()) ? a : counted;
		}
		int hits = counted.hits;
		assertEquals(ad.getAdTitle(), ((TextView) main.findViewById(R.id.recommend_title)).getText().toString());
		ads.performItemClick(null, position, 0);
		StandinServer.Ad tapped = counted;
		Await.until(() -> tapped.hits == hits + 1);
		// an ad of type 2 is a thread of the forum
		assertEquals("2", ad.getAdType());
		assertEquals(ThreadDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// the header (ad title and dots) is not a thread row: a tap on it opens nothing
		hot.performItemClick(main.findViewById(R.id.recommend_title), 1, 1);
		assertNull(shadowOf(main).getNextStartedActivity());

		// a pull to refresh that brings no threads ends all the same
		List<StandinServer.Topic> threads = new ArrayList<StandinServer.Topic>(standin.threads);
		standin.threads.clear();
		try {
			View refreshing = hot.getAdapter().getView(0, null, hot).findViewById(R.id.head_progressBar);
			// a drag down from the top of the list
			long now = SystemClock.uptimeMillis();
			int[][] moves = { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 100 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 2000 }, { MotionEvent.ACTION_UP, 2000 } };
			for (int[] move : moves) {
				hot.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 10, move[1], 0));
			}
			assertEquals(View.VISIBLE, refreshing.getVisibility());
			Await.until(() -> refreshing.getVisibility() == View.GONE);
		} finally {
			standin.threads.addAll(threads);
		}
	}

	@Test
	public void theForumListOffersARetryWhenTheServerDoesNotAnswer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CommonUtil.saveCDNPath(app, "http://127.0.0.1:1/gateway/");
		MainActivity main = startMain();
		TextView loadText = (TextView) main.findViewById(R.id.load_tv);
		Await.until(() -> main.getString(R.string.load_error_tv).equals(loadText.getText().toString()));
		View retry = main.findViewById(R.id.load_layout);
		assertEquals(View.VISIBLE, retry.getVisibility());

		CommonUtil.saveCDNPath(app, "");
		retry.performClick();
		Await.until(() -> StartTest.forums(main).size() > 0);
		assertEquals(View.GONE, retry.getVisibility());
	}
}
