/*
 * Wraps one int code, which is 0 until setCode stores another.
 */
package com.dorlavo.momark.model;

public final class StatusCode {

	private int code;

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

}
