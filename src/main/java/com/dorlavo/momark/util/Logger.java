/*
 * Appends timestamped lines to one log file on external storage. log skips null or empty messages;
 * logException skips a null exception, prints its stack trace and appends it after the message.
 * Each write reopens the file, creating the directory and file if they are missing.
 */
package com.dorlavo.momark.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Logger {
	private static File logDir;
	private static File logFile;

	public static void log(String from, String message) {
		if (message == null || message.equals("")) {
			return;
		}
		writeLog(from, message);
		return;
	}

	public static void logException(String from, String message, Throwable exception) {
		if (exception == null) {
			return;
		}
		exception.printStackTrace();
	    StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw);
	    exception.printStackTrace(pw);
	    writeLog(from, message + sw.toString());
	}

	private static void writeLog(String from, String message) {
		if (from == null || from.equals("")) {
			from = "";
		}
		FileWriter fw = null;
		try {
			logDir = new File("/sdcard/log");
			logDir.mkdirs();
			logFile = new File("/sdcard/log/LogInfo.txt");
			if (!logFile.exists()) {
				Log.d("file", "file not exist");
				logFile.createNewFile();
			}
			// Once the file passes 1024 * 1024 = 1048576 bytes it is emptied before appending. The
			// check runs before the write, so the file can end up slightly over that size.
			if (logFile.length() > 1024 * 1024) {
				logFile.delete();
				logFile.createNewFile();
				
			}
			fw = new FileWriter(logFile, true);

			SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd/ HH:mm:ss ");
			Date d = new Date(System.currentTimeMillis());
			String content = format.format(d);
			// Each line is the timestamp, a tab, then from and message joined with no separator.
			fw.append(content + "\t" + from + message + "\n");

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fw != null)
					fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
