/*
 * Callbacks for one download's lifecycle, each keyed by its uri; onDownloadSize also passes a
 * total and a size.
 */
package com.torvivex.client.download;

import com.torvivex.client.image.browse.FailReason;

import java.io.File;

public interface TorvivexDownloadListener {
	void onDownloadStarted(String uri);
	void onDownloadSize(String uri, long total, long size);
	void onDownloadComplete(String uri, File downloadImg);
	void onDownloadPaused(String uri);
	void onDownloadCancelled(String uri);
	void onDownloadFailed(String uri, FailReason failReason);
}
