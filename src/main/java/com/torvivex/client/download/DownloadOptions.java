/*
 * Holds the settings for one download. The two flags, context, fPath and uri are fixed once
 * Builder.build() runs, while the listener and fLength can still change afterwards. Builder
 * defaults to partial download on and progress off. Its context, fPath and uri setters reject
 * null, but build() does not check that they were called, so those fields can still come out null.
 */
package com.torvivex.client.download;

import android.content.Context;

public final class DownloadOptions {
	private final boolean partialDownload;
	private final boolean showProgress;
	private final Context mContext;
	private final String fPath;
	private final String uri;
	/**
	 * Starts as a no-op listener so callers can fire events without checking for null.
	 */
	private TorvivexDownloadListener downloadListener = new TorvivexSimpleDownloadListener();
	/**
	 * Stays zero until setfLength is called; nothing in this class derives it.
	 */
	private long fLength = 0;

	private DownloadOptions(Builder builder) {
		this.partialDownload = builder.partialDownload;
		this.showProgress = builder.showProgress;
		this.mContext = builder.mContext;
		this.fPath = builder.fPath;
		this.uri = builder.uri;
	}

	public boolean shouldPartialDownload() {
		return partialDownload;
	}

	public boolean shouldShowProgress() {
		return showProgress;
	}

	public void setDownloadListener(TorvivexDownloadListener downloadListener) {
		// A null argument is replaced by a fresh no-op listener, so getDownloadListener never
		// returns null.
		this.downloadListener = downloadListener == null ? new TorvivexSimpleDownloadListener()
				: downloadListener;
	}

	public TorvivexDownloadListener getDownloadListener() {
		return downloadListener;
	}

	public Context getContext() {
		return mContext;
	}

	public String getFPath() {
		return fPath;
	}

	public String getUri() {
		return uri;
	}

	public long getfLength() {
		return fLength;
	}

	public void setfLength(long fLength) {
		this.fLength = fLength;
	}

	public static class Builder {
		private boolean partialDownload = true;
		private boolean showProgress = false;
		private Context mContext = null;
		private String fPath = null;
		private String uri = null;

		public Builder partialDownload(boolean partialDownload) {
			this.partialDownload = partialDownload;
			return this;
		}

		public Builder showProgress(boolean showProgress) {
			this.showProgress = showProgress;
			return this;
		}
		
		public Builder context(Context mContext) {
			if (mContext == null) {
				throw new IllegalArgumentException("Context can't not be null");
			}
			this.mContext = mContext;
			return this;
		}
		
		public Builder fPath(String fPath) {
			if (fPath == null) {
				throw new IllegalArgumentException("file path can't not be null");
			}
			this.fPath = fPath;
			return this;
		}
		
		public Builder uri(String uri) {
			if(uri == null) {
				throw new IllegalArgumentException("uri can't not be null");
			}
			this.uri = uri;
			return this;
		}

		public DownloadOptions build() {
			return new DownloadOptions(this);
		}
	}
}
