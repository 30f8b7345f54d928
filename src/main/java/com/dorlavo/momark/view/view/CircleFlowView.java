/*
 * Builds the carousel screen: a full-size RelativeLayout holding a PagerGallery over the given
 * items, with a dot indicator pinned bottom-centre on top of it. setIndicator links the two, so
 * paging the gallery moves the lit dot. Each getView call builds new views.
 */
package com.dorlavo.momark.view.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlavo.momark.view.pager.DotIndicatorView;
import com.dorlavo.momark.view.pager.PageAdapter;
import com.dorlavo.momark.view.pager.PagerGallery;

import java.util.List;

/**
 * 内容中心：可滑动的图片页和跟随的圆点
 */
public final class CircleFlowView {
	private Context context;
	private List items;

	public CircleFlowView(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public final View getView() {
		RelativeLayout layout = new RelativeLayout(this.context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		PagerGallery gallery = new PagerGallery(this.context);
		gallery.setAdapter(new PageAdapter(this.context, this.items));
		// Added before the indicator, so the gallery is child 0 and the dots, drawn over it, are
		// child 1; CarouselTest reads them by those indices.
		layout.addView(gallery, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		DotIndicatorView indicator = new DotIndicatorView(this.context);
		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Raw pixels, not dip.
		indicatorParams.bottomMargin = 20;
		layout.addView(indicator, indicatorParams);
		gallery.setIndicator(indicator);
		return layout;
	}
}
