/*
 * Loads a remote image into an ImageView on a pool thread. With an SD card, the file is cached
 * there under the decimal hash code of the URL. A readable cached file is shown; otherwise the
 * image is downloaded to that path and read back. Without a card the URL content goes straight
 * into a Drawable and nothing is saved. Drawables are shown on the handler's thread through the
 * inherited displayer.
 */
package com.torvivex.client.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.torvivex.client.config.Global;
import com.torvivex.client.download.TorvivexDownload;
import com.torvivex.client.manager.FileManager;
import com.torvivex.client.util.BitmapUtil;
import com.torvivex.client.util.CommonUtil;
import com.torvivex.client.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader extends BasicAsyncImgLoader{
		
	public ImageLoader(Context context){
		
		this.initBaseLoader(context);
		
	}
	
	public void loadImage(final String imgUrl,final ImageView view){
		
		Thread thread = new Thread(new Runnable(){

			@Override
			public void run() {
				// Different URLs with equal hashCode values share one cache file.
				String fName = String.valueOf(imgUrl.hashCode());
				
					if(CommonUtil.hasSDCard()){//有sdcard时用sd卡做缓存
						String fPath = FileManager.getTorvivexSDFilePath(Global.PIC_PATH, fName);
						File file = new File(fPath);
						if(file.exists()){
							Drawable drawable = BitmapUtil.getDrawable(fPath);
							if(drawable != null){
								postImg(drawable, view);
							}else{
								//重新下载
								noImage(fPath,imgUrl,view);
							}
						}else{
							
							//下载文件
							noImage(fPath,imgUrl,view);
						}
					}else{
						InputStream stream = null;
						try{
							// Any failure here is dropped and the view keeps its current image.
							URL url = new URL(imgUrl);
							stream = (InputStream) url.getContent();
							Drawable drawable = Drawable.createFromStream(stream,"src");
							if(drawable != null){
								postImg(drawable, view);
							}
						}catch(Exception e){
						}finally{
							FileUtil.ipStreamClose(stream);
						}
					}
			}
		});	
		executorService.submit(thread);
	}
	
	public void noImage(String fPath,String imgUrl,ImageView view){
			
		// Runs on the caller's thread; loadImage calls it from a pool thread, so a direct call
		// blocks for the whole download.
		File downImg = TorvivexDownload.download(imgUrl, new File(fPath), mContext);
		if( downImg!= null){
			Drawable drawable = BitmapUtil.getDrawable(fPath);
			if(drawable != null){
				postImg(drawable, view);
			}
		}
	}
	
	private void postImg(final Drawable drawable,final ImageView view){
		handler.post(new Runnable(){
			@Override
			public void run() {
			  
			  displayer.display(drawable, view);
			}});
	}

	
}
