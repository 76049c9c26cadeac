package com.torvivex.client.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torvivex.client.activity870.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {

	private Activity activity;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private void pull(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 10, 0);
		touch(v, MotionEvent.ACTION_MOVE, 10, 2000);
		touch(v, MotionEvent.ACTION_UP, 10, 2000);
	}

	private View footer(CustomListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(adapter.getCount() - 1, null, list);
	}

	@Test
	public void pullRefreshesOnceUntilComplete() {
		CustomListView list = new CustomListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a" }));
		list.setonRefreshListener(new CustomListView.OnRefreshListener() {
			public void onRefresh() {
				calls.add("refresh");
			}
		});
		pull(list);
		pull(list);
		assertEquals(1, calls.size());
		list.onRefreshComplete();
		pull(list);
		assertEquals(2, calls.size());
	}

	@Test
	public void footerLoadsAgainOnlyAfterCompleteOrError() {
		CustomListView list = new CustomListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a" }));
		list.setonLoadListener(new CustomListView.OnLoadListener() {
			public void onLoad() {
				calls.add("load");
			}
		});
		View foot = footer(list);
		foot.performClick();
		foot.performClick();
		assertEquals(1, calls.size());
		list.onLoadError();
		assertEquals(activity.getString(R.string.load_error), ((TextView) foot.findViewById(R.id.load_more)).getText().toString());
		foot.performClick();
		list.onLoadComplete();
		foot.performClick();
		assertEquals(3, calls.size());
		// the last page: a refresh brings page 1 again and offers more
		list.onLoadOver();
		list.onRefreshComplete();
		assertEquals(activity.getString(R.string.load_more), ((TextView) foot.findViewById(R.id.load_more)).getText().toString());
	}

	@Test
	public void threadDetailPagesOneLoadAtATime() {
		ThreadDetailListView list = new ThreadDetailListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a" }));
		list.setonLoadListener(new ThreadDetailListView.OnLoadListener() {
			public void onLoadPageUp() {
				calls.add("up");
			}

			public void onLoadPageDown() {
				calls.add("down");
			}

			public void onLoadPageTo() {
				calls.add("to");
			}
		});
		View pageBar = footer(list);
		list.setPageNumber("2", "5");
		assertEquals("2/5", ((TextView) pageBar.findViewById(R.id.page_number)).getText().toString());
		list.onLoadPageUp();
		pageBar.findViewById(R.id.page_down).performClick();
		list.onLoadComplete();
		pageBar.findViewById(R.id.page_down).performClick();
		list.onLoadError();
		pageBar.findViewById(R.id.page_number).performClick();
		assertEquals("[up, down, to]", calls.toString());
	}

	@Test
	public void aThreadImageAsksForItsSizeOnceNotAtEveryDraw() {
		ThreadImageView picture = new ThreadImageView(activity);
		picture.setTag("picture");
		LinearLayout row = new LinearLayout(activity);
		row.addView(picture);
		activity.setContentView(row);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		picture.draw(canvas);
		ShadowLooper.idleMainLooper();
		assertFalse(picture.isLayoutRequested());
		picture.draw(canvas);
		assertFalse(picture.isLayoutRequested());
	}
}
