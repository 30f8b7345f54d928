/*
 * Builds the download screen as one white column: file name, progress bar, status line, a disabled
 * open button and, when isBack is set, a back button. If isDowFile is the string "true", it names
 * the file after the URL's last segment. Unless DownloadManager already has a task for that URL,
 * it registers one with this view's widgets and starts it; the task later calls onDownloadFinished
 * and onFileDownloaded. Any other value, null included, lists the existing tasks instead.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.momark.activity.AdActivity;
import com.dorlavo.momark.util.FocusedTextView;
import com.dorlavo.momark.util.download.DownloadManager;
import com.dorlavo.momark.util.download.DownloadTask;
import com.dorlavo.momark.util.download.ProgressView;

import java.io.File;

/**
 * 下载界面：文件名、进度、状态和打开按钮
 */
public final class DownloadView implements OnClickListener {
	public Context context;
	private String isDowFile;
	private boolean isBack;
	private String urlDown;
	private FocusedTextView nameView;
	private ProgressView progressView;
	private TextView statusView;
	private Button openButton;

	public DownloadView(Context context, String isDowFile, boolean isBack,
			String urlDown) {
		this.context = context;
		this.isDowFile = isDowFile;
		this.isBack = isBack;
		this.urlDown = urlDown;
	}

	public final View getView() {
		LinearLayout layout = new LinearLayout(this.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		this.nameView = new FocusedTextView(this.context);
		this.nameView.setTextColor(Color.BLACK);
		this.progressView = new ProgressView(this.context);
		this.statusView = new TextView(this.context);
		this.statusView.setTextColor(Color.DKGRAY);
		this.openButton = new Button(this.context);
		this.openButton.setText("打开");
		// Stays disabled until onFileDownloaded runs.
		this.openButton.setEnabled(false);
		this.openButton.setOnClickListener(new FileOpenListener(this,
				this.nameView));
		layout.addView(this.nameView);
		layout.addView(this.progressView);
		layout.addView(this.statusView);
		layout.addView(this.openButton);
		// This is the only place this listener is set, so onClick always means back; the button is
		// child 4.
		if (this.isBack) {
			Button backButton = new Button(this.context);
			backButton.setText("返回");
			backButton.setOnClickListener(this);
			layout.addView(backButton);
		}
		DownloadManager manager = DownloadManager.getInstance();
		if ("true".equals(this.isDowFile)) {
			// With no slash, lastIndexOf gives -1 and the whole URL is kept; ".../files/app.apk"
			// gives "app.apk".
			this.nameView.setText(this.urlDown.substring(this.urlDown.lastIndexOf("/") + 1));
			// A second view for the same URL neither adds nor restarts the task, and its widgets
			// are not attached to it.
			if (!manager.hasTask(this.urlDown)) {
				manager.addTask(this, this.urlDown, this.nameView,
						this.progressView, this.statusView);
				((DownloadTask) manager.tasks.get(this.urlDown)).start();
			}
		} else {
			this.statusView.setText(manager.getTaskCount() + "个下载任务");
			this.nameView.setText(manager.getTaskUrls().toString());
		}
		return layout;
	}

	/**
	 * 返回：重新打开下载前的网页
	 */
	@Override
	public final void onClick(View v) {
		new AdActivity().startWebActivity(this.context, this.urlDown);
		((Activity) this.context).finish();
	}

	public final void onDownloadFinished() {
		this.statusView.setText("下载完成");
	}

	public final void onFileDownloaded(String path) {
		this.nameView.setText(new File(path).getName());
		this.openButton.setEnabled(true);
	}

	public static String getMimeType(File file) {
		String name = file.getName();
		String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
		if (extension.equals("apk")) {
			return "application/vnd.android.package-archive";
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		return type == null ? "*/*" : type;
	}
}
