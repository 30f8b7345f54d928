package com.dorlavo.momark.view.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Common parent of the banner kinds. Each subclass reads bindViews args in its own order.
 */
public abstract class BaseAdView extends RelativeLayout {

	public BaseAdView(Context context) {
		super(context);
	}

	public abstract void bindViews(Object... args);

	/**
	 * By default there are no views to build.
	 */
	public void initViews() {
	}

	/**
	 * By default there are no flags to clear.
	 */
	public void resetFlags() {
	}
}
