/*
 * Single no-argument callback invoked to switch the app's theme.
 */
package com.torvivex.client.listener;

public interface ThemeSwitchListener {
	void switchTheme();
}
