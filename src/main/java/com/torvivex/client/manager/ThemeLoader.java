/*
 * Holds the current theme choice (type and theme name) and tells registered listeners when it
 * changes. One shared instance reads the starting choice from ThemeProvider. switchTheme updates
 * the fields, hands the choice to ThemeProvider, has ThemeResManager rebuild its resource loader
 * from getThemeType and getAbsThemeRootPath, and then notifies listeners. The fields must be
 * updated before that rebuild, since the rebuild reads them back. getAbsThemeRootPath returns a
 * directory for file themes and a package name otherwise.
 */
package com.torvivex.client.manager;

import android.app.ProgressDialog;
import android.content.Context;

import com.torvivex.client.config.Global;
import com.torvivex.client.listener.ThemeSwitchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeLoader {
	public static final int THEME_TYPE_APK = 0;
	public static final int THEME_TYPE_FILE = 1;

	/**
	 * Created by the first getInstance call; later calls return it and ignore their context
	 * argument.
	 */
	static ThemeLoader _instance = null;
	ThemeProvider mThemeProvider = null;

	String THEME_ROOT_PATH = "/torvivex/theme";

	int mThemeType;
	String mThemeName;

	Context mContext = null;
	List<ThemeSwitchListener> mListenerList = null;

	ProgressDialog mSwitchThemeDialog = null;

	/**
	 * The starting type and name come from ThemeProvider, so a theme chosen earlier is in effect
	 * from the start.
	 */
	private ThemeLoader(Context context) {
		super();
		mThemeProvider = new ThemeProvider(context);
		mThemeType = mThemeProvider.getCurThemeType();
		mThemeName = mThemeProvider.getCurFileThemeName();
		mListenerList = new ArrayList<ThemeSwitchListener>();
		mContext = context;
	}


	public static ThemeLoader getInstance(Context context) {
		if (_instance == null) {
			_instance = new ThemeLoader(context);
		}
		return _instance;
	}

	public int getThemeType() {
		return mThemeType;
	}


	public String getThemeName() {
		return mThemeName;
	}


	/**
	 * Adding the same listener twice has no effect, so it is called once per switch.
	 */
	public void addThemeSwitchListener(ThemeSwitchListener listener) {
		if (!mListenerList.contains(listener)) {
			mListenerList.add(listener);
		}
	}


	/**
	 * Listeners run in the order they were added, and the progress dialog, if one was shown, is
	 * dismissed only after all of them return.
	 */
	private void notifyListener() {
		int count = mListenerList.size();
		for (int i = 0; i < count; i++) {
			mListenerList.get(i).switchTheme();
		}
		
		dismissDialog();
	}

	private void showDialog(Context context) {
		if (mSwitchThemeDialog == null) {
			mSwitchThemeDialog = ProgressDialog.show(mContext, "", "努力切换主题中...");
		}
	}

	private void dismissDialog() {
		if (mSwitchThemeDialog != null) {
			mSwitchThemeDialog.dismiss();
		}
	}

	/**
	 * The fields are set first because ThemeResManager.themeSwitch reads them back to build the
	 * new loader; listeners run last, so they see the new resources.
	 */
	public void switchTheme(Context context, int mThemeType, String themeFileName) {
		this.mThemeType = mThemeType;
		mThemeName = themeFileName;
		
		mThemeProvider.switchTheme(mThemeType, themeFileName);
		
		ThemeResManager.getInstance(mContext).themeSwitch();
		notifyListener();
	}

	public void destroy() {

	}

	/**
	 * Returns null when resName is null; otherwise the root plus a separator plus the name, for
	 * example root "p" and name "bg" give "p/bg".
	 */
	public String getAbsResPathByName(String resName) {
		String filePath = null;
		if (resName != null && getAbsThemeRootPath() != null) {
			filePath = getAbsThemeRootPath() + File.separator + resName;
			
		} 
		return filePath;
	}

	/**
	 * For THEME_TYPE_FILE the result is the app's files dir + Global.THEME_PATH + "/" + theme
	 * name. Any other type returns the app's own package name, which ApkThemeResLoader then uses
	 * as the package to read from.
	 */
	public String getAbsThemeRootPath() {
		String path;
		// 如果是图片主题 则返回图片主题路径 否则返回包名
		if (mThemeType == THEME_TYPE_FILE) {
			//we will look for the resource file in such path.
			path = mContext.getFilesDir().getAbsolutePath() + Global.THEME_PATH + File.separator + mThemeName;
		}else{
			// or we will look for the resource file in apk file. 
			path = mContext.getPackageName();
		}
		return path;
	}

	class MoveThemeFileThread extends Thread {
		@Override
		public void run() {

		}
	}
}
