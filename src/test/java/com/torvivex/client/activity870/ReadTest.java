package com.torvivex.client.activity870;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivex.client.Await;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.bean.ThreadDetailBean;
import com.torvivex.client.config.AppConfig;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.db.ForumDBService;
import com.torvivex.client.floatview.FloatMenuItem;
import com.torvivex.client.floatview.FloatMenuView;
import com.torvivex.client.image.loader.BasicAsyncImgLoader;
import com.torvivex.client.image.browse.PhotoView;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.standin.StandinServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Reading the forum: a forum's threads, a thread's floors, its pictures, favourite and share. */
@RunWith(RobolectricTestRunner.class)
public class ReadTest {

	@After
	public void closeDB() {
		AppConfig.getInstance().closeDB();
	}

	/** a forum or a thread at the stand-in's address, opened as a list opens it */
	static <T extends Activity> T open(Class<T> screen, String page) throws Exception {
		StandinServer.start();
		AppConfig.getInstance().openDB(RuntimeEnvironment.getApplication());
		Intent intent = new Intent().putExtra("urls", TorvivexConfig.getWebUrl() + "forum.php?" + page + "&page=1");
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** what a thread shows, a line per row: "author floor", a text, or a picture's address */
	static List<String> floors(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof ThreadDetailBean) {
				View row = adapter.getView(i, null, list);
				TextView name = (TextView) row.findViewById(R.id.personal_name);
				TextView content = (TextView) row.findViewById(R.id.content);
				View picture = row.findViewById(((ThreadDetailBean) adapter.getItem(i)).getItemType() == 3 ? R.id.gif : R.id.img);
				rows.add(name != null ? name.getText() + " " + ((TextView) row.findViewById(R.id.floor)).getText()
						: content != null ? content.getText().toString() : (String) picture.getTag());
			}
		}
		return rows;
	}

	/** a tap on the float menu, then on its item */
	static void floatMenu(Activity thread, int item) {
		ViewGroup menu = (ViewGroup) thread.findViewById(R.id.float_menu_view);
		menu.getChildAt(0).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		menu.getChildAt(item + 1).performClick();
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void aForumPagesRefreshesSwitchesToItsSubForumAndOpensAThread() throws Exception {
		StandinServer standin = StandinServer.start();
		PostsListActivity forum = open(PostsListActivity.class, "mod=forumdisplay&fid=2");
		ListView threads = (ListView) forum.findViewById(R.id.posts_listview);
		Await.until(() -> StartTest.titles(threads).size() == 5);
		TextView title = (TextView) forum.findViewById(R.id.title_image);
		assertEquals(forum.getString(R.string.all), title.getText().toString());

		View more = threads.getAdapter().getView(threads.getAdapter().getCount() - 1, null, threads);
		more.performClick();
		Await.until(() -> StartTest.titles(threads).size() == 8);
		assertTrue(StartTest.titles(threads).containsAll(List.of(standin.topic(1).subject, standin.topic(2).subject)));
		more.performClick();
		assertEquals(forum.getString(R.string.load_over), ((TextView) more.findViewById(R.id.load_more)).getText().toString());
		// a new thread written: the list is pulled to refresh
		forum.findViewById(R.id.btn_right).performClick();
		ShadowActivity.IntentForResult write = shadowOf(forum).getNextStartedActivityForResult();
		assertEquals(PostMsgActivity.class.getName(), write.intent.getComponent().getClassName());
		assertTrue(write.intent.getStringExtra("postdatainfo").endsWith("fid=2"));
		shadowOf(forum).receiveResult(write.intent, Activity.RESULT_OK, null);
		Await.until(() -> StartTest.titles(threads).size() == 5);
		more.performClick();
		Await.until(() -> StartTest.titles(threads).size() == 8);

		title.performClick();
		ListView subForums = (ListView) forum.findViewById(R.id.subforum_list);
		assertEquals(View.VISIBLE, subForums.getVisibility());
		subForums.performItemClick(null, 1, 0);
		Await.until(() -> StartTest.titles(threads).contains(standin.topics(3).get(0).subject));
		assertEquals(standin.forums.get(2).name, title.getText().toString());

		// the last row of the sub-forum; a thread read is recorded for My tracks
		int last = threads.getAdapter().getCount() - 2;
		threads.performItemClick(threads.getAdapter().getView(last, null, threads), last, 0);
		Intent read = shadowOf(forum).getNextStartedActivity();
		assertEquals(ThreadDetailActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(standin.topics(3).get(0).subject, ForumDBService.queryTableData().get(0).getTitle());
		assertEquals(ForumDBService.queryTableData().get(0).getUrls(), read.getStringExtra("urls"));
	}

	/** a forum without threads goes on to its sub-forum; when that has none either, the list says so */
	@Test
	public void aForumAndItsOnlySubForumWithoutThreadsShowTheEmptyView() throws Exception {
		StandinServer standin = StandinServer.start();
		StandinServer.Forum forum = new StandinServer.Forum(), sub = new StandinServer.Forum();
		forum.fid = 7;
		forum.fup = 5;
		forum.type = "forum";
		forum.name = "Kotlin";
		sub.fid = 8;
		sub.fup = 7;
		sub.type = "sub";
		sub.name = "Compose";
		standin.forums.addAll(List.of(forum, sub));
		StandinServer.Topic rules = standin.topics(4).get(0);
		int top = rules.top;
		rules.top = 0;
		try {
			PostsListActivity empty = open(PostsListActivity.class, "mod=forumdisplay&fid=7");
			TextView load = (TextView) empty.findViewById(R.id.load_tv);
			Await.until(() -> empty.getString(R.string.load_empty_tv).equals(load.getText().toString()));
		} finally {
			rules.top = top;
			standin.forums.removeAll(List.of(forum, sub));
		}
	}

	@Test
	public void aThreadPagesJumpsShowsTheAuthorOnlyAndChangesItsTextSize() throws Exception {
		StandinServer standin = StandinServer.start();
		ThreadDetailActivity thread = open(ThreadDetailActivity.class, "mod=viewthread&tid=1");
		ListView list = (ListView) thread.findViewById(R.id.thread_detail_list);
		Await.until(() -> floors(list).size() > 0);
		List<String> page1 = floors(list);
		assertEquals("alice 楼主", page1.get(0));
		assertEquals(standin.topic(1).posts.get(0).message.split("\n")[0], page1.get(1));
		assertTrue(page1.get(2).endsWith("static/xihu1_320x240.jpg"));
		assertTrue(page1.get(7).endsWith("static/smiley/smile.gif"));
		assertTrue(page1.contains("carol 发表于 2013-05-01 11:02\n用的什么相机？"));
		assertFalse(page1.contains("carol 6#"));

		View pageBar = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		pageBar.findViewById(R.id.page_down).performClick();
		Await.until(() -> floors(list).contains("carol 6#"));
		assertEquals(page1, floors(list).subList(0, page1.size()));
		assertEquals("第 2 页", ShadowToast.getTextOfLatestToast());
		assertEquals("2/2", ((TextView) pageBar.findViewById(R.id.page_number)).getText().toString());

		pageBar.findViewById(R.id.page_number).performClick();
		((EditText) popup().findViewById(R.id.page_num)).setText("1");
		popup().findViewById(R.id.page_ok).performClick();
		Await.until(() -> floors(list).equals(page1));

		thread.findViewById(R.id.title_image).performClick();
		popup().findViewById(R.id.floor).performClick();
		Await.until(() -> floors(list).size() < page1.size());
		assertEquals(thread.getString(R.string.only_author_thread), ((TextView) thread.findViewById(R.id.title_image)).getText().toString());
		for (String row : floors(list)) {
			assertFalse(row.startsWith("bob ") || row.startsWith("carol ") && !row.contains("发表于"));
		}

		thread.findViewById(R.id.btn_right).performClick();
		View seekBar = popup().findViewById(R.id.pop_set_word_size);
		long now = SystemClock.uptimeMillis();
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("l", CommonUtil.getDetailTxContentSize(thread));
		TextView text = (TextView) list.getAdapter().getView(5, null, list).findViewById(R.id.content);
		assertEquals(thread.getResources().getDimension(R.dimen.content_l_ts), text.getTextSize(), 0.1);
	}

	@Test
	public void aThreadIsFavouredAfterTheLoginAndShared() throws Exception {
		StandinServer standin = StandinServer.start();
		ThreadDetailActivity thread = open(ThreadDetailActivity.class, "mod=viewthread&tid=1");
		ListView list = (ListView) thread.findViewById(R.id.thread_detail_list);
		Await.until(() -> floors(list).size() > 0);
		floatMenu(thread, 1);
		Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertEquals(thread.getString(R.string.login_tip), ((TextView) popup().findViewById(R.id.dialog_content)).getText().toString());
		popup().findViewById(R.id.dialog_button_ok).performClick();
		ShadowActivity.IntentForResult login = shadowOf(thread).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		MainTest.logIn("bob");
		shadowOf(thread).receiveResult(login.intent, Activity.RESULT_OK, null);
		floatMenu(thread, 1);
		Await.until(() -> thread.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, standin.user("bob").favourites.get(0).tid);

		floatMenu(thread, 2);
		Intent chooser = shadowOf(thread).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(standin.topic(1).subject + "\n" + thread.getIntent().getStringExtra("urls"), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aThreadsPicturesAreBrowsedZoomedAndOneSaved() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BasicAsyncImgLoader.myGc();
		// the picture folders, made at the start as the splash does, before the thread loads its pictures
		AppConfig.getInstance().createCacheFloder(RuntimeEnvironment.getApplication());
		Await.until(() -> new File(FileManager.getTorvivexSDDirPath("/tmp")).exists());
		ThreadDetailActivity thread = open(ThreadDetailActivity.class, "mod=viewthread&tid=1");
		ListView list = (ListView) thread.findViewById(R.id.thread_detail_list);
		Await.until(() -> floors(list).size() > 0);
		// the first floor's avatar, once loaded
		Await.until(() -> ((ImageView) list.findViewById(R.id.personal_pic)).getDrawable().getIntrinsicWidth() == 48);
		// the second picture of the first floor
		list.getAdapter().getView(8, null, list).findViewById(R.id.img).performClick();
		ShadowActivity.IntentForResult browse = shadowOf(thread).getNextStartedActivityForResult();
		assertEquals(318, browse.requestCode);
		String url = browse.intent.getStringExtra("imgUrl");
		assertTrue(url.endsWith("static/xihu2_320x240.jpg"));

		ImageBrowseActivity pictures = Robolectric.buildActivity(ImageBrowseActivity.class, browse.intent).setup().get();
		TextView counter = (TextView) pictures.findViewById(R.id.p_tv);
		ViewPager pager = (ViewPager) pictures.findViewById(R.id.img_pager);
		Await.until(() -> pager.findViewWithTag(url) != null && ((ImageView) pager.findViewWithTag(url)).getDrawable().getIntrinsicWidth() == 320);
		assertEquals("2 / 2", counter.getText().toString());
		PhotoView photo = (PhotoView) pager.findViewWithTag(url);
		photo.setScale(2f);
		assertEquals(2f, photo.getScale(), 0.01);

		Robolectric.setupContentProvider(Pictures.class, "media");
		pictures.findViewById(R.id.save).performClick();
		String saved = pictures.getString(R.string.save_success_for);
		Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved));
		File picture = new File(ShadowToast.getTextOfLatestToast().substring(saved.length()));
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), picture.getParentFile());
		assertTrue(picture.length() > 0);
		pager.setCurrentItem(0);
		assertEquals("1 / 2", counter.getText().toString());

		// the gallery nothing starts runs on the same extras
		PicShowActivity gallery = Robolectric.buildActivity(PicShowActivity.class, browse.intent).setup().get();
		TextView galleryCounter = (TextView) gallery.findViewById(R.id.p_tv);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Await.until(() -> "2 / 2".equals(galleryCounter.getText().toString()));
		assertEquals(url, ((PostDetailTypeBean) ((Gallery) gallery.findViewById(R.id.pic_gallery)).getSelectedItem()).getMsg());
	}

	@Test
	public void aMembersForumAsksAGuestToLogInAndAMissingThreadSaysSoAndSharesNothing() throws Exception {
		StandinServer standin = StandinServer.start();
		PostsListActivity forum = open(PostsListActivity.class, "mod=forumdisplay&fid=4");
		TextView hint = (TextView) forum.findViewById(R.id.login_hint);
		Await.until(() -> hint.getVisibility() == View.VISIBLE);
		assertEquals("抱歉，您尚未登录，无法进行此操作", ((TextView) forum.findViewById(R.id.load_tv)).getText().toString());
		hint.performClick();
		ShadowActivity.IntentForResult login = shadowOf(forum).getNextStartedActivityForResult();
		assertEquals(201, login.requestCode);
		MainTest.logIn("carol");
		shadowOf(forum).receiveResult(login.intent, Activity.RESULT_OK, null);
		ListView threads = (ListView) forum.findViewById(R.id.posts_listview);
		Await.until(() -> StartTest.titles(threads).contains(standin.topics(4).get(0).subject));

		ThreadDetailActivity thread = open(ThreadDetailActivity.class, "mod=viewthread&tid=99");
		TextView message = (TextView) thread.findViewById(R.id.load_tv);
		Await.until(() -> "抱歉，指定的主题不存在或已被删除".equals(message.getText().toString()));
		assertEquals(View.VISIBLE, thread.findViewById(R.id.load_layout).getVisibility());
		assertEquals(View.GONE, thread.findViewById(R.id.login_hint).getVisibility());
		// nothing to share yet
		floatMenu(thread, 2);
		assertEquals(thread.getString(R.string.get_data_before), ShadowToast.getTextOfLatestToast());
	}

	/** the float menus of a thread, its own and one of a single item, follow a tilt and let the sensor go when the thread closes */
	@Test
	public void aThreadsFloatMenusFollowATiltAndLetTheSensorGo() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Activity.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		StandinServer.start();
		AppConfig.getInstance().openDB(RuntimeEnvironment.getApplication());
		ActivityController<ThreadDetailActivity> controller = Robolectric.buildActivity(ThreadDetailActivity.class,
				new Intent().putExtra("urls", TorvivexConfig.getWebUrl() + "forum.php?mod=viewthread&tid=1&page=1")).setup();
		FloatMenuView menu = (FloatMenuView) controller.get().findViewById(R.id.float_menu_view);
		FloatMenuView single = new FloatMenuView(controller.get(), null);
		((ViewGroup) menu.getParent()).addView(single, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, menu.getLayoutParams().height));
		single.createView(new int[] { R.drawable.fgotop }, R.drawable.flyicon);
		FloatMenuItem item = (FloatMenuItem) single.getChildAt(1);
		assertEquals(item.getStartPoint().x, item.getEndPoint().x);
		assertTrue(item.getEndPoint().y < item.getStartPoint().y);

		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { -5, 0, 8 }).build());
		int half = controller.get().getResources().getDisplayMetrics().widthPixels / 2;
		assertTrue(((FloatMenuItem) menu.getChildAt(0)).getStartPoint().x > half);
		assertTrue(((FloatMenuItem) single.getChildAt(0)).getStartPoint().x > half);
		controller.destroy();
		assertFalse(shadowOf(sensors).hasListener(menu) || shadowOf(sensors).hasListener(single));
	}

	/** the system's picture store, as far as MediaStore.Images.Media.insertImage and the path query use it */
	public static class Pictures extends ContentProvider {
		private List<File> files = new ArrayList<File>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			File file = new File(dir, files.size() + ".jpg");
			files.add(file);
			Uri row = ContentUris.withAppendedId(uri, files.size() - 1);
			shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
				try {
					return new FileOutputStream(file);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			});
			return row;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { files.get((int) ContentUris.parseId(uri)).getPath() });
			return cursor;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}
}
