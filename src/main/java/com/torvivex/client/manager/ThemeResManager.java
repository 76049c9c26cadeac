/*
 * Resolves bitmaps, drawables and colors by name, first through the current theme's ThemeResLoader
 * and otherwise from the app's own resources via getIdentifier. One shared instance takes the
 * theme type and root from ThemeLoader and builds its loader through ThemeResLoaderFactory.
 * themeSwitch destroys the old loader and builds a new one, so ThemeLoader must already hold the
 * new choice. ApkThemeResLoader reads another package's resources by name. FileThemeResLoader
 * reads .9.png, .png, .jpg and .xml files from a directory, keeps decoded bitmaps in an LruCache
 * and parses colors.xml once on demand.
 */
package com.torvivex.client.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.util.LruCache;

import com.torvivex.client.listener.ThemeResLoader;
import com.torvivex.client.util.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Manager to get resource, it looks for resources from the current theme's loader (file or apk), and if not found there looks for the current app's own resource.
 *
 */
public class ThemeResManager {
	
	static final boolean DEBUG = true;
	
	/**
	 * Created on the first getInstance call, which also creates ThemeLoader if it does not exist
	 * yet; later context arguments are ignored.
	 */
	static ThemeResManager _instance = null;
	ThemeLoader mThemeLoader = null;
	ThemeResLoader mResLoader = null;
	
	private ThemeResManager(Context context){
		mThemeLoader = ThemeLoader.getInstance(context);
		int type = mThemeLoader.getThemeType();
		mResLoader = ThemeResLoaderFactory.createThemeResLoader(type, mThemeLoader.getAbsThemeRootPath());
		
	}
	
	
	public static ThemeResManager getInstance(Context context){
		if(_instance == null){
			_instance = new ThemeResManager(context);
		}
		return _instance;
	}
	
	public ThemeLoader getThemeLoader(){
		return mThemeLoader;
	}
	
	/**
	 * The default is used only when the theme loader lacks the name. Only a BitmapDrawable yields
	 * a bitmap there, so a default nine-patch, color or shape gives null, and config is not
	 * applied to it.
	 */
	public Bitmap getBitmap(Context context , String resName, Config config){
		Bitmap bitmap = null;
		if(mResLoader.hasBitmap(context, resName)){
			bitmap = mResLoader.getBitmap(context, resName, config);
		}else{
			//or we will get resource from current apk
			Drawable oldDrawable = getDrawableFromDefault(context, resName);
			bitmap = oldDrawable instanceof BitmapDrawable ? ((BitmapDrawable) oldDrawable).getBitmap() : null;
		}
		return bitmap;
	}
	
	/**
	 * reqWidth, reqHeight and config reach only the theme loader; the default bitmap comes back at
	 * whatever size the resource system decoded.
	 */
	public Bitmap getBitmap(Context context , String resName, int reqWidth, int reqHeight, Config config){
		Bitmap bitmap = null;
		if(mResLoader.hasBitmap(context, resName)){
			bitmap = mResLoader.getBitmap(context, resName, reqWidth, reqHeight, config);
		}else{
			//or we will get resource from current apk
			Drawable oldDrawable = getDrawableFromDefault(context, resName);
			bitmap = oldDrawable instanceof BitmapDrawable ? ((BitmapDrawable) oldDrawable).getBitmap() : null;
		}
		return bitmap;
	}
	
	/**
	 * hasBitmap serves as the drawable test; the APK loader also counts color names, which then
	 * come back as a ColorDrawable.
	 */
	public Drawable getDrawable(Context context , String resName){
		return mResLoader.hasBitmap(context, resName) ? mResLoader.getDrawable(context, resName) : getDrawableFromDefault(context, resName);
	}
	
	/**
	 * 0 is returned when neither source has the color, which callers cannot tell from a real
	 * transparent black.
	 */
	public int getColor(Context context , String resName){
		return mResLoader.hasColor(context, resName) ? mResLoader.getColor(context, resName) : getColorFromDefault(context, resName);
	}
	
