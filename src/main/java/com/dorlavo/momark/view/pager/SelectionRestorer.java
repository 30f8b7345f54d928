/*
 * Layout callback that unregisters the gallery's stored layout listener, then reapplies the
 * gallery's saved selected position; when that field holds this instance, it runs only once.
 */
package com.dorlavo.momark.view.pager;

import android.view.ViewTreeObserver;

final class SelectionRestorer implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerGallery gallery;

    SelectionRestorer(PagerGallery pagerGallery) {
        this.gallery = pagerGallery;
    }

    public final void onGlobalLayout() {
        this.gallery.getViewTreeObserver().removeGlobalOnLayoutListener(this.gallery.layoutListener);
        this.gallery.setSelection(this.gallery.selectedPosition);
    }
}
