/*
 * Downloads one task's URL into a file on external storage, resuming from the task's byte count.
 * run calls download, which has prepareFile read the content length and size the target file.
 * download then requests a byte range from the current offset and writes each chunk at that
 * offset, updating the task and posting progress. It posts finished when the count reaches the
 * content length, and a false return makes run post an error.
 */
package com.dorlavo.momark.util.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件下载的工作线程
 *
 */
public class DownloadThread extends Thread {
	int lastRead = 0;
	private int totalLength;
	DownloadTask task;
	private String filePath;
	private volatile boolean paused = false;
	private String tempSuffix = ".samplecorpadkit";

	public DownloadThread(DownloadTask task) {
		this.task = task;
	}
	
	public void notifyCancelled(){
		task.cancel();
	}
	
	public void notifyFinished(){
		task.notifyFinished();
	}

	protected void onProgress(Integer progress) {
		task.notifyProgress();
	}

	public boolean setPaused(boolean paused) {
		return this.paused = paused;
	}

	@Override
	public void run() {
		if (!download(task)) {
			task.notifyError();
		}
	}

	public Boolean download(DownloadTask task) {
		String url = task.getUrl();
		InputStream input = null;
		HttpURLConnection conn = null;
		// Through task.cancel, this calls the listener's onStart, if one is set, before any
		// network work.
		notifyCancelled();
		if (!prepareFile(task)) {
			return false;
		}
		RandomAccessFile raf = null;

		try {
			URL imgUrl = new URL(url);
			conn = (HttpURLConnection) imgUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(1000 * 6);
			// For example, with 1000 bytes already written and a length of 5000, the header is
			// bytes=1000-5000.
			conn.setRequestProperty("Range", "bytes=" + task.getDownloaded()
					+ "-" + totalLength);
			raf = new RandomAccessFile(filePath, "rwd");
			raf.seek(task.getDownloaded());

			input = conn.getInputStream();
			byte[] inBuffer = new byte[4096];
			lastRead = -1;
			
			// The loop ends at end of stream, on a zero-byte read, or when paused is set. paused
			// is tested after the read, so that last chunk is not written.
			while ((lastRead = input.read(inBuffer)) > 0 && !paused) {
				raf.write(inBuffer, 0, lastRead);
				task.setDownloaded(task.getDownloaded() + lastRead);
				onProgress(task.getDownloaded() + lastRead);
				if (task.getDownloaded() == totalLength) {
					this.notifyFinished();
				}
			}
			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch(Exception e){
			// Other exceptions mark the task cancelled and fall through to return true, so run
			// posts no error for them.
			task.setCancelled(true);
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (raf != null) {
					raf.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	private boolean prepareFile(DownloadTask downloadTask) {
		RandomAccessFile file = null;
		HttpURLConnection conn = null;
		try {
			String url = downloadTask.getUrl();
			URL imgUrl = new URL(url);
			conn = (HttpURLConnection) imgUrl.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			totalLength = conn.getContentLength();
			// For example, a URL ending in /b.apk gives /sdcard/adkit/b.apk plus the fixed suffix.
			filePath = "/sdcard/adkit/"
					+ url.substring(url.lastIndexOf("/") + 1) + tempSuffix;
			File tmpFile = new File(filePath);
			tmpFile.getParentFile().mkdirs();
			if (!tmpFile.exists()) {
				tmpFile.createNewFile();
			}
			file = new RandomAccessFile(tmpFile, "rwd");
			// Resizes an existing partial file to the reported length without clearing its bytes,
			// so the later seek in download can resume into it.
			file.setLength(totalLength);
			downloadTask.setTotal(totalLength);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (file != null) {
					file.close();
				}
				if (conn != null) {
					conn.disconnect();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
