/*
 * Holds an init version starting at 1 and a default init URL, neither exposed.
 */
package com.dorlavo.momark.model;

public final class InitConfig {

	private int initVersion = 1;
	private String initUrl = "http://api.sdk-host.example/init.php";

}
