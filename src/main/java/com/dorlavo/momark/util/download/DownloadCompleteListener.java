/*
 * Reacts to a finished download: removes the task from the shared manager's map by URL, shows a
 * toast, and reports the finish and the local file path to the manager's current host.
 */
package com.dorlavo.momark.util.download;

import android.widget.Toast;

class DownloadCompleteListener implements DownloadListener
{
	final DownloadManager manager;
	
	DownloadCompleteListener(DownloadManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onStart()
	{
	}
	
	@Override
	public void onDownloadComplete(DownloadTask task)
	{
		manager.tasks.remove(task.getUrl());
		Toast.makeText(manager.host.context, "文件下载完成",
				Toast.LENGTH_LONG).show();
		manager.host.onDownloadFinished();
		// The path is the fixed folder plus the URL's last segment, so ".../files/app.apk" gives
		// "/sdcard/momark/app.apk".
		manager.host.onFileDownloaded("/sdcard/momark/" + task.getUrl().substring(task.getUrl().lastIndexOf("/")+1));
	}
	
}
