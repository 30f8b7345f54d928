/*
 * Reacts to adapter changes by finding which adapter item equals the selected child view, storing
 * its index as the gallery's selected position, then refreshing the gallery's views.
 */
package com.dorlavo.momark.view.pager;

import android.database.DataSetObserver;
import android.view.View;

final class GalleryDataObserver extends DataSetObserver {
    final PagerGallery gallery;

    GalleryDataObserver(PagerGallery pagerGallery) {
        this.gallery = pagerGallery;
    }

    public final void onChanged() {
        View v = this.gallery.getChildAt(this.gallery.selectedChildIndex);
        // With no child at selectedChildIndex, or no matching item, the previous selected position
        // stays.
        if (v != null) {
            for (int i = 0; i < this.gallery.adapter.getCount(); ++i) {
                if (v.equals(this.gallery.adapter.getItem(i))) {
                    this.gallery.selectedPosition = i;
                    break;
                }
            }
        }

        this.gallery.refreshViews();
    }

    public final void onInvalidated() {
    }
}
