/*
 * Holds a private, untyped HashMap; the class exposes no methods.
 */
package com.dorlavo.momark.view.pager;

import java.util.HashMap;
import java.util.Map;

public final class ViewCache {
    private Map cache = new HashMap();
}
