/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.dorlavo.momark.util;

public interface Listener {
}
