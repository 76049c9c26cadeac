/*
 * Gives every download callback an empty body, so it serves as the default listener in
 * DownloadOptions and as a base class that overrides only the events it needs.
 */
package com.torvivex.client.download;

import com.torvivex.client.image.browse.FailReason;

import java.io.File;

public class TorvivexSimpleDownloadListener implements TorvivexDownloadListener  {
	@Override
	public void onDownloadStarted(String uri) {
	}

	@Override
	public void onDownloadSize(String uri, long total, long size) {
		
	}

	@Override
	public void onDownloadComplete(String uri, File downloadImg) {
	}

	@Override
	public void onDownloadPaused(String uri) {
	}

	@Override
	public void onDownloadCancelled(String uri) {
	}

	@Override
	public void onDownloadFailed(String uri, FailReason failReason) {
	}
}
