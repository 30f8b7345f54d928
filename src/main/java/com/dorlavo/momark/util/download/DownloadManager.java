/*
 * Keeps one process-wide registry of download tasks keyed by URL. addTask builds a task for the
 * given views, gives it the one shared completion listener and stores it. That listener later
 * removes the task by the same URL and reports to whichever host was passed to the most recent
 * addTask. Callers can list the URLs, count the tasks or check whether a URL is queued.
 */
package com.dorlavo.momark.util.download;

import android.widget.TextView;

import com.dorlavo.momark.util.FocusedTextView;
import com.dorlavo.momark.view.view.DownloadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadManager
{
	/**
	 * Volatile, so the double-checked creation in getInstance hands other threads a fully built
	 * manager.
	 */
	public static volatile DownloadManager instance = null;
	
	DownloadView host;
	
	public Map tasks = new HashMap();
	
	private DownloadListener listener = new DownloadCompleteListener(this);
	
	public static DownloadManager getInstance()
	{
		if (instance == null)
		{
			synchronized (DownloadManager.class)
			{
				if (instance == null)
				{
					instance = new DownloadManager();
				}
			}
		}
		
		return instance;
	}
	
	private DownloadManager()
	{
		
	}
	
	public List getTaskUrls()
	{
		List urls = new ArrayList();
		
		Iterator iterator = tasks.entrySet().iterator();
		
		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			
			urls.add((String) entry.getKey());
		}
		
		return urls;
	}
	
	public int getTaskCount()
	{
		return tasks.size();
	}
	
	public int addTask(DownloadView host, String url, FocusedTextView notificationTv, ProgressView progressView, TextView loadingTv)
	{
		this.host = host;
		DownloadTask task = new DownloadTask(url, notificationTv, progressView, loadingTv);
		task.setListener(listener);
		// Adding the same URL again replaces the earlier task, so the returned count does not
		// grow.
		tasks.put(url, task);
		return tasks.size();
	}
	
	public boolean hasTask(String url)
	{
		boolean hasTask = false;
		
		Iterator iterator = tasks.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			if (((String)entry.getKey()).equals(url))
			{
				hasTask = true;
			}
		}
		
		return hasTask;
	}
}
