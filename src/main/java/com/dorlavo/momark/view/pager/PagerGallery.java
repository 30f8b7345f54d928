/*
 * Pages sit side by side at multiples of the pager's width, and a page is shown by scrolling to
 * position times width. setAdapter registers a GalleryDataObserver on the adapter and rebuilds the
 * pages. setSelection hands off to a SelectionRestorer layout listener while the width is still 0.
 * selectedPosition is the clamped page index, and selectedChildIndex holds the same value for
 * getSelectedView. Every scroll offset goes to an optional PageIndicator.
 */
package com.dorlavo.momark.view.pager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Horizontal pager: one page per adapter item, each as wide as the gallery. A drag scrolls it and
 * the release settles on the nearest page.
 */
public final class PagerGallery extends AdapterView<BaseAdapter> {
	BaseAdapter adapter;
	int selectedPosition = 0;
	int selectedChildIndex = 0;
	SelectionRestorer layoutListener = new SelectionRestorer(this);
	private PageIndicator indicator;
	private float lastX;

	public PagerGallery(Context context) {
		super(context);
	}

	@Override
	public final BaseAdapter getAdapter() {
		return this.adapter;
	}

	@Override
	public final void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(new GalleryDataObserver(this));
		refreshViews();
	}

	@Override
	public final View getSelectedView() {
		return getChildAt(this.selectedChildIndex);
	}

	public final void setIndicator(PageIndicator indicator) {
		this.indicator = indicator;
		// Binding runs both ways: the indicator is given this pager, and onScrollChanged feeds it
		// each scroll offset.
		indicator.bindPager(this);
	}

	public final int getPageCount() {
		return this.adapter == null ? 0 : this.adapter.getCount();
	}

	/**
	 * 重新生成每一页
	 */
	final void refreshViews() {
		// Pages are rebuilt from the adapter with no convertView, so old children are dropped, not
		// reused.
		removeAllViewsInLayout();
		for (int i = 0; i < getPageCount(); i++) {
			addViewInLayout(this.adapter.getView(i, null, this), i,
					generateDefaultLayoutParams(), true);
		}
		// The previous selection is applied again and clamped to the new page count.
		setSelection(this.selectedPosition);
		requestLayout();
	}

	/**
	 * Before the first layout the width is 0, so the page is shown once layout is done.
	 */
	@Override
	public final void setSelection(int position) {
		// Clamped to [0, count-1]: with 3 pages, 5 becomes 2 and -1 becomes 0; with no pages, min
		// gives -1 and max raises it to 0.
		this.selectedPosition = Math.max(0, Math.min(position, getPageCount() - 1));
		this.selectedChildIndex = this.selectedPosition;
		if (getWidth() == 0) {
			getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
			return;
		}
		// Example: page 2 of a 480 px wide pager scrolls to x = 960, where onLayout placed that
		// child.
		scrollTo(this.selectedPosition * getWidth(), 0);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each page is forced to exactly the pager's own measured size.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans [i*width, (i+1)*width), so the pages form one strip that scrolling
			// moves across.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on DOWN claims the gesture, so the MOVE and UP events arrive here.
			this.lastX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The scroll stays within [0, (count-1)*width]: with 3 pages of 480 px, a drag reaches
			// from 0 to 960 and no further.
			int maxX = Math.max(0, (getPageCount() - 1) * getWidth());
			// A finger moving left lowers event.getX(), which raises scrollX and reveals the next
			// page.
			int x = getScrollX() + (int) (this.lastX - event.getX());
			scrollTo(Math.max(0, Math.min(x, maxX)), 0);
			this.lastX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getWidth() > 0) {
				// Rounds to the nearest page: with width 480, scrollX 700 gives (700+240)/480 = 1
				// and scrollX 720 gives 2.
				setSelection((getScrollX() + getWidth() / 2) / getWidth());
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (this.indicator != null) {
			// The indicator receives the raw pixel offset, not a page index.
			this.indicator.setPosition(l);
		}
	}
}
