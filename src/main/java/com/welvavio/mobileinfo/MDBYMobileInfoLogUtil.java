package com.welvavio.mobileinfo;

import com.torvivex.client.util.LogUtil;

public class MDBYMobileInfoLogUtil {

	public static void d(String tag, String msg) {
		LogUtil.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		LogUtil.e(tag, msg);
	}
}
