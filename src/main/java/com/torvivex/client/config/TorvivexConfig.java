/*
 * Reads string settings from the torvivex_config resource bundle, looking it up again through
 * getBundle on every call. Paths are built by joining a prefix with the value stored under a given
 * key: getUrlPath prefers a CDN prefix kept in the "cdn" shared preferences, and getTorvivexPath
 * uses productBasePath. A missing bundle or key makes ResourceBundle throw
 * MissingResourceException.
 */
package com.torvivex.client.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ResourceBundle;

public class TorvivexConfig {

	public static ResourceBundle getBundle(){
		return ResourceBundle.getBundle("torvivex_config");
	}
	
	public static String getBasePath(){
		return getBundle().getString("basePath");
	}
	
	public static String getWebType(){
		return getBundle().getString("webType");
	}
	
	public static String getWebUrl(){
		return getBundle().getString("url");
	}
	
	public static String getUrlPath(Context context, String item){
		ResourceBundle bundle = getBundle();
		
		//获取cdn加速地址
		SharedPreferences sp = context.getSharedPreferences("cdn", Context.MODE_PRIVATE);
		String cdnUrl = sp.getString("cdn_path", "");
		StringBuilder sb = new StringBuilder();
		// An absent, empty or literal "null" cdn_path falls back to basePath, so the result is
		// basePath plus the value of the item key.
		if(cdnUrl == null || "".equals(cdnUrl) || "null".equals(cdnUrl)){
			sb.append(bundle.getString("basePath"));
			sb.append(bundle.getString(item));
			return sb.toString();
		}
		sb.append(cdnUrl);
		sb.append(bundle.getString(item));
		return sb.toString();
	}
	
	public static String getUid(){
		return getBundle().getString("uid");
	}
	
	public static String getAid(){
		return getBundle().getString("aid");
	}
	
	public static String getTorvivexPath(String item){
		ResourceBundle bundle = getBundle();
		String basePath = bundle.getString("productBasePath");
		return basePath + bundle.getString(item);
	}
}
