/*
 * Builds thumbnails of pictures chosen for posting through one shared instance. displayImage marks
 * the path in the shared map and reports the start. A pool thread then serves a live cached bitmap
 * or decodes the file, scales it to the thumbnail width, caches it softly and posts success or
 * failure to the handler's thread. The path leaves the map when the task ends, whatever the
 * outcome. init must run first because the width falls back to a Context resource.
 */
package com.torvivex.client.image.loader;

import android.content.Context;
import android.graphics.Bitmap;

import com.torvivex.client.activity870.R;
import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.listener.SimpleImageDisplayingListener;
import com.torvivex.client.util.BitmapUtil;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * 加载待发布图片的缩略图
 * 加载开始时放入Map，生成的缩略图通过软引用放入lru cache
 */
public class ImageDisplayer extends BasicAsyncImgLoader{

	private static final ImageDisplayer instance = new ImageDisplayer();
	
	public static ImageDisplayer getInstance()
	{
		return instance;
	}
	
	private ImageDisplayer()
	{
		
	}
	
	public void init(Context context){
		this.initBaseLoader(context);
	}
	
	public void displayImage(final AddPicItemBean picItem,final SimpleImageDisplayingListener loadListener){
			
		// A path already in the map is skipped silently, so a repeat request during a load gets no
		// callback at all.
		if(sMap.containsKey(picItem.getPicPath())){
			return;
		}
		else{
			sMap.put(picItem.getPicPath(), picItem.getPicPath());
		}
		
		
		loadListener.onLoadingStarted(picItem);
		
		// The Thread is only used as a Runnable for the pool; start is never called on it.
		Thread displayImgTask = new Thread(new Runnable(){

			@Override
			public void run() {
				Bitmap bitmap = null;
				Bitmap sourceBitmap = null;
				try{
					
					//先从软引用缓存中取
					SoftReference<Bitmap> sptrBitmap = softCache.get(picItem.getPicPath());
					if(sptrBitmap!=null){
						bitmap = sptrBitmap.get();
						if(bitmap!=null){
							// A recycled cached bitmap is neither posted nor decoded again, so the
							// listener hears neither completion nor failure.
							if(!bitmap.isRecycled()){
								postImg(picItem, bitmap, loadListener);
							}
							return;//缓存中有图片时不再重新解码
						}
					}
					
					String decodePath = picItem.getPicPath();
					
					File file = new File(decodePath);
					if(file.exists()){
						
						try{
							// Any exception while decoding or scaling leaves bitmap null, which
							// leads to postFailed.
							sourceBitmap = BitmapUtil.decodeFile(decodePath);
							
							bitmap = BitmapUtil.createThumbByBitmap(sourceBitmap, getThumb_bmp_w());
						
						}catch(Exception e){ }
					
						if(bitmap!=null){ 
							postImg(picItem, bitmap, loadListener);
							
							softCache.put(picItem.getPicPath(), new SoftReference<Bitmap>(bitmap));
						
						}else{
							postFailed(picItem, loadListener);
						}
					}else{
						postFailed(picItem, loadListener);
					}
				
				}finally{
					// The decoded source is recycled only after the thumbnail has been posted and
					// cached.
					if(sourceBitmap!=null){
						sourceBitmap.recycle();
						
					}
					sMap.remove(picItem.getPicPath());
					System.gc();
				}
			}
		});
		
		executorService.submit(displayImgTask);
	}
	
	private void postImg(final AddPicItemBean picItem,final Bitmap bmp,final SimpleImageDisplayingListener loadListener){
		handler.post(new Runnable(){
			@Override
			public void run() {
				loadListener.onLoadingComplete(picItem, bmp);
			}});
	}
	
	private void postFailed(final AddPicItemBean picItem,final SimpleImageDisplayingListener loadListener){
		handler.post(new Runnable(){
			@Override
			public void run() {
				loadListener.onLoadingFailed(picItem, null);
			}});
	}
	
	
	
	
	/**
	 * 缩略图宽度，为0时使用默认尺寸
	 */
	private int thumb_bmp_w = 0;

	public int getThumb_bmp_w(){
		// Zero means unset: with the default 0 the width is the add_pic_item_w dimension in
		// pixels; after setThumb_bmp_w(200) it is 200.
		return this.thumb_bmp_w==0?mContext.getResources().getDimensionPixelSize(R.dimen.add_pic_item_w):this.thumb_bmp_w;
	}

	public void setThumb_bmp_w(int thumb_bmp_w) {
		this.thumb_bmp_w = thumb_bmp_w;
	}
	
}
