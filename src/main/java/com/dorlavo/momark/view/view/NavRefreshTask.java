/*
 * Runs on the timer's thread and only posts an empty message, so navHandler updates the buttons on
 * its own thread.
 */
package com.dorlavo.momark.view.view;

import java.util.TimerTask;

/**
 * 定时通知更新前进后退按钮的图像
 */
final class NavRefreshTask extends TimerTask {
	final BrowserView view;

	NavRefreshTask(BrowserView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.navHandler.sendEmptyMessage(0);
	}
}
