/*
 * Captures one error record: a page index, a formatted time, Config.sessionId and level 1, all
 * fixed when it is constructed.
 */
package com.dorlavo.momark.model;

import com.dorlavo.momark.util.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AdError {

	private int code;
	private String timestamp;
	private String logTag;
	private int extra;
	private int level;

	/**
	 * code stores the page index argument and extra stores the error code.
	 */
	public AdError(int pageIndex, int errCode) {
		code = pageIndex;
		// The pattern gives a two-digit year and a slash after the day, and a tab is appended
		// after its trailing space.
		SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd/ HH:mm:ss ");
		Date date = new Date(System.currentTimeMillis());
		timestamp = sdf.format(date) + "\t";
		logTag = Config.sessionId;
		extra = errCode;
		level = 1;
	}

	public final int getCode() {
		return code;
	}

	public final String getTimestamp() {
		return timestamp;
	}

	public final String getLogTag() {
		return logTag;
	}

	public final int getExtra() {
		return extra;
	}

	public final int getLevel() {
		return level;
	}

}
