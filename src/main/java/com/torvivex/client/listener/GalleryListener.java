/*
 * Callback passing a gallery's num and position as two plain ints.
 */
package com.torvivex.client.listener;

public interface GalleryListener {

	public void sendGalleryMsg(int num,int position);
}
