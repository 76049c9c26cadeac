/*
 * Notified of a size change, receiving a String tag each call.
 */
package com.torvivex.client.listener;

public interface TVSizeChangeListener {

	public void onSizeChange(String tag);
	
}
