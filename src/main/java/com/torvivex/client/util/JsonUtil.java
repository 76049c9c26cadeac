package com.torvivex.client.util;

import com.google.gson.Gson;

public class JsonUtil {

	/**
	 * json转为对象，json有误时返回null
	 */
	public static <T> T parseJson2Object(String json, Class<T> cls) {
		try {
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}
}
