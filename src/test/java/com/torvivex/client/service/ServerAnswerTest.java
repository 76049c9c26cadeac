package com.torvivex.client.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torvivex.client.Await;
import com.torvivex.client.bean.PostDetialListBean;
import com.torvivex.client.bean.PostDetialDataBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.bean.PostsDataBean;
import com.torvivex.client.bean.ThreadDetailBean;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.standin.StandinServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server's answers as the services read them and hand them to the screens. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswerTest {

	private StandinServer server;
	private Context context;
	private Handler handler;
	private final Map<Integer, Object> received = new HashMap<Integer, Object>();

	@Before
	public void start() throws Exception {
		server = StandinServer.start();
		context = RuntimeEnvironment.getApplication();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.put(msg.what, msg.obj);
			}
		};
	}

	/** waits for the task's end (3) or failure (2) and returns what came with message 4 */
	private Object answer() {
		Await.until(() -> received.containsKey(3) || received.containsKey(2));
		return received.get(4);
	}

	@Test
	public void forumThreadList() {
		String forum = TorvivexConfig.getWebUrl() + "forum.php?mod=forumdisplay&fid=6&page=1";
		PostService.getInstance().initService(context, forum, forum);
		PostService.getInstance().initData(handler);
		PostsDataBean data = (PostsDataBean) answer();

		List<String> titles = new ArrayList<String>();
		for (Map<String, Object> row : data.getForumlist()) {
			titles.add(((PostsBean) row.get("pb")).getTitle());
		}
		List<String> expected = new ArrayList<String>();
		expected.add(server.topic(9).subject); // the notice on top of every forum
		for (StandinServer.Topic t : server.topics(6)) {
			expected.add(t.subject);
		}
		assertEquals(expected.subList(0, Math.min(expected.size(), server.threadsPerPage)), titles);
		assertEquals(0, data.getSubforumlist().size());
		assertEquals("1", data.getPageinfo().getCurrentPageNum());
	}

	@Test
	public void threadDetail() {
		new ThreadDetailService(context, TorvivexConfig.getWebUrl() + "forum.php?mod=viewthread&amp;tid=1&amp;page=1", handler).getData();
		PostDetialListBean thread = ((PostDetialDataBean) answer()).getData();

		List<String> floors = new ArrayList<String>();
		List<Integer> types = new ArrayList<Integer>();
		for (ThreadDetailBean row : thread.getForummsginfo()) {
			if (row.getItemType() == 0) {
				floors.add(row.getFloor() + " " + row.getAuthor());
			}
			types.add(row.getItemType());
		}
		assertEquals(server.topic(1).subject, thread.getTitle());
		assertEquals("[楼主 alice, 2# bob, 3# carol, 4# alice, 5# bob]", floors.toString());
		// header 0, text 1, picture 2, smiley 3, quoted block 4
		assertEquals("[0, 1, 2, 1, 2, 0, 1, 3, 0, 1, 0, 4, 1, 0, 1]", types.toString());
		assertEquals("周末天气很好，去西湖走了一圈。", thread.getForummsginfo().get(1).getPdTypeBean().getMsg());
		assertEquals(2, thread.getImgList().getImgList().size());
		assertEquals("2", thread.getPageinfo().getTotalPage());
	}
}
