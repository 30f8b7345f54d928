/*
 * Runs one polling thread that calls the ad view's sendCommand only while this app's activity is
 * on top, the screen is on and the keyguard is not restricting input. init must be called before
 * the thread starts, because run and isOwnActivityOnTop read the context, view and keyguard
 * manager it stores. After each pass the loop sleeps for the last returned ad's refresh interval
 * in seconds. While no command has returned an ad, adItem stays null and the loop polls again with
 * no pause.
 */
package com.dorlavo.momark.util.monitor;

import android.Manifest;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.dorlavo.momark.data.AdData;
import com.dorlavo.momark.core.Permissions;
import com.dorlavo.momark.device.ScreenStateChecker;
import com.dorlavo.momark.util.FileLogger;
import com.dorlavo.momark.view.view.AdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForegroundMonitor extends Thread
{
	private Context context;
	private AdView adView;
	ActivityManager activityManager;
	KeyguardManager keyguardManager;
	private AdData adItem;
	/**
	 * Static and keyed by Context; each init call replaces the earlier entry, so no closed
	 * activity is kept.
	 */
	private static Map adViews = new HashMap();
	private boolean running = true;
	private static volatile ForegroundMonitor instance;
	
	private ForegroundMonitor()
	{
		
	}
	
	public static ForegroundMonitor getInstance()
	{
		if (instance == null)
		{
			synchronized (ForegroundMonitor.class)
			{
				if (instance == null)
				{
					instance = new ForegroundMonitor();
				}
			}
		}
		
		return instance;
	}
	
	public ForegroundMonitor init(Context context, AdView adView)
	{
		this.context = context;
		this.adView = adView;
		adViews.clear();
		adViews.put(context, adView);
		this.running  = true;
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return instance;
	}
	
	public void run()
	{
		while (running)
		{
			if (isOwnActivityOnTop())
			{
				if (ScreenStateChecker.isScreenOn(context) && !keyguardManager.inKeyguardRestrictedInputMode())
				{
					adItem = adView.sendCommand();
				}
			}
			try
			{
				if (adItem != null)
				{
					// The interval is in seconds, so a refresh interval of 30 sleeps for 30000 ms.
					Thread.sleep(adItem.initInfo.getRefreshInterval() * 1000);
				}
			}
			catch (InterruptedException e)
			{
				// An interrupt is logged and stops the loop.
				FileLogger.logException("refreshThread interruptedException.", e);
				running = false;
			}
		}
		
	}
	
	private boolean isOwnActivityOnTop()
	{
		boolean onTop = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Without GET_TASKS among the requested permissions the check reports not on top, so
		// sendCommand is never called.
		if (Permissions.requestedPermissions(context).contains(Manifest.permission.GET_TASKS))
		{
			// Only the first entry, the most recent task, is examined below.
			List runningTaskInfos = activityManager.getRunningTasks(2);
			
			if ((runningTaskInfos == null) || (runningTaskInfos.isEmpty()))
			{
				onTop = false;
			}
			else
			{
				ActivityManager.RunningTaskInfo taskInfo = (ActivityManager.RunningTaskInfo) runningTaskInfos
						.get(0);
				
				String className = taskInfo.topActivity.getClassName();
				
				// The top activity counts as ours when it is the context's class.
				if (context.getClass().getName().equals(className))
				{
					onTop = true;
				}
				
			}
		}
		
		return onTop;
	}
	
}
