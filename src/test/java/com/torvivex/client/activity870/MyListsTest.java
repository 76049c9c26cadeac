package com.torvivex.client.activity870;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.Await;
import com.torvivex.client.bean.MyFavForumListBean;
import com.torvivex.client.bean.PostsBean;
import com.torvivex.client.config.AppConfig;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.image.loader.BasicAsyncImgLoader;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.service.MyFavThreadService;
import com.torvivex.standin.StandinServer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user's lists: favourites, posts, replies, tracks, messages and notices, and the search. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

	@After
	public void closeDB() {
		AppConfig.getInstance().closeDB();
	}

	static <T extends Activity> T start(Class<T> screen) throws Exception {
		StandinServer.start();
		AppConfig.getInstance().openDB(RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** the thread titles a list of PostsBean rows shows */
	static List<String> titles(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof PostsBean) {
				titles.add(((PostsBean) adapter.getItem(i)).getTitle());
			}
		}
		return titles;
	}

	/** the threads of which the user wrote the first post (posts) or a later one (replies) */
	static Set<String> written(String user, boolean replies) throws Exception {
		Set<String> subjects = new HashSet<String>();
		for (StandinServer.Topic t : StandinServer.start().threads) {
			for (int i = replies ? 1 : 0; i < (replies ? t.posts.size() : 1); i++) {
				if (t.posts.get(i).author.equals(user)) {
					subjects.add(t.subject);
				}
			}
		}
		return subjects;
	}

	@Test
	public void favouritesAreListedOneOpensAndOneIsRemoved() throws Exception {
		StandinServer standin = StandinServer.start();
		MainTest.logIn("alice");
		standin.user("alice").favourites.clear();
		for (int tid = 1; tid <= 2; tid++) {
			StandinServer.Fav fav = new StandinServer.Fav();
			fav.favid = 100 + tid;
			fav.tid = tid;
			fav.time = "2013-05-10 10:00";
			standin.user("alice").favourites.add(fav);
		}
		MyFavActivity favs = start(MyFavActivity.class);
		ListView list = (ListView) favs.findViewById(R.id.myinfo_list);
		Await.until(() -> titles(list).size() == 2);
		assertEquals(List.of(standin.topic(1).subject, standin.topic(2).subject), titles(list));

		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(favs).getNextStartedActivity();
		assertEquals(ThreadDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(((PostsBean) list.getAdapter().getItem(1)).getUrls(), open.getStringExtra("urls"));

		// a long press removes the second one; the list comes again without it
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		Await.until(() -> titles(list).size() == 1);
		assertEquals(List.of(standin.topic(1).subject), titles(list));
		assertEquals(1, standin.user("alice").favourites.size());
		assertEquals(View.GONE, favs.findViewById(R.id.load_layout).getVisibility());

		// two removed at once: both go
		StandinServer.Fav again = new StandinServer.Fav();
		again.favid = 103;
		again.tid = 2;
		standin.user("alice").favourites.add(again);
		List<PostsBean> rows = new ArrayList<PostsBean>();
		for (String favid : new String[] { "101", "103" }) {
			rows.add(new PostsBean());
			rows.get(rows.size() - 1).setDelValue(favid);
		}
		MyFavForumListBean all = new MyFavForumListBean();
		all.setDelPostUrl(TorvivexConfig.getWebUrl() + "home.php?mod=spacecp&ac=favorite&op=delete&type=all");
		new MyFavThreadService(favs).del(new Handler(Looper.getMainLooper()), all, rows);
		Await.until(() -> standin.user("alice").favourites.isEmpty());
	}

	@Test
	public void myPostsAndMyRepliesAfterTheLoginListTheUsersThreads() throws Exception {
		MyPostActivity posts = start(MyPostActivity.class);
		MyReplyActivity replies = Robolectric.buildActivity(MyReplyActivity.class).setup().get();
		View hint = posts.findViewById(R.id.login_hint);
		View replyHint = replies.findViewById(R.id.login_hint);
		Await.until(() -> hint.getVisibility() == View.VISIBLE && replyHint.getVisibility() == View.VISIBLE);
		hint.performClick();
		ShadowActivity.IntentForResult login = shadowOf(posts).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		MainTest.logIn("alice");
		shadowOf(posts).receiveResult(login.intent, Activity.RESULT_OK, null);
		ListView postList = (ListView) posts.findViewById(R.id.myinfo_list);
		Await.until(() -> titles(postList).size() > 0);
		assertEquals(written("alice", false), new HashSet<String>(titles(postList)));
		assertEquals(View.GONE, hint.getVisibility());

		replyHint.performClick();
		shadowOf(replies).receiveResult(shadowOf(replies).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		ListView replyList = (ListView) replies.findViewById(R.id.myinfo_list);
		Await.until(() -> titles(replyList).size() > 0);
		assertEquals(View.GONE, replyHint.getVisibility());
		assertEquals(written("alice", true), new HashSet<String>(titles(replyList)));
		replyList.performItemClick(null, 1, 0);
		assertEquals(titles(replyList).get(0), shadowOf(replies).getNextStartedActivity().getStringExtra("postTitle"));
		replies.findViewById(R.id.btn_left).performClick();
		assertTrue(replies.isFinishing());

		// a new account has no replies: the empty view
		StandinServer.User dave = new StandinServer.User();
		dave.uid = 99;
		dave.username = "dave";
		StandinServer.start().users.add(dave);
		MainTest.logIn("dave");
		MyReplyActivity none = Robolectric.buildActivity(MyReplyActivity.class).setup().get();
		TextView empty = (TextView) none.findViewById(R.id.load_tv);
		Await.until(() -> none.getString(R.string.load_empty_tv).equals(empty.getText().toString()));
		assertEquals(none.getString(R.string.mypos_nothing), ShadowToast.getTextOfLatestToast());
		StandinServer.start().users.remove(dave);
	}

	@Test
	public void aThreadReadFromAForumShowsInMyTracks() throws Exception {
		PostsListActivity forum = ReadTest.open(PostsListActivity.class, "mod=forumdisplay&fid=2");
		ListView threads = (ListView) forum.findViewById(R.id.posts_listview);
		Await.until(() -> StartTest.titles(threads).size() > 0);
		String read = StartTest.titles(threads).get(0);
		threads.performItemClick(threads.getAdapter().getView(2, null, threads), 2, 0);
		String urls = shadowOf(forum).getNextStartedActivity().getStringExtra("urls");

		MyTrackActivity tracks = Robolectric.buildActivity(MyTrackActivity.class).setup().get();
		ListView list = (ListView) tracks.findViewById(R.id.mytrack_list);
		Await.until(() -> titles(list).size() > 0);
		assertEquals(List.of(read), titles(list));
		list.performItemClick(null, 0, 0);
		assertEquals(urls, shadowOf(tracks).getNextStartedActivity().getStringExtra("urls"));
	}

	static int avatarWidth(ListView list, int row) {
		ImageView avatar = (ImageView) list.getChildAt(row).findViewById(R.id.my_msg_person_img);
		return avatar.getDrawable().getIntrinsicWidth();
	}

	@Test
	public void aNoticeOpenedFromMyMessagesIsNoLongerUnread() throws Exception {
		StandinServer standin = StandinServer.start();
		MainTest.logIn("alice");
		StandinServer.Note notice = standin.notices.get(0);
		notice.read = false;
		AppConfig.getInstance().openDB(RuntimeEnvironment.getApplication());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		View badge = main.findViewById(R.id.msg_count);
		// back on the main screen (laid out), it asks for the notices again
		controller.pause().stop().restart().start().resume();
		Await.until(() -> badge.getVisibility() == View.VISIBLE);

		// a second reply from bob: both rows show his avatar once it is loaded
		StandinServer.Note again = new StandinServer.Note();
		again.to = "alice";
		again.from = "bob";
		again.tid = 1;
		again.title = "bob 回复了您的帖子 " + standin.topic(1).subject;
		standin.messages.add(again);
		BasicAsyncImgLoader.myGc();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppConfig.getInstance().createCacheFloder(main);
		Await.until(() -> new File(FileManager.getTorvivexSDDirPath("/tmp")).exists());
		main.findViewById(R.id.use_message).performClick();
		MyMsgActivity messages = Robolectric.buildActivity(MyMsgActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView replies = (ListView) messages.findViewById(R.id.base_list);
		Await.until(() -> replies.getAdapter() != null);
		standin.messages.remove(again);
		Await.until(() -> avatarWidth(replies, 0) == 48 && avatarWidth(replies, 1) == 48);
		assertEquals(View.GONE, messages.findViewById(R.id.load_layout).getVisibility());
		messages.findViewById(R.id.my_msg_notice).performClick();
		ListView notices = (ListView) ((ViewGroup) messages.findViewById(R.id.my_msg_fling_view)).getChildAt(1);
		Await.until(() -> notices.getAdapter() != null);
		notices.performItemClick(null, 0, 0);
		Intent open = shadowOf(messages).getNextStartedActivity();
		assertEquals(NoticeActivity.class.getName(), open.getComponent().getClassName());

		NoticeActivity detail = Robolectric.buildActivity(NoticeActivity.class, open).setup().get();
		TextView content = (TextView) detail.findViewById(R.id.notice_content);
		Await.until(() -> content.getText().length() > 0);
		assertEquals(notice.message, content.getText().toString());
		assertEquals(notice.title, ((TextView) detail.findViewById(R.id.notice_title)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.load_layout).getVisibility());
		assertTrue(notice.read);

		controller.pause().stop().restart().start().resume();
		Await.until(() -> badge.getVisibility() == View.GONE);
	}

	@Test
	public void aSearchFindsThreadsByAWordOfTheirTitlesPageByPageAndRefusesAnEmptyWord() throws Exception {
		StandinServer standin = StandinServer.start();
		List<StandinServer.Topic> added = new ArrayList<StandinServer.Topic>();
		for (int i = 0; i < 6; i++) {
			StandinServer.Topic t = new StandinServer.Topic();
			t.tid = 900 + i;
			t.fid = 6;
			t.subject = "Gradle question " + i;
			StandinServer.Post p = new StandinServer.Post();
			p.pid = 900 + i;
			p.author = "bob";
			p.time = "2013-05-1" + i + " 10:00";
			p.message = "?";
			t.posts.add(p);
			added.add(t);
		}
		standin.threads.addAll(added);
		try {
			SearchActivity search = start(SearchActivity.class);
			EditText word = (EditText) search.findViewById(R.id.title_edit);
			ListView list = (ListView) search.findViewById(R.id.custom_listview);
			word.setText("  ");
			search.findViewById(R.id.btn_right).performClick();
			assertEquals(search.getString(R.string.search_no_input), ShadowToast.getTextOfLatestToast());
			assertFalse(list.getAdapter() != null && titles(list).size() > 0);

			word.setText("gradle");
			search.findViewById(R.id.btn_right).performClick();
			Await.until(() -> titles(list).size() == 5);
			list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
			Await.until(() -> titles(list).size() > 5);
			Set<String> subjects = new HashSet<String>();
			added.forEach(t -> subjects.add(t.subject));
			assertEquals(6, titles(list).size());
			assertEquals(subjects, new HashSet<String>(titles(list)));

			search.findViewById(R.id.btn_left).performClick();
			assertTrue(search.isFinishing());
		} finally {
			standin.threads.removeAll(added);
		}
	}
}
