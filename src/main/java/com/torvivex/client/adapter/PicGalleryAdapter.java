/*
 * Feeds an endlessly scrolling gallery with images from an ImgListBean, mapping each position onto
 * the image list by modulo. Each item view holds an ImageView and a ProgressBar. getView clears
 * the image, shows the progress bar and asks the shared AsyncImageLoader singleton for the URL.
 * The loader either returns a bitmap at once or calls back later through a listener. The image
 * view's tag carries the requested URL, so a late callback only paints a view that still shows
 * that image.
 */
package com.torvivex.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torvivex.client.activity870.R;
import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.image.loader.AsyncImageLoader;
import com.torvivex.client.listener.SimpleImageLoadingListener;
import com.torvivex.client.view.AdGallery;

/**
 * 相册画廊适配器
 * 
 * 
 */
public class PicGalleryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ImgListBean mData;
	private AdGallery picGallery;
	private AsyncImageLoader asyncLoader = AsyncImageLoader.getInstance();

	/**
	 * The shared loader is initialised with the context before any getView call can request an
	 * image.
	 */
	public PicGalleryAdapter(Context c, ImgListBean data, AdGallery picGallery) {
		this.mContext = c;
		this.mData = data;
		this.picGallery = picGallery;
		mInflater = LayoutInflater.from(mContext);
		asyncLoader.initImageLoader(c);
	}

	public void notifyData(ImgListBean data) {
		this.mData = data;
		this.notifyDataSetChanged();
	}

	public void setData(ImgListBean data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		// 循环滚动，数量不设上限
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// The image list must be non-empty, because taking the modulo of a size of 0 throws. At
		// the position equal to the size, a new placeholder Object is returned. Every other
		// position wraps around: with size 3, position 7 gives index 1.
		if (position == getDataSize()) {
			return new Object();
		} else {
			return mData.getImgList().get(position%getDataSize());
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getDataSize() {
		return mData.getImgList().size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.pic_show_item, null);

			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.pic);
			viewHolder.loadBar = (ProgressBar) convertView
					.findViewById(R.id.load_bar);
			convertView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The position wraps the same way here: with 4 images, position 10 shows index 2.
		PostDetailTypeBean dataBean = mData.getImgList().get(position%getDataSize());
		String imgUrl = dataBean.getMsg();
		// The tag is set before the load request so the callback can compare against it. Clearing
		// the bitmap stops a recycled view from showing its old image while the new one loads.
		viewHolder.imgView.setTag(imgUrl);
		viewHolder.imgView.setImageBitmap(null);
		viewHolder.loadBar.setVisibility(View.VISIBLE);

		// A null or empty URL leaves the progress bar showing and no image in the view.
		if (imgUrl != null && !"".equals(imgUrl)) {
			Bitmap bitmap = asyncLoader.imageLoader(imgUrl, true,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								Bitmap loadedImage) {
							// The recycled view may now show a different URL; in that case the
							// loaded bitmap is dropped.
							if (imageUri.equals(viewHolder.imgView.getTag())) {
								viewHolder.loadBar.setVisibility(View.GONE);
								viewHolder.imgView.setImageBitmap(loadedImage);
							}
						}
					});

			// A bitmap returned directly is shown at once, without waiting for the listener.
			if (bitmap != null) {
				viewHolder.loadBar.setVisibility(View.GONE);
				viewHolder.imgView.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView imgView;
		public ProgressBar loadBar;
	}
}
