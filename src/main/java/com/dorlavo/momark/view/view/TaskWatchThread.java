/*
 * A background loop that, on each refresh interval, checks three things: the host activity is on
 * top of the most recent task, the network is up and the screen isn't locked. If all hold, it
 * sends an ad request and uses the ad's state to decide whether to redraw the banner. Callers must
 * construct it, call init with a context and the AdView to redraw, and then start it. run uses the
 * fields set by init together with the host's ad and log batch from the constructor, and it loops
 * until interrupted.
 */
package com.dorlavo.momark.view.view;

import android.Manifest;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.dorlavo.momark.data.LaunchPayload;
import com.dorlavo.momark.core.Permissions;
import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.util.Logger;
import com.dorlavo.momark.http.HttpCommandSender;
import com.dorlavo.momark.http.NetworkUtil;

import java.util.List;

/**
 * 定时检查宿主界面是否在前台，在前台且已联网、未锁屏时刷新广告
 */
public final class TaskWatchThread extends Thread {
	private AdView adView;
	private Context context;
	ActivityManager activityManager;
	KeyguardManager keyguard;
	List tasks;
	final AdView host;

	public TaskWatchThread(AdView adView) {
		this.host = adView;
	}

	public final TaskWatchThread init(Context context, AdView adView) {
		this.context = context;
		this.adView = adView;
		this.activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		this.keyguard = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		return this;
	}

	@Override
	public final void run() {
		ActivityManager.RunningTaskInfo taskInfo;
		int isInForeground;
		while (true) {
			isInForeground = 0;
			// When GET_TASKS is not declared, isInForeground stays 0 and each pass only sleeps.
			if (Permissions.requestedPermissions(this.context).contains(
					Manifest.permission.GET_TASKS)) {
				// 为了得到第一个按照它的开始时间排序的运行中的任务，必须将参数设置为需要的值
				this.tasks = this.activityManager.getRunningTasks(2);
				if ((tasks != null) && (!tasks.isEmpty())) {
					taskInfo = (ActivityManager.RunningTaskInfo) tasks.get(0);
					String topActivity = taskInfo.topActivity.getClassName();
					// The host counts as in front when its class is the top activity.
					if (context.getClass().getName().equals(topActivity)) {
						isInForeground = 1;
					}
				}
			}
			// A request goes out only when all three checks pass; otherwise this pass skips to the
			// sleep.
			if ((isInForeground != 0)
					&& (NetworkUtil.isNetworkConnected(this.context))
					&& (!this.keyguard.inKeyguardRestrictedInputMode())) {
				HttpCommandSender.send(this.context, Config.adKey,
						LaunchPayload.launchPayload(this.context,
								this.host.ad), this.host.ad,
						this.host.logBatch);
				// -----------------------判断是否开关还是开的--------------------
				this.host.ad.viewState.setCode(0);
				// State 0 retries pending log entries if there are any; otherwise it sets state 1,
				// enables the ad and refreshes the view, so with entries pending the refresh waits
				// for a later pass. Any other state calls ConnectFailedWakeUp and logs error
				// 40011.
				if (this.host.ad.adMeta.getState() == 0) {
					if (this.host.logBatch.getPendingCount() > 0) {
						// The batch gets this thread's context before retrying.
						this.host.logBatch.setContext(this.context);
						this.host.logBatch.retry();
					} else {
						this.host.ad.adMeta.setState(1);
						this.host.ad.enabled = true;
						adView.refreshView();
					}
				} else {
					adView.ConnectFailedWakeUp();
					Logger.log("dorlavo.momark",
							" 40011:advertise switch error.");
				}
			}
			try {
				// The interval is in seconds, so 30 sleeps 30000 ms. An interrupt is logged and
				// ends the thread.
				Thread.sleep(this.host.ad.initInfo.getRefreshInterval() * 1000);
			} catch (InterruptedException re) {
				Logger.logException("dorlavo.momark",
						"refreshThread interruptedException.", re);
				return;
			}
		}
	}
}
