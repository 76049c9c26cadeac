/*
 * Shared state for the image loaders lives here: one 20-thread pool, a 10-entry LRU of soft bitmap
 * references, and a synchronized map of paths being loaded. All three are static, so every loader
 * instance sees the same entries. Subclasses call initBaseLoader before use, post results through
 * the handler, and show them with the displayer.
 */
package com.torvivex.client.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;

import com.torvivex.client.image.display.BitmapDisplayer;
import com.torvivex.client.image.display.FadeInBitmapDisplayer;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BasicAsyncImgLoader{
	
	public static ExecutorService executorService = Executors.newFixedThreadPool(20);
	
	
	/**
	 * The LRU counts entries, not bytes, because sizeOf is not overridden, so it holds at most 10
	 * bitmaps; the soft references also let GC free a bitmap before eviction.
	 */
	public static LruCache<String, SoftReference<Bitmap>> softCache = new LruCache<String, SoftReference<Bitmap>>(10);//自带大小control
	
	//正在加载中的图片路径
	public static Map<String,Object> sMap = Collections.synchronizedMap(new HashMap<String,Object>());
	
	protected Context mContext;
	
	/**
	 * Bound to the looper of the thread that builds the loader, so posted runnables run there; a
	 * loader built on the main thread gets its callbacks on the UI thread.
	 */
	public Handler handler = new Handler();
	
	protected int BUFF_SIZE = 8192;
	
	//默认显示器
	protected BitmapDisplayer displayer = new FadeInBitmapDisplayer(500);
	
	protected boolean compress = false;
	
	protected void initBaseLoader(Context context){
		this.mContext = context;
	}
	
	/**
	 * 路径不在加载中时记入正在加载中；wait为true时先等同一路径的加载结束
	 * @return false 同一路径正在加载(或等待被中断)
	 */
	protected static boolean startLoading(String url, Object loading, boolean wait){
		// The check and the put both run under the map's own lock, so two callers cannot both
		// claim one path; waiting polls every 100 ms instead of relying on notify.
		synchronized (sMap) {
			try {
				while (wait && sMap.containsKey(url)) {
					sMap.wait(100);
				}
			} catch (InterruptedException e) {
				// An interrupt while waiting gives up without claiming the path.
				return false;
			}
			if (sMap.containsKey(url)) {
				return false;
			}
			sMap.put(url, loading);
			return true;
		}
	}
	
	
	/**
	 * 清空缓存和加载记录并触发GC
	 */
	public static void myGc(){
		softCache.evictAll();
		
		sMap.clear();
		
		System.gc();
	}
	
}
