package com.torvivex.client.activity870;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivex.client.Await;
import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.ThreadDetailBean;
import com.torvivex.client.config.AppConfig;
import com.torvivex.client.config.TorvivexConfig;
import com.torvivex.client.image.loader.BasicAsyncImgLoader;
import com.torvivex.client.listener.UploadPicListener;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.service.UploadPicService;
import com.torvivex.standin.StandinServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Writing: a new thread with pictures, a picture's caption, a reply to a floor, the checks before sending. */
@RunWith(RobolectricTestRunner.class)
public class WriteTest {

	private StandinServer standin;
	private int threads, messages, pictures;
	private List<Integer> floors = new ArrayList<Integer>();

	@Before
	public void remember() throws Exception {
		standin = StandinServer.start();
		threads = standin.threads.size();
		for (StandinServer.Topic topic : standin.threads) {
			floors.add(topic.posts.size());
		}
		messages = standin.messages.size();
		pictures = standin.pictures.size();
	}

	/** the stand-in as before (other tests count its threads, floors and messages); no pictures kept in memory, whose files went with the test */
	@After
	public void forget() {
		BasicAsyncImgLoader.myGc();
		standin.threads.subList(threads, standin.threads.size()).clear();
		for (int i = 0; i < threads; i++) {
			List<StandinServer.Post> posts = standin.threads.get(i).posts;
			posts.subList(floors.get(i), posts.size()).clear();
		}
		standin.messages.subList(messages, standin.messages.size()).clear();
		standin.seccode.put("post", false);
		AppConfig.getInstance().closeDB();
	}