	@SuppressWarnings("deprecation")
	int getColorFromDefault(Context context , String rsName){
		int color = 0;
		// getDefaultResIdByName gives 0 for an unknown name, and that case keeps color at 0 rather
		// than calling getColor.
		int resId = getDefaultResIdByName(context, rsName, "color");
		if(resId != 0){
			color = context.getResources().getColor(resId);
		}
		return color;
		
	}
	
	@SuppressWarnings("deprecation")
	Drawable getDrawableFromDefault(Context context , String resName){
		
		Drawable drawable = null;
		int resId = getDefaultResIdByName(context, resName, "drawable");
		if(resId != 0){
			drawable = context.getResources().getDrawable(resId);
		}
		return drawable;
		
	}
	
	/**
	 * Looks up the name only in this app's own package; getIdentifier returns 0 when nothing
	 * matches, and callers treat 0 as not found.
	 */
	int getDefaultResIdByName(Context context , String resName, String type){
		//we will get resource from current apk
		Resources res = context.getResources();
		return res.getIdentifier(resName, type, context.getPackageName());
	}
	
	
	
	public void themeSwitch(){
		// The old loader is destroyed first so a file loader's bitmap cache and color map are
		// cleared before the replacement is built.
		if(mResLoader != null) mResLoader.destroy();
		mResLoader = ThemeResLoaderFactory.createThemeResLoader(mThemeLoader.getThemeType(), mThemeLoader.getAbsThemeRootPath());
		
	}
	
	static class ThemeResLoaderFactory{
		/**
		 * pkgname is whatever ThemeLoader.getAbsThemeRootPath returned: a directory for file
		 * themes, a package name otherwise. Unknown types fall through to the APK loader.
		 */
		public static ThemeResLoader createThemeResLoader(int type , String pkgname){
			ThemeResLoader loader = null;
			switch(type){
			case ThemeLoader.THEME_TYPE_FILE:
				loader = new FileThemeResLoader(pkgname);
				break;
			case ThemeLoader.THEME_TYPE_APK:
			default:
				loader = new ApkThemeResLoader(pkgname);
				break;
			}
			return loader;
		}
	}
	
	static class ApkThemeResLoader implements ThemeResLoader{
		
		String mPackageName = null;
		Resources mResources = null;
		
		public ApkThemeResLoader(String pkgname){
			mPackageName = pkgname;
		}

		@Override
		public boolean hasBitmap(Context context, String resName) {
			// A color-only name also counts as present here, which lets getDrawable return it as a
			// ColorDrawable.
			return hasRes(context, resName, "drawable") || hasRes(context, resName, "color");
		}
		
		@Override
		public Bitmap getBitmap(Context context, String resName, Config config) {
			int id = getResource(context).getIdentifier(resName, "drawable", mPackageName);
			return BitmapUtil.decodeSampledBitmapFromResource(getResource(context), id, config);
			  
		}
		
		@Override
		public Bitmap getBitmap(Context context, String resName, int reqWidth,
				int reqHeight, Config config) {
			int id = getResource(context).getIdentifier(resName, "drawable", mPackageName);
			return BitmapUtil.decodeSampledBitmapFromResource(getResource(context), id, reqWidth, reqHeight, config);
		}
		
