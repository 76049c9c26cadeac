package com.torvivex.client.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.torvivex.client.bean.AuthData;
import com.torvivex.client.bean.LoginData;
import com.torvivex.client.bean.UpdateBean;
import com.torvivex.client.config.Global;
import com.torvivex.client.manager.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 公共方法：偏好设置(torvivex_app)、设备信息等
 */
public class CommonUtil {

	private static final String COOKIE = "cookie";
	private static final String LOGIN_INFO = "login_info";
	private static final String AUTH_CODE = "auth_code";
	private static final String WEBCHARSET = "webcharset";
	private static final String DETAIL_TX_SIZE = "detail_tx_size";
	private static final String VISITED = "visited";
	private static final String UPDATE_DATA = "update_data";

	/** 上传断点的偏好文件，键为文件名 */
	private static final String UPLOAD_XML = "torvivex_upload";

	/** TorvivexConfig.getUrlPath读取的cdn地址 */
	private static final String CDN_XML = "cdn";
	private static final String CDN_PATH = "cdn_path";

	public static String getCookie(Context context) {
		return getString(context, COOKIE);
	}

	public static void saveCookie(Context context, String cookie) {
		saveString(context, COOKIE, cookie);
	}

	public static boolean clearCookie(Context context) {
		return saveString(context, COOKIE, "");
	}

	public static LoginData getLoginInfo(Context context) {
		LoginData data = JsonUtil.parseJson2Object(getString(context, LOGIN_INFO), LoginData.class);
		return data == null ? new LoginData() : data;
	}

	public static void saveLoginInfo(Context context, LoginData data) {
		saveString(context, LOGIN_INFO, new Gson().toJson(data));
	}

	public static boolean clearLoginInfo(Context context) {
		return saveString(context, LOGIN_INFO, "");
	}

	public static AuthData getAuthCode(Context context) {
		AuthData data = JsonUtil.parseJson2Object(getString(context, AUTH_CODE), AuthData.class);
		return data == null ? new AuthData() : data;
	}

	public static void saveAuthCode(Context context, AuthData data) {
		saveString(context, AUTH_CODE, new Gson().toJson(data));
	}

	/**
	 * 设置项，未设置时为""
	 */
	public static String getSetUpInfo(Context context, String key) {
		return getString(context, key);
	}

	public static void saveSetUpInfo(Context context, String key, String value) {
		saveString(context, key, value);
	}

	public static String getWebcharset(Context context) {
		return getString(context, WEBCHARSET);
	}

	public static void saveWebcharset(Context context, String webcharset) {
		saveString(context, WEBCHARSET, webcharset);
	}

	/**
	 * 帖子正文字号："l"、"m"、"h"
	 */
	public static String getDetailTxContentSize(Context context) {
		return getString(context, DETAIL_TX_SIZE);
	}

	public static void saveDetailTxContentSize(Context context, String size) {
		saveString(context, DETAIL_TX_SIZE, size);
	}

	public static long getUploadSize(Context context, String fileName) {
		return (Long) SharedPreferencesManager.getData(context, UPLOAD_XML, fileName, Long.class);
	}

	public static void saveUploadSize(Context context, String fileName, long size) {
		SharedPreferencesManager.setData(context, UPLOAD_XML, fileName, size);
	}

	public static void clearUploadSize(Context context) {
		context.getSharedPreferences(UPLOAD_XML, Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static boolean isFirstVisit(Context context) {
		return !(Boolean) SharedPreferencesManager.getData(context, Global.TORVIVEX_APP_XML, VISITED, Boolean.class);
	}

	public static void setFirstVisit(Context context) {
		SharedPreferencesManager.setData(context, Global.TORVIVEX_APP_XML, VISITED, true);
	}

	/**
	 * 更新信息，json格式的UpdateBean
	 */
	public static UpdateBean getUpdateData(Context context) {
		UpdateBean data = JsonUtil.parseJson2Object(getString(context, UPDATE_DATA), UpdateBean.class);
		return data == null ? new UpdateBean() : data;
	}

	public static void saveUpdateData(Context context, UpdateBean data) {
		saveString(context, UPDATE_DATA, new Gson().toJson(data));
	}

	public static void saveCDNPath(Context context, String path) {
		SharedPreferencesManager.setData(context, CDN_XML, CDN_PATH, path == null ? "" : path);
	}

	public static int getWidthPx(Activity activity) {
		return getDisplayMetrics(activity).widthPixels;
	}

	public static int getHeightPx(Activity activity) {
		return getDisplayMetrics(activity).heightPixels;
	}

	public static float getDensityRatio(Activity activity) {
		return getDisplayMetrics(activity).density;
	}

	public static int getAppWidthPx(Activity activity) {
		return getWidthPx(activity);
	}

	/**
	 * 应用区域的高度，由启动页记下；未记下时为屏幕高度
	 */
	public static int getAppHeightPx(Activity activity) {
		int height = (Integer) SharedPreferencesManager.getData(activity, Global.TORVIVEX_APP_XML, SharedPreferencesManager.APP_HEIGHT, Integer.class);
		return height > 0 ? height : getHeightPx(activity);
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * content://或file://的uri转为文件路径
	 */
	public static String uri2path(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			return wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static List<NameValuePair> constructPostParams(HashMap<String, String> paramHashMap) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : paramHashMap.entrySet()) {
			params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return params;
	}

	/**
	 * 与系统浏览器相同格式的User-Agent
	 */
	public static String _getDefaultUserAgent(Context context) {
		return "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
				+ context.getResources().getConfiguration().locale.toString().replace('_', '-').toLowerCase() + "; "
				+ Build.MODEL + " Build/" + Build.ID + ") AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
	}

	/**
	 * 退出程序：回到桌面并结束进程
	 */
	public static void exitOS(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(home);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	private static String getString(Context context, String key) {
		return (String) SharedPreferencesManager.getData(context, Global.TORVIVEX_APP_XML, key, String.class);
	}

	private static boolean saveString(Context context, String key, String value) {
		return SharedPreferencesManager.setData(context, Global.TORVIVEX_APP_XML, key, value == null ? "" : value);
	}
}
