/*
 * Placeholder banner shown before the first ad: a dark grey background filled by centred white
 * "Loading…" text.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 第一条广告显示前的加载界面
 */
public final class LoadingView extends BaseAdView {
	private Context context;

	public LoadingView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final void initViews() {
		TextView loading = new TextView(this.context);
		loading.setText("Loading…");
		loading.setTextColor(Color.WHITE);
		loading.setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		addView(loading, new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Nothing to bind, because the text is fixed, so any arguments are ignored.
	 */
	@Override
	public final void bindViews(Object... args) {
	}
}
