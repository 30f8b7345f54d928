/*
 * Holds a page number, starting at 1, and an entry list.
 */
package com.dorlavo.momark.model;

import java.util.ArrayList;
import java.util.List;

public final class AdPage {

	private int pageNumber = 1;
	private List entries = new ArrayList();

}
