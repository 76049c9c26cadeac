/*
 * Provides a static initData entry point whose empty body performs no work when called.
 */
package com.torvivex.client.service;

public class SplashActivityService {
	public static void initData(){
	}
}
