/*
 * Pager adapter that shows one page per post item and uses each item's getMsg() as the image URL.
 * instantiateItem inflates a page, adds it to the pager and starts an ImageLoader request. The
 * request's listener drives the page's spinner, percent text and final image or failure picture.
 * destroyItem removes the view again. The inflated page itself serves as the page key.
 */
package com.torvivex.client.image.browse;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvivex.client.activity870.R;
import com.torvivex.client.bean.PostDetailTypeBean;
import com.torvivex.client.image.display.BitmapDisplayer;
import com.torvivex.client.image.display.FadeInBitmapDisplayer;
import com.torvivex.client.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 *帖子详情滑动浏览图片适配器
 */
public class ImagePagerAdapter extends PagerAdapter{
	//图片加载异常显示
    private BitmapDisplayer displayer = new FadeInBitmapDisplayer(500);
	/**
	 * Shared singleton; the constructor re-initializes it with this adapter's context.
	 */
	private  ImageLoader imageLoader =ImageLoader.getInstance();
    private Context mContext;
    private List<PostDetailTypeBean> mData;
    private LayoutInflater mInflater;
    private ViewPager mViewPager;
	public ImagePagerAdapter(Context mContext, List<PostDetailTypeBean> mData,ViewPager viewPager) {
		this.mContext = mContext;
		this.mData = mData;
		this.mInflater = LayoutInflater.from(mContext);
		this.mViewPager = viewPager;
		imageLoader.initImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return mData.size();
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the layout view itself, so identity with the key decides whether
		// the view belongs to the page.
		return view.equals(object);
	}

    @Override
    public int getItemPosition(Object object) {
    	return  super.getItemPosition(object); 
    }
    
	public int getDataSize() {
		return this.mData.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
	
		View imageLayout = mInflater.inflate(R.layout.item_pager_image, view,false);
		final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
		
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		final TextView progress = (TextView) imageLayout.findViewById(R.id.progress);
		PostDetailTypeBean dataBean= mData.get(position);
		// The placeholder is set before loading, so a cache hit can replace it synchronously
		// inside displayImage.
		imageView.setImageResource(R.drawable.nopic);
		imageView.setTag(dataBean.getMsg());
		spinner.setTag(dataBean.getMsg() + "spinner");
		progress.setTag(dataBean.getMsg() + "progress");
		// Index 0 puts the new page first among the pager's children. An exception from addView is
		// swallowed, and loading still starts.
		try{
			((ViewPager) view).addView(imageLayout, 0);
		} catch (Exception e){
		}
		imageLoader.displayImage(dataBean.getMsg(), new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri) {
						if(spinner != null){
							spinner.setVisibility(View.VISIBLE);
						}
			}
			
			@Override
			public void onLoadingFailed(String imageUri, FailReason failReason) {
				// Failure hides only the spinner; percent text from an interrupted download stays
				// visible.
				if(spinner != null){
					spinner.setVisibility(View.GONE);
				}
				if(imageView != null){
					displayer.display(R.drawable.load_pic_fail, imageView);
				}
			}
			
			// The size argument is the whole percent computed by ImageLoader, so 25 shows as
			// "25%".
			@Override
			public void onLoadingSize(String imageUri, long total, long size) {
				if(progress != null){
					progress.setText(size + "%");
					progress.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
				if(imageView != null && loadedImage != null && !loadedImage.isRecycled()){
					if(spinner != null){
						spinner.setVisibility(View.GONE);
					}
					if(progress != null){
						progress.setVisibility(View.GONE);
					}
					displayer.display(loadedImage, imageView);
				}else if(imageView != null &&(loadedImage == null || loadedImage.isRecycled()) ){
					if(spinner != null){
						spinner.setVisibility(View.GONE);
					}
					if(progress != null){
						progress.setVisibility(View.GONE);
					}
					displayer.display(R.drawable.load_pic_fail, imageView);
				}
			}
		});
		return imageLayout;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
}
