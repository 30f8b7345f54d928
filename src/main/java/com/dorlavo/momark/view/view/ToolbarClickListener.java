/*
 * Handles the browser toolbar taps by view id, as set in BrowserView. Ids 1 and 2 go forward and
 * back, with a toast when that isn't possible, and 3 reloads the current page. Id 4 opens the
 * download screen for the URL the browser was built with, and 5 releases the browser and closes
 * the activity.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.dorlavo.momark.activity.AdActivity;

/**
 * 显示详细广告的按钮事件
 */
final class ToolbarClickListener implements OnClickListener {
	final BrowserView view;

	ToolbarClickListener(BrowserView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View button) {
		switch (button.getId()) {
		case 1:// 显示前进
			if (view.browser.canGoForward()) {
				view.browser.goForward();
			} else {
				Toast.makeText(view.context, "对不起， 您现在不能前进。", Toast.LENGTH_LONG).show();
			}
			break;
		case 2:// 显示后退
			if (view.browser.canGoBack()) {
				view.browser.goBack();
			} else {
				Toast.makeText(view.context, "对不起， 您现在不能后退。", Toast.LENGTH_LONG).show();
			}
			break;
		case 3:// 刷新
			// Reloads getUrl(), the page shown now, which can differ from the URL the view opened
			// with.
			view.browser.loadUrl(view.browser.getUrl());
			break;
		case 4:// 显示下载对话框
			new AdActivity().startDownActivity(view.context, false, view.url);
			break;
		case 5:// 退出
			// release runs before finish, so the icon timer stops along with the screen.
			view.release();
			((Activity) view.context).finish();
			break;
		default:
			break;
		}
	}
}
