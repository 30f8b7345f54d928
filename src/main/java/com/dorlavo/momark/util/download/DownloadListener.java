/*
 * Callbacks for a download task: onStart, and onDownloadComplete with the task once its file has
 * been moved into place.
 */
package com.dorlavo.momark.util.download;

/**
 * 下载任务的监听
 */
public interface DownloadListener
{
	void onStart();
	
	void onDownloadComplete(DownloadTask task);
}