	/** the picture store; a camera's file address is scanned into it (as Android does for old apps), then written through */
	public static class Store extends ReadTest.Pictures {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Uri scanned = Uri.parse("content://media/scanned" + path);
			shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(scanned, () -> {
				try {
					return new FileOutputStream(path);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			});
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, scanned);
			return out;
		}
	}

	/** a tap on the grid's cell, then on the picture dialog's button: the picture screen it starts, built */
	static PicEditActivity addPicture(Activity post, int cell, int button) {
		GridView grid = (GridView) post.findViewById(R.id.add_pic_gv);
		Await.until(() -> grid.getChildCount() == grid.getAdapter().getCount());
		grid.getChildAt(cell).findViewById(R.id.pic_img).performClick();
		ReadTest.popup().findViewById(button).performClick();
		return Robolectric.buildActivity(PicEditActivity.class, shadowOf(post).peekNextStartedActivityForResult().intent).setup().get();
	}

	/** a picture of the gallery added to the grid's last cell */
	static void fromGallery(Activity post, int width, int height) throws Exception {
		GridView grid = (GridView) post.findViewById(R.id.add_pic_gv);
		int cells = grid.getAdapter().getCount();
		PicEditActivity gallery = addPicture(post, cells - 1, R.id.open_photo);
		Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = gallery.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		photo(picture, width, height);
		shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		done(gallery, post);
		Await.until(() -> grid.getChildCount() == cells + 1);
	}

	/** "Done" on the picture screen, its answer handed back */
	static void done(PicEditActivity picture, Activity to) {
		Await.until(() -> picture.findViewById(R.id.complete).getVisibility() == View.VISIBLE);
		picture.findViewById(R.id.complete).performClick();
		Await.until(() -> picture.isFinishing());
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(picture).getResultCode(), shadowOf(picture).getResultIntent());
	}

	/** a photo of noise, written where the uri leads */
	static void photo(Uri uri, int width, int height) throws Exception {
		int[] pixels = new int[width * height];
		Random random = new Random(width);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = 0xff000000 | random.nextInt();
		}
		try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
			Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** the size of a picture the stand-in holds */
	static String size(byte[] picture) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	/** a page of the stand-in, with the SD card, its folders (as the start makes them) and the picture store */
	static <T extends Activity> T open(Class<T> screen, String page) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		T activity = ReadTest.open(screen, page);
		AppConfig.getInstance().createCacheFloder(activity);
		Robolectric.setupContentProvider(Store.class, "media");
		Await.until(() -> new File(FileManager.getTorvivexSDDirPath("/photo")).exists());
		return activity;
	}

	@Test
	public void aThreadWithTwoPicturesStandsInTheForum() throws Exception {
		MainTest.logIn("alice");
		PostsListActivity forum = open(PostsListActivity.class, "mod=forumdisplay&fid=2");
		ListView list = (ListView) forum.findViewById(R.id.posts_listview);
		Await.until(() -> StartTest.titles(list).size() == 5);
		forum.findViewById(R.id.btn_right).performClick();
		ShadowActivity.IntentForResult write = shadowOf(forum).getNextStartedActivityForResult();
		PostMsgActivity post = Robolectric.buildActivity(PostMsgActivity.class, write.intent).setup().get();
		Await.until(() -> post.findViewById(R.id.msg_layout).getVisibility() == View.VISIBLE);
		TextView type = (TextView) post.findViewById(R.id.theme_type);
		assertEquals("选择主题分类", type.getText().toString());

		// a photo taken, one from the gallery
		PicEditActivity camera = addPicture(post, 0, R.id.take_pic);
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		photo((Uri) capture.getExtras().get(MediaStore.EXTRA_OUTPUT), 1280, 960);
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		done(camera, post);
		fromGallery(post, 480, 800);

		post.findViewById(R.id.send).performClick();
		assertEquals(post.getString(R.string.subject_hint), ShadowToast.getTextOfLatestToast());
		((EditText) post.findViewById(R.id.subject)).setText("Two pictures");
		post.findViewById(R.id.send).performClick();
		assertEquals(post.getString(R.string.message_hint), ShadowToast.getTextOfLatestToast());
		((EditText) post.findViewById(R.id.message)).setText("The lake");
		post.findViewById(R.id.send).performClick();
		assertEquals(post.getString(R.string.choose_theme), ShadowToast.getTextOfLatestToast());
		type.performClick();
		((ListView) ReadTest.popup().findViewById(R.id.sub_forum_list)).performItemClick(null, 2, 0);
		assertEquals("求助", type.getText().toString());
		post.findViewById(R.id.send).performClick();
		Await.until(() -> post.isFinishing());
		assertEquals(post.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());

		// the pictures went up in 8 KB pieces, made at most 640 wide or high; the post holds their addresses and the tail
		List<String> names = new ArrayList<String>(standin.pictures.keySet()).subList(pictures, pictures + 2);
		assertEquals("640x480", size(standin.pictures.get(names.get(0))));
		assertEquals("384x640", size(standin.pictures.get(names.get(1))));
		assertTrue(standin.pictures.get(names.get(1)).length > 2 * UploadPicService.BUF_SIZE);
		StandinServer.Topic topic = standin.threads.get(threads);
		assertEquals(2, topic.typeid);
		String web = TorvivexConfig.getWebUrl() + "data/attachment/";
		assertEquals("The lake\n[img]" + web + names.get(0) + "[/img]\n\n[img]" + web + names.get(1) + "[/img]\n\n\n"
				+ "[size=1][url=" + TorvivexConfig.getWebUrl() + "]来自 Torvivex 客户端[/url][/size]", topic.posts.get(0).message);
		shadowOf(forum).receiveResult(write.intent, shadowOf(post).getResultCode(), null);
		Await.until(() -> StartTest.titles(list).contains("Two pictures"));
	}

	@Test
	public void aReplyToAFloorWithACaptionedPictureStandsInTheThread() throws Exception {
		MainTest.logIn("bob");
		ThreadDetailActivity thread = open(ThreadDetailActivity.class, "mod=viewthread&tid=1");
		ListView list = (ListView) thread.findViewById(R.id.thread_detail_list);
		Await.until(() -> ReadTest.floors(list).size() > 0);
		// a long press on the text of carol's floor (3#)
		int position = 1;
		while (!(list.getAdapter().getItem(position - 1) instanceof ThreadDetailBean)
				|| !((ThreadDetailBean) list.getAdapter().getItem(position - 1)).getReplyUrl().endsWith("=" + standin.topic(1).posts.get(2).pid)) {
			position++;
		}
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		View floor = list.getChildAt(position - list.getFirstVisiblePosition());
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, list.getWidth() / 2, floor.getTop() + 2, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
		ReadTest.popup().findViewById(R.id.reply_floor_tip).performClick();
		ShadowActivity.IntentForResult open = shadowOf(thread).getNextStartedActivityForResult();
		ReplyCommentActivity reply = Robolectric.buildActivity(ReplyCommentActivity.class, open.intent).setup().get();
		assertEquals(reply.getString(R.string.reply_comment_title), ((TextView) reply.findViewById(R.id.title_text)).getText().toString());
		Await.until(() -> reply.findViewById(R.id.comment_layout).getVisibility() == View.VISIBLE);

		// a picture added and deleted, another captioned and turned
		GridView grid = (GridView) reply.findViewById(R.id.add_pic_gv);
		fromGallery(reply, 400, 300);
		grid.getChildAt(0).findViewById(R.id.pic_img).performClick();
		PicEditActivity edit = Robolectric.buildActivity(PicEditActivity.class, shadowOf(reply).peekNextStartedActivityForResult().intent).setup().get();
		Await.until(() -> edit.findViewById(R.id.complete).getVisibility() == View.VISIBLE);
		edit.findViewById(R.id.del_pic).performClick();
		shadowOf(reply).receiveResult(shadowOf(reply).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		Await.until(() -> grid.getChildCount() == 1);
		fromGallery(reply, 480, 800);
		grid.getChildAt(0).findViewById(R.id.pic_img).performClick();
		PicEditActivity caption = Robolectric.buildActivity(PicEditActivity.class, shadowOf(reply).peekNextStartedActivityForResult().intent).setup().get();
		caption.findViewById(R.id.text_description).performClick();
		Intent describe = shadowOf(caption).getNextStartedActivityForResult().intent;
		ImgDescActivity words = Robolectric.buildActivity(ImgDescActivity.class, describe).setup().get();
		assertEquals(words.getString(R.string.img_disc_tis), ((TextView) words.findViewById(R.id.title_text)).getText().toString());
		((EditText) words.findViewById(R.id.text_desc_tv)).setText("Taken by phone");
		words.findViewById(R.id.send).performClick();
		assertTrue(words.isFinishing());
		shadowOf(caption).receiveResult(describe, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
		assertEquals("Taken by phone", ((TextView) caption.findViewById(R.id.text_desc_tv)).getText().toString());
		Await.until(() -> caption.findViewById(R.id.complete).getVisibility() == View.VISIBLE);
		caption.findViewById(R.id.right_rotate).performClick();
		ImageView turned = (ImageView) caption.findViewById(R.id.pic);
		Await.until(() -> turned.getDrawable().getIntrinsicWidth() == 640);
		done(caption, reply);

		((EditText) reply.findViewById(R.id.message)).setText("A phone");
		reply.findViewById(R.id.send).performClick();
		Await.until(() -> reply.isFinishing());
		String picture = new ArrayList<String>(standin.pictures.keySet()).get(standin.pictures.size() - 1);
		assertEquals("640x384", size(standin.pictures.get(picture)));
		shadowOf(thread).receiveResult(open.intent, shadowOf(reply).getResultCode(), null);
		Await.until(() -> ReadTest.floors(list).contains("bob 8#"));
		List<String> floors = ReadTest.floors(list);
		int at = floors.indexOf("bob 8#");
		assertEquals("carol 发表于 2013-05-01 11:02\n用的什么相机？", floors.get(at + 1));
		assertEquals("A phone", floors.get(at + 2));
		assertEquals(TorvivexConfig.getWebUrl() + "data/attachment/" + picture, floors.get(at + 3));
		assertTrue(floors.get(at + 4).startsWith("Taken by phone\n"));
	}

	@Test
	public void backWithUnsentTextAsksAndAReplyToTheThreadPassesTheCaptcha() throws Exception {
		standin.seccode.put("post", true);
		MainTest.logIn("carol");
		ThreadDetailActivity thread = open(ThreadDetailActivity.class, "mod=viewthread&tid=2");
		ListView list = (ListView) thread.findViewById(R.id.thread_detail_list);
		Await.until(() -> ReadTest.floors(list).size() > 0);
		ReadTest.floatMenu(thread, 0);
		Intent open = shadowOf(thread).getNextStartedActivityForResult().intent;
		ReplyCommentActivity reply = Robolectric.buildActivity(ReplyCommentActivity.class, open).setup().get();
		assertEquals(reply.getString(R.string.reply_host_title), ((TextView) reply.findViewById(R.id.title_text)).getText().toString());
		ImageView captcha = (ImageView) reply.findViewById(R.id.vcode);
		Await.until(() -> captcha.getVisibility() == View.VISIBLE && captcha.getDrawable() != null);

		// back with a text written asks first: "cancel" stays (and the reply is sent), "confirm" leaves
		EditText message = (EditText) reply.findViewById(R.id.message);
		message.setText("Welcome");
		reply.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(reply.getString(R.string.give_up_edit), ((TextView) ReadTest.popup().findViewById(R.id.dialog_content)).getText().toString());
		ReadTest.popup().findViewById(R.id.dialog_button_cancle).performClick();
		assertFalse(reply.isFinishing());
		reply.findViewById(R.id.send).performClick();
		assertEquals(reply.getString(R.string.no_vcode), ShadowToast.getTextOfLatestToast());
		((EditText) reply.findViewById(R.id.edit_vcode)).setText(new ArrayList<String>(standin.captchas.values()).get(standin.captchas.size() - 1));
		reply.findViewById(R.id.send).performClick();
		Await.until(() -> reply.isFinishing());
		assertTrue(standin.topic(2).posts.get(2).message.startsWith("Welcome\n\n[size=1]"));

		ReplyCommentActivity again = Robolectric.buildActivity(ReplyCommentActivity.class, open).setup().get();
		((EditText) again.findViewById(R.id.message)).setText("Bye");
		again.findViewById(R.id.btn_left).performClick();
		ReadTest.popup().findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(again.isFinishing());
	}

	/** a picture sent up a second time (its first answer lost) goes up whole; a queue whose last picture went up before counts as sent */
	@Test
	public void aPictureSentUpAgainGoesWholeAndTheQueueCountsAsSent() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "again.jpg");
		byte[] bytes = new byte[2 * UploadPicService.BUF_SIZE + 100];
		new Random(3).nextBytes(bytes);
		Files.write(file.toPath(), bytes);
		UploadPicListener quiet = (UploadPicListener) Proxy.newProxyInstance(UploadPicListener.class.getClassLoader(),
				new Class<?>[] { UploadPicListener.class }, (proxy, method, args) -> null);
		for (int[] statuses : new int[][] { { 0 }, { 0, 1 } }) {
			ArrayList<HashMap<String, AddPicItemBean>> queue = new ArrayList<HashMap<String, AddPicItemBean>>();
			for (int status : statuses) {
				AddPicItemBean item = new AddPicItemBean();
				item.setAddPic(true);
				item.setPicPath(file.getPath());
				item.setUploadStatus(status);
				queue.add(new HashMap<String, AddPicItemBean>());
				queue.get(queue.size() - 1).put("data", item);
			}
			queue.add(new HashMap<String, AddPicItemBean>());
			queue.get(queue.size() - 1).put("data", new AddPicItemBean());

			assertTrue(new UploadPicService(RuntimeEnvironment.getApplication(), queue, quiet).uploadPic());
			assertArrayEquals(bytes, standin.pictures.get(new ArrayList<String>(standin.pictures.keySet()).get(standin.pictures.size() - 1)));
		}
	}

	/** a gallery that answers without a picture: the picture screen says so */
	@Test
	public void aGalleryAnswerWithoutAPictureIsRefused() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg");
		PicEditActivity gallery = Robolectric.buildActivity(PicEditActivity.class, new Intent().putExtra("action", "openPho").putExtra("picFilePath", file.getPath())).setup().get();
		Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
		shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_LOCAL_ONLY, true));
		Await.until(() -> gallery.getString(R.string.add_pic_error).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** turned (the screen made again) before the form came, as a guest: it asks for the form again */
	@Test
	public void aGuestTurnsTheNewThreadAndTheReplyScreenBeforeTheirForms() throws Exception {
		AppConfig.getInstance().openDB(RuntimeEnvironment.getApplication());
		String web = TorvivexConfig.getWebUrl();
		ActivityController<PostMsgActivity> post = Robolectric.buildActivity(PostMsgActivity.class,
				new Intent().putExtra("postdatainfo", web + "forum.php?mod=post&action=newthread&fid=2")).setup();
		ActivityController<ReplyCommentActivity> reply = Robolectric.buildActivity(ReplyCommentActivity.class,
				new Intent().putExtra("replyUrl", web + "forum.php?mod=post&action=reply&tid=1").putExtra("floor_info", "host")).setup();
		for (ActivityController<? extends Activity> screen : List.of(post, reply)) {
			Await.until(() -> screen.get().findViewById(R.id.login_hint).getVisibility() == View.VISIBLE);
			screen.recreate();
			Await.until(() -> screen.get().findViewById(R.id.login_hint).getVisibility() == View.VISIBLE);
			assertEquals("抱歉，您尚未登录，无法进行此操作", ((TextView) screen.get().findViewById(R.id.load_tv)).getText().toString());
		}
	}
}
