package com.torvivex.client.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;

import com.torvivex.client.image.display.BitmapDisplayer;
import com.torvivex.client.image.display.FadeInBitmapDisplayer;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BasicAsyncImgLoader{
	
	public static ExecutorService executorService = Executors.newFixedThreadPool(20);
	
	
	public static LruCache<String, SoftReference<Bitmap>> softCache = new LruCache<String, SoftReference<Bitmap>>(10);//自带大小control
	
	//正在加载中的图片路径
	public static Map<String,Object> sMap = new HashMap<String,Object>();
	
	protected Context mContext;
	
	public Handler handler = new Handler();
	
	protected int BUFF_SIZE = 8192;
	
	//默认显示器
	protected BitmapDisplayer displayer = new FadeInBitmapDisplayer(500);
	
	protected boolean compress = false;
	
	protected void initBaseLoader(Context context){
		this.mContext = context;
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
