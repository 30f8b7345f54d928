/*
 * Carries one download's state between a DownloadThread and the UI: the URL, the views to update,
 * byte counts and a derived percentage. The worker thread fills in the total and the running byte
 * count, then calls the notify methods. Each of those sends a message through handler with a code:
 * 1 for progress, 2 for finished and 3 for error.
 */
package com.dorlavo.momark.util.download;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dorlavo.momark.util.FocusedTextView;

import java.io.File;

/**
 * 文件下载任务，任务包含下载任务的线程，任务目标地址，
 */
public class DownloadTask {
	int progress;
	/**
	 * 目标页面的FocusedTextView
	 */
	FocusedTextView view;
	TextView statusView;
	ProgressView progressView;
	DownloadListener listener;
	DownloadThread worker;
	String url;
	String fileName;
	private boolean paused = false;
	File target;
	String tempSuffix = ".samplecorpadkit";
	private int downloaded;
	private int total;
	private boolean cancelled = false;

	/**
	 * 构造器
	 */
	public DownloadTask(String url, FocusedTextView view,
			ProgressView progressView,TextView statusView) {
		this.url = url;
		this.view = view;
		this.progressView = progressView;
		this.statusView = statusView;
	}

	/**
	 * 开始下载工作线程
	 */
	public void start() {
		// Setting a previous worker's paused flag ends its read loop after its next read. A new
		// thread then takes over from the task's current byte offset.
		if (worker != null) {
			worker.setPaused(true);
		}
		worker = new DownloadThread(this);
		worker.start();
		this.setPaused(true);
	}
	
	/**
	 * 取消下载
	 */
	public void cancel(){
		if(this.listener != null){
			this.listener.onStart();
		}
	}
	
	/**
	 * 通知UI线程下载结束
	 */
	public void notifyFinished() {
		Message message = new Message();
		message.what = 2;
		handler.sendMessage(message);
	}

	/**
	 * 通知UI线程下载失败
	 */
	public void notifyError() {
		Message message = new Message();
		message.what = 3;
		handler.sendMessage(message);
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getUrl() {
		return url;
	}

	public int getDownloaded() {
		return downloaded;
	}

	public void setDownloaded(int downloaded) {
		this.downloaded = downloaded;
		// The long cast keeps downloaded*100 from overflowing int for files past about 21 MB. For
		// example, 512 of 2048 bytes gives 51200/2048 = 25. setTotal must run first, since a total
		// of 0 makes this divide by zero.
		progress = (int) (((long) this.downloaded * 100) / this.total);
	}
	
	/**
	 * 通知UI线程更新进度
	 */
	public void notifyProgress(){
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

	public FocusedTextView getView() {
		return view;
	}

	public ProgressView getProgressView() {
		return progressView;
	}

	public TextView getStatusView() {
		return statusView;
	}

	public void setListener(DownloadListener l) {
		this.listener = l;
	}
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	private Handler handler = new DownloadHandler(this);
}
