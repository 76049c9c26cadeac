package com.torvivex.client.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {

	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