		@Override
		public Drawable getDrawable(Context context, String resName) {
			// The size arguments are not used by this loader's lookup, so Integer.MAX_VALUE only
			// fills the signature.
			return getDrawable(context, resName, Integer.MAX_VALUE, Integer.MAX_VALUE);
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public Drawable getDrawable(Context context, String resName, int reqWidth, int reqHeight) {
			Drawable drawable;
			// A drawable of that name wins; failing that a color is wrapped in a ColorDrawable; if
			// neither exists the result is null.
			int id = getResource(context).getIdentifier(resName, "drawable", mPackageName);
			if(id != 0){
				drawable = getResource(context).getDrawable(id);
			}else{
				id = getResource(context).getIdentifier(resName, "color", mPackageName);
				if(id != 0 ){
					int color = getResource(context).getColor(id);
					drawable =  new ColorDrawable(color);
				}else{
					drawable = null;
				}
			}
			return drawable;
		}

		@Override
		public boolean hasColor(Context context, String resName) {
			return hasRes(context, resName, "color");
		}

		@SuppressWarnings("deprecation")
		@Override
		public int getColor(Context context, String resName) {
			int color = 0;
			// Returns 0 when the theme package has no color with that name.
			int id = getResource(context).getIdentifier(resName, "color", mPackageName);
			if(id != 0){
				color =  getResource(context).getColor(id);
			}
			return color;
		}
		
		@Override
		public void destroy() {
		}
		
		/**
		 * The other package's Resources are created on first use and kept. If the package is not
		 * installed, the app's own Resources are stored instead and the lookup is not tried again.
		 */
		private Resources getResource(Context context){
			if(mResources == null){
				try {
					mResources = context.createPackageContext(mPackageName, 0).getResources();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// fall back to the app's own resources
					mResources = context.getResources();
				}
			}
			return mResources;
		}
		
		/**
		 * getIdentifier returns 0 when the package has no resource of that name and type.
		 */
		private boolean hasRes(Context context, String resName, String type){
			int resId = getResource(context).getIdentifier(resName, type, mPackageName);
			return resId != 0;
		}
		
	}
	
	static class FileThemeResLoader implements ThemeResLoader{
		
		String rootPath = "/torvivex/theme";
		//1 open color xml if exsits.
		
		//2 open  image ,pre.g nine.png if exists.
		
		//3 if state list drawables exist.
		
		private final HashMap<String, Integer> colorMap = new HashMap<String, Integer>();
		
		/**
		 * Set at the start of loadColors, even if parsing then fails, so colors.xml is read at
		 * most once for the life of this loader.
		 */
		private boolean  colorLoaded = false;
		private String mFileThemeDir = null;
		String mFileName = null;
		
		private static final String COLOR_FILE_NAME = "colors.xml";
		private static final String PIC_FILE_EXT_NAME = ".png";
		private static final String PIC_FILE_EXT_NAME_NINE = ".9.png";
		private static final String PIC_FILE_EXT_JPG_NAME = ".jpg";
		private static final String RES_XML_EXT = ".xml";
		
		/**
		 * The cache limit is counted in bytes through sizeOf: 8388608 = 8 × 1024 × 1024.
		 */
		final int CACHESIZE = 8388608 ;
		 
		public LruCache<String, Bitmap> mMemoryCache;
		
