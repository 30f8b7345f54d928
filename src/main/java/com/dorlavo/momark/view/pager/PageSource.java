/*
 * Empty marker interface that PageIndicator extends; it declares no methods.
 */
package com.dorlavo.momark.view.pager;

public interface PageSource {
}
