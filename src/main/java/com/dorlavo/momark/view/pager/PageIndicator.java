/*
 * Indicator contract: bind to a PagerGallery, then receive position updates.
 */
package com.dorlavo.momark.view.pager;

public interface PageIndicator extends PageSource {
    void bindPager(PagerGallery pagerGallery);

    void setPosition(int i);
}
