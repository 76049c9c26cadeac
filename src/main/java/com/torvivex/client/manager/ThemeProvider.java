/*
 * Holds the current theme type and theme file name in memory, backed by a private preferences
 * file. The constructor first looks up a string resource named by TAG. When that resource reads
 * "blue", the APK theme type is forced and the stored values are not loaded. Otherwise the saved
 * pair is read, defaulting to the APK type and a null file name. switchTheme and destroy both save
 * the pair, and destroy then drops the preferences handle, so no saving call may follow it.
 */
package com.torvivex.client.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

public class ThemeProvider {

	SharedPreferences  mProvider = null;
	
	int mThemeType = 0;
	String mThemeFileName = null;
	
	String TAG = "version_tag";
	
	final String THEME_FILE_NAME = "theme_info_file.xml";
	final String THEME_TYPE_NAME = "theme_type";
	final String THEME_FILENAME_NAME = "theme_fileName";
	
	@SuppressWarnings("deprecation")
	public ThemeProvider(Context context) {
		mProvider = context.getSharedPreferences(THEME_FILE_NAME, Context.MODE_PRIVATE);
		//check tag if  is blue ,then load blue theme always.
		Resources res = context.getResources();
		// getIdentifier returns 0 when no such resource exists, so the code falls through to the
		// stored values.
		int id = res.getIdentifier(TAG, "string", context.getPackageName());
		if(id != 0) {
			String tag = res.getString(id);
			if("blue".equals(tag)){
				mThemeType = ThemeLoader.THEME_TYPE_APK;
				mThemeFileName = null;
				return;
			}
		}
		
		getThemeInfo();
		
	}
	
	
	public int getCurThemeType(){
		return mThemeType;
	}
	
	public String getCurFileThemeName(){
		return mThemeFileName;
	}
	
	public void switchTheme(int type , String filename){
		mThemeType = type;
		mThemeFileName = filename;
		
		saveThemeInfo();
	}
	
	public void  destroy(){
		saveThemeInfo();
		mProvider = null;
	}
	
	private void saveThemeInfo(){
		mProvider.edit().putInt(THEME_TYPE_NAME, mThemeType).putString(THEME_FILENAME_NAME, mThemeFileName).commit();
	}
	
	private void getThemeInfo(){
		
		mThemeType = 	mProvider.getInt(THEME_TYPE_NAME, ThemeLoader.THEME_TYPE_APK);
		mThemeFileName = mProvider.getString(THEME_FILENAME_NAME, null);
		
	}
	
}
