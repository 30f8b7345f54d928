/*
 * Opens a downloaded file with whatever app handles its type. The file name is the text view's
 * content joined to /sdcard/momark/, so "a.apk" becomes /sdcard/momark/a.apk, and
 * DownloadView.getMimeType picks the MIME type from that file.
 */
package com.dorlavo.momark.view.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorlavo.momark.util.FocusedTextView;

import java.io.File;

/**
 * 打开下载文件
 */
final class FileOpenListener implements OnClickListener {
	private final FocusedTextView nameInput;

	final DownloadView host;

	FileOpenListener(DownloadView host, FocusedTextView nameInput) {
		this.host = host;
		this.nameInput = nameInput;
	}

	@Override
	public final void onClick(View v) {
		// FLAG_ACTIVITY_NEW_TASK lets the host's context start the viewer even when that context
		// is not an Activity.
		Intent intent;
		(intent = new Intent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String mimeType = DownloadView.getMimeType(new File(new StringBuilder(
				"/sdcard/momark/").append(this.nameInput.getText())
				.toString()));
		intent.setDataAndType(Uri.fromFile(new File(new StringBuilder(
				"/sdcard/momark/").append(this.nameInput.getText())
				.toString())), mimeType);
		this.host.context.startActivity(intent);
	}
}
