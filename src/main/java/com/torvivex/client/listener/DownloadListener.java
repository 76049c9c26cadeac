/*
 * Download callbacks: before starting, while running with total and downloaded sizes, on success
 * with the File, and on error, plus two update-related notices.
 */
package com.torvivex.client.listener;

import java.io.File;

/**
 * 公用DownloadListener
 *
 */
public interface DownloadListener {
	// 下载开始前的处理
    public void onPreDownload();
     // 下载的过程中带有实时下载进度的回调方法
    public void onDownloadSize(long totalSize, long downloadSize);
     // 下载成功后的处理
    public void onDownloaded(File file);
     // 下载出现异常时的处理
    public void onError();
    
    public void onNeedUpdate();
    public void onOpenNewApplication();
}
