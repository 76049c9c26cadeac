package com.torvivex.client.activity870;

public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean(null);
}
