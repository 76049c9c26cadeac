package com.torvivex.client.http;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpService {

	/**
	 * 把对象的字段转为表单参数，字段名为参数名
	 */
	public static List<NameValuePair> getParams(Object bean) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Field field : bean.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				field.setAccessible(true);
				Object value = field.get(bean);
				params.add(new BasicNameValuePair(field.getName(), value == null ? "" : String.valueOf(value)));
			} catch (IllegalAccessException e) {
			}
		}
		return params;
	}
}
