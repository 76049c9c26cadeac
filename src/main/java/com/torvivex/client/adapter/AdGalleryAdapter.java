package com.torvivex.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torvivex.client.bean.AdBean;
import com.torvivex.client.image.loader.AsyncGalleryImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告画廊适配器，可定时自动翻页
 */
public class AdGalleryAdapter extends BaseAdapter {
	// 自动翻页的间隔
	private final static long SCROLL_PERIOD = 5000;
	private Context mContext;
	private List<AdBean> mData;
	private Gallery gallery;
	// 图片高宽比
	private float ratio;
	private Timer timer;

	public AdGalleryAdapter(Context c, List<AdBean> data, Gallery gallery, float ratio) {
		this.mContext = c;
		this.mData = data;
		this.gallery = gallery;
		this.ratio = ratio;
	}

	public void notifyData(List<AdBean> data) {
		this.mData = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 循环滚动，数量不设上限
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position % getDataSize());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getDataSize() {
		return mData.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imgView = (ImageView) convertView;
		if (imgView == null) {
			imgView = new ImageView(mContext);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			int width = mContext.getResources().getDisplayMetrics().widthPixels;
			imgView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT, (int) (width * ratio)));
		}
		String imgUrl = ((AdBean) getItem(position)).getImgUrl();
		imgView.setTag(imgUrl);
		imgView.setImageBitmap(null);
		if (imgUrl != null && !"".equals(imgUrl)) {
			Bitmap bitmap = new AsyncGalleryImageLoader(mContext,
					String.valueOf(imgUrl.hashCode()), imgUrl)
					.loadBitmap(new AsyncGalleryImageLoader.ImageCallback() {
						public void imgLoaded(Bitmap loadedImage, String imgUrl) {
							ImageView iv = (ImageView) gallery.findViewWithTag(imgUrl);
							if (iv != null) {
								iv.setImageBitmap(loadedImage);
							}
						}
					});
			if (bitmap != null) {
				imgView.setImageBitmap(bitmap);
			}
		}
		return imgView;
	}

	/**
	 * 定时翻到下一张广告
	 */
	public void setTimer(final Handler handler) {
		timerCancle();
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
					}
				});
			}
		}, SCROLL_PERIOD, SCROLL_PERIOD);
	}

	public void timerCancle() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
