/*
 * Main-thread handler for one DownloadTask. It shows progress on the task's views, moves the
 * finished temp file into /sdcard/momark/, records the file name and file on the task, and then
 * calls the task's listener.
 */
package com.dorlavo.momark.util.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * 在UI线程显示下载进度，下载结束后移动文件并通知监听
 */
class DownloadHandler extends Handler
{
	final DownloadTask task;
	
	DownloadHandler(DownloadTask task)
	{
		// Bound to the main looper, so messages sent from a download thread run on the thread that
		// may touch the views.
		super(Looper.getMainLooper());
		this.task = task;
	}
	
	/**
	 * 1: progress; 2: the temp file under /sdcard/adkit/ becomes /sdcard/momark/name; 3: failed.
	 */
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			task.progressView.showSegments(task.progress);
			task.statusView.setText(task.progress + "%");
		}
		else if (msg.what == 2)
		{
			// The name is the text after the last '/': for .../app.apk the file
			// /sdcard/adkit/app.apk plus tempSuffix becomes /sdcard/momark/app.apk.
			String name = task.url.substring(task.url.lastIndexOf("/") + 1);
			File target = new File("/sdcard/momark/" + name);
			target.getParentFile().mkdirs();
			new File("/sdcard/adkit/" + name + task.tempSuffix).renameTo(target);
			task.fileName = name;
			task.target = target;
			task.listener.onDownloadComplete(task);
		}
		else if (msg.what == 3)
		{
			task.statusView.setText("下载失败");
		}
	}
}
