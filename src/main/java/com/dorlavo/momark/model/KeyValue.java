/*
 * A mutable string key and value pair; ImageInfo.getRequestParams builds these as request
 * parameters.
 */
package com.dorlavo.momark.model;

public final class KeyValue {

	private String key;
	private String value;

	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

}