		/**
		 * The argument is the theme directory, and every file lookup is built on it.
		 */
		public FileThemeResLoader(String rootPath) {
			mFileName = rootPath;
			
			mFileThemeDir = mFileName;
			
			mMemoryCache = new LruCache<String, Bitmap>(CACHESIZE){
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Counts a bitmap's pixel bytes; for example a 100×100 ARGB_8888 bitmap has
					// 400 bytes per row, giving 40000.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
			
		}

		/**
		 * True when either a name.xml state list or an image file for the name exists.
		 */
		@Override
		public boolean hasBitmap(Context context, String resName) {
			// check if file exists.
			return isStateListDrawable(resName)
					|| (getImageFileAbsPath(resName) != null);
		}
		
		@Override
		public Bitmap getBitmap(Context context, String resName, Config config) {
			// A null path means only a state list has that name, so there is no image to decode.
			String resPath = getImageFileAbsPath(resName);
			if(resPath == null){
				// only a state list has that name: no image
				return null;
			}
			
			// The key is the resolved file path, so .png and .jpg files for one name cannot
			// collide.
			String key = resPath ;
			Bitmap bitmap = null;
			if(mMemoryCache.get(key) != null){
				bitmap = mMemoryCache.get(key);
			}else{
				bitmap = BitmapUtil.decodeSampledBitmapFromFile(resPath, config);
				// A failed decode returns null and is not cached, so the next request tries the
				// file again.
				addImageToMemory(key, bitmap);
			}
			return bitmap;
		}
		
		@Override
		public Bitmap getBitmap(Context context, String resName, int reqWidth, int reqHeight, Config config) {
			String resPath = getImageFileAbsPath(resName);
			// Width and height are appended so each requested size is cached separately; for
			// example ".../bg.png" at 200×100 gives the key ".../bg.png200_100".
			String key = resPath + reqWidth + "_" + reqHeight;
			Bitmap bitmap = null;
			if(mMemoryCache.get(key) != null){
				bitmap = mMemoryCache.get(key);
			}else{
				bitmap = BitmapUtil.decodeSampledBitmapFromFile(resPath, reqWidth, reqHeight, config);
				addImageToMemory(key, bitmap);
			}
			return bitmap;
		}
		
		
		@SuppressWarnings("deprecation")
		@Override
		public Drawable getDrawable(Context context, String resName) {
			Drawable drawable;
			// A state list XML takes precedence over an image of the same name. Plain images are
			// decoded as RGB_565, which has no alpha channel.
			if (isStateListDrawable(resName)) {
				drawable = getStateListDrawable(context, resName);
			} else {
				Bitmap bitmap = getBitmap(context, resName, Bitmap.Config.RGB_565);
				drawable = bitmap != null ? new BitmapDrawable(bitmap) : null;
			} 
			return drawable;
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public Drawable getDrawable(Context context, String resName , int reqWidth, int reqHeight) {
			Drawable drawable;
			// The requested size applies only to plain images; state lists are built at full size.
			if (isStateListDrawable(resName)) {
				drawable = getStateListDrawable(context, resName);
			} else {
				Bitmap bitmap = getBitmap(context, resName, reqWidth, reqHeight, Bitmap.Config.RGB_565);
				drawable = bitmap != null ? new BitmapDrawable(bitmap) : null;
			} 
			return drawable;
		}

		@Override
		public boolean hasColor(Context context, String resName) {
			// The first color query parses colors.xml.
			if (!colorLoaded) {
				loadColors(context);
			}
			return this.colorMap.containsKey(resName);
		}

		@Override
		public int getColor(Context context, String resName) {
			// 0 for names that are not in colors.xml.
			return hasColor(context, resName) ? this.colorMap.get(resName) : 0;
		}
		
		@Override
		public void destroy() {
			// The color map and every cached bitmap are dropped; colorLoaded stays true, so colors
			// are not parsed again.
			colorMap.clear();
			mMemoryCache.evictAll();
		}
		
		/**
		 * An existing entry under the same key is kept rather than replaced.
		 */
		private void addImageToMemory(String key, Bitmap bitmap) {
			if (key != null && bitmap != null) {
				if (mMemoryCache.get(key) == null) {
					mMemoryCache.put(key, bitmap);
				}
			}
		}
		
		private boolean loadColors(Context context) {
			boolean ret = false;
			// The map is cleared before parsing, so only colors from this parse remain.
			this.colorMap.clear();
			this.colorLoaded = true;
			try {
				if (isFileExists(getResFileAbsPath(COLOR_FILE_NAME))) {
					// XmlParserHelper fills colorMap directly. Any exception is printed and
					// swallowed, so the map may stay empty or hold only the entries added before
					// the failure.
					ret = XmlParserHelper.parserColorFile(getResFileAbsPath(COLOR_FILE_NAME), 
							colorMap);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}
		
		
		/**
		 * Returns null when the file is not in the theme directory.
		 */
		private String getResFileAbsPath(String fileName) {
			String fileAbsPath = null;
			fileAbsPath = mFileThemeDir + File.separator + fileName;
			if(!isFileExists(fileAbsPath)){
				fileAbsPath = null;
			}
			return fileAbsPath;
		}
		
		/**
		 * Tries name.9.png, then name.png, then name.jpg in the theme directory, returning the
		 * first that exists or null if none does.
		 */
		private String getImageFileAbsPath(String fileName) {
			String fileAbsPath = null;
			fileAbsPath = mFileThemeDir + File.separator + fileName + PIC_FILE_EXT_NAME_NINE;
			if(!isFileExists(fileAbsPath)){
				fileAbsPath = mFileThemeDir + File.separator + fileName + PIC_FILE_EXT_NAME;
				if(isFileExists(fileAbsPath)){
					return fileAbsPath;
				}else{
					fileAbsPath = mFileThemeDir + File.separator + fileName  + PIC_FILE_EXT_JPG_NAME;
					if(isFileExists(fileAbsPath)){
						return fileAbsPath;
					}
					fileAbsPath = null;
				}	
			} 
			return fileAbsPath;
		}
		
		private String getStateListDrawablePath(String fileName) {
			String fileAbsPath = null;
			fileAbsPath = mFileThemeDir + File.separator + fileName + RES_XML_EXT;
			if(!isFileExists(fileAbsPath)){
				fileAbsPath = null;
			} 
			return fileAbsPath;
		}
		
		private boolean isStateListDrawable(String fileName){
			return getStateListDrawablePath(fileName) != null;
		}
		
		private boolean isFileExists(String fileAbsPath){
			
			File file = new File(fileAbsPath);
			return file.exists();
		}
		
		
		/***
         * 
         * 描述: 根据所给的图片，来生成一个StateListDrawable
         * @param drawableNormal 一般情况下的显示
         * @param drawablePress 按下等特殊情况下的显示
         * @return
         */
        protected StateListDrawable getNewStateListDrawable(Drawable drawableNormal,Drawable drawablePress)
        {
               // StateListDrawable uses the first entry that matches the view's state. Pressed,
               // selected and focused therefore all show drawablePress, and the empty state set
               // comes last as the catch-all normal image.
               StateListDrawable stateBg = new StateListDrawable();
               stateBg.addState(new int[]{android.R.attr.state_pressed}, drawablePress);
               stateBg.addState(new int[]{android.R.attr.state_selected}, drawablePress);
               stateBg.addState(new int[]{android.R.attr.state_focused}, drawablePress);
               stateBg.addState(new int[]{}, drawableNormal);
               return stateBg;
        }
        
        //now just solve pressed state
        private Drawable getStateListDrawable(Context context , String resName){
        	String file  = resName + RES_XML_EXT;
        	String filepath = this.getResFileAbsPath(file);
        	// A null list from the parser gives a null drawable.
        	ArrayList<HashMap<String, String>> list = XmlParserHelper.parserStateListDrawableFile(filepath);
        	StateListDrawable drawable = null;
        	if(list != null){
        		Drawable dp = null,dn = null;
        		int size = list.size();
        		for(int i = 0; i < size ; i++ ){
        			HashMap<String, String> item = list.get(i);
        			// An item with state_pressed "true" sets the pressed image; any other or
        			// missing value sets the normal one, and a later item replaces an earlier one
        			// of the same kind.
        			String value = item.get("android:state_pressed");
        			String resValue = item.get("android:drawable");
        			Drawable dr ;
        			// "@drawable/" names go back through this loader's getDrawable, so they may
        			// themselves be state lists. Anything else is read as a color name after
        			// stripping "@color/", and an unknown color becomes 0.
        			if(resValue.startsWith("@drawable/")){
        				//it's drawable.
        				dr = getDrawable(context, resValue.replace("@drawable/", ""));
        			}else{
        				//or color;
        				dr =  new ColorDrawable(getColor(context, resValue.replace("@color/", "")));
        			}
        			
        			if("true".equals(value)){
        				//press
        				dp = dr;
        			}else{
        				//normal
        				dn = dr;
        			}
        			
        		}
        		// A state that no item supplied is passed to the StateListDrawable as null.
        		drawable = getNewStateListDrawable(dn, dp);
        	}
        	
        	return drawable;
        	
        }
	}

}
