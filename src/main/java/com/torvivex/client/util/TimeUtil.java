package com.torvivex.client.util;

import java.util.Calendar;

/**
 * 时间参数为毫秒数的字符串
 */
public class TimeUtil {

	public static boolean isToday(String time) {
		long t = Long.parseLong(time);
		return t >= getDayStart(0) && t < getDayStart(1);
	}

	public static boolean isBeforeToday(String time) {
		return Long.parseLong(time) < getDayStart(0);
	}

	public static boolean isAfterToday(String time) {
		return Long.parseLong(time) >= getDayStart(1);
	}

	/** 今天起第days天的零点 */
	private static long getDayStart(int days) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis();
	}
}
