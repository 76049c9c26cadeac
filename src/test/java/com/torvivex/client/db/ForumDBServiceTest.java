package com.torvivex.client.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvivex.client.Await;
import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.service.MyTrackService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForumDBServiceTest {

	private ForumDB forumDB;

	@Before
	public void open() {
		forumDB = new ForumDB(RuntimeEnvironment.getApplication());
		forumDB.openDB();
	}

	@After
	public void close() {
		forumDB.close();
	}

	private static CacheBean cache(String cid, String json, String time, String type) {
		CacheBean bean = new CacheBean();
		bean.setCid(cid);
		bean.setJsonData(json);
		bean.setCacheTime(time);
		bean.setType(type);
		return bean;
	}

	@Test
	public void cacheRowIsReplacedByCidAndClearedByDelete() {
		ForumDBService.insertData(cache("home-url", "{\"v\":1}", "1", "home"));
		ForumDBService.insertData(cache("home-url", "{\"v\":2}", "2", "home"));

		CacheBean row = (CacheBean) ForumDBService.queryData("home-url");
		assertEquals("{\"v\":2}", row.getJsonData());
		assertEquals("2", row.getCacheTime());
		assertEquals(1, ForumDBService.delete());
		assertNull(ForumDBService.queryData("home-url"));
	}

	@Test
	public void readHistoryReachesTheTrackHandler() {
		ForumDBService.insertData(cache("thread-1", "{\"title\":\"a\"}", "100", "read"));
		ForumDBService.insertData(cache("thread-2", "{\"title\":\"b\"}", "200", "read"));
		ForumDBService.insertData(cache("home-url", "{}", "300", "home"));

		final List<Integer> whats = new ArrayList<Integer>();
		final List<Object> objs = new ArrayList<Object>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				whats.add(msg.what);
				objs.add(msg.obj);
			}
		};
		new MyTrackService(RuntimeEnvironment.getApplication()).initData(handler);
		Await.until(() -> whats.contains(3));

		assertEquals("[1, 4, 3]", whats.toString());
		assertEquals(2, ((List<?>) objs.get(1)).size());
	}
}
