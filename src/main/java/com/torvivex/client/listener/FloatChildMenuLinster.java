/*
 * Receives the floating menu item that was selected, with its position.
 */
package com.torvivex.client.listener;

import com.torvivex.client.floatview.FloatMenuItem;

public interface FloatChildMenuLinster {

	public void didSelectedItem( FloatMenuItem item, int position);
	
}
