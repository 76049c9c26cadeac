package com.torvivex.client.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * cookie串的格式为 "name=value; name2=value2"
 */
public class CookieUtils {

	/**
	 * 从Set-Cookie头中取出 "; name=value"，可直接接在原cookie之后
	 */
	public static String subCookie(String setCookie) {
		int end = setCookie.indexOf(';');
		return "; " + (end < 0 ? setCookie : setCookie.substring(0, end)).trim();
	}

	/**
	 * 去掉空项、重复项(保留后出现的值)和已删除的项
	 */
	public static String filterCookie(String cookie) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String item : cookie.split(";")) {
			item = item.trim();
			int eq = item.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			map.put(item.substring(0, eq), item.substring(eq + 1));
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if ("deleted".equals(entry.getValue())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
