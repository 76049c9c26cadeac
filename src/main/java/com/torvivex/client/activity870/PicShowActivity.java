/*
 * Shows a gallery of images starting at the one whose URL came in the intent, with a "current /
 * total" label. onCreate reads the URL and the image list from the intent and configures the
 * AdGallery; initData then finds the start index in a task and posts it under code 4 to the
 * handler, which attaches the adapter and selects that position. Selection changes are sent under
 * code 4097 and update the label, and sendGalleryMsg posts such codes to the handler after 300 ms.
 */
package com.torvivex.client.activity870;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torvivex.client.adapter.PicGalleryAdapter;
import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.image.loader.BasicAsyncImgLoader;
import com.torvivex.client.listener.GalleryListener;
import com.torvivex.client.task.AsyncTaskWithHandler;
import com.torvivex.client.task.UserTask;
import com.torvivex.client.view.AdGallery;

public class PicShowActivity extends Activity implements GalleryListener,
		AdapterView.OnItemSelectedListener {
	private String imgUrl;
	private ImgListBean imgList = null;
	private AdGallery picGallery = null;
	private PicGalleryAdapter adapter = null;

	private TextView p_tv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_show);
		p_tv = (TextView) findViewById(R.id.p_tv);
		BasicAsyncImgLoader.myGc();
		Intent intent = getIntent();
		imgUrl = intent.getStringExtra("imgUrl");
		imgList = (ImgListBean) intent.getSerializableExtra("imgList");

		picGallery = (AdGallery) findViewById(R.id.pic_gallery);
		picGallery.setSpacing(10);
		picGallery.setCallbackDuringFling(false);
		picGallery.setOnItemSelectedListener(this);
		picGallery.init(this);
		initData();

	}

	private void initData() {
		AsyncTaskWithHandler asyncTask = new AsyncTaskWithHandler(this, handler);
		asyncTask
				.registerCallback(new UserTask.TaskCallback<Integer, Void, Integer>() {
					@Override
					public Integer call(UserTask<Integer, Void, Integer> task,
							Integer[] params) throws Exception {
						// Linear search for the intent's URL; if it is absent, imgPos ends equal
						// to the list size, which the label maps back to the first image.
						int imgPos = 0;
						for (PostDetailTypeBean dataBean : imgList.getImgList()) {
							if (imgUrl.equals(dataBean.getMsg()))
								break;
							imgPos++;
						}
						// With 3 images and a match at index 1 the start position is 300001, which
						// the label maps to 300001 % 3 = 1, shown as "2 / 3".
						Message msg = handler.obtainMessage();
						msg.what = 4;
						// start far from position 0 so the gallery can scroll both ways
						msg.obj = 100000
								* imgList.getImgList().size() + imgPos;
						handler.sendMessage(msg);
						return 0;
					}
				});
		asyncTask.execute(new Integer[] { 0 });
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Reports the new position under code 4097 through the gallery's gListener rather than
		// updating the label directly.
		picGallery.gListener
				.sendGalleryMsg(
						4097,
						position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4: {
				int imgPos = (Integer) msg.obj;
				adapter = new PicGalleryAdapter(PicShowActivity.this, imgList,
						picGallery);
				picGallery.setAdapter(adapter);
				picGallery.setSelection(imgPos);
				break;
			}
			case 4097: {
				int p = (Integer) msg.obj;
				// Position is reduced modulo the image count and made 1-based, e.g. position 5
				// with 3 images gives 5 % 3 = 2 and shows "3 / 3".
				String tx = 1 + p % adapter.getDataSize() + " / "
						+ adapter.getDataSize();
				p_tv.setText(tx);
				break;
			}
			}

		}
	};

	@Override
	public void sendGalleryMsg(int what, int obj) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessageDelayed(msg, 300);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BasicAsyncImgLoader.myGc();
	}

}
