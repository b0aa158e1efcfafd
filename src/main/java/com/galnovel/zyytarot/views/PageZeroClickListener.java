/*
 * Click handler that moves the stored ViewPager to page 0. TarotReadingFragment puts it on the
 * left arrow, so a tap shows the 22-card grid page.
 */
package com.galnovel.zyytarot.views;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageZeroClickListener implements View.OnClickListener {
    final TarotReadingFragment fragment;
    
    private final ViewPager pager;
    
    PageZeroClickListener(TarotReadingFragment fragment, ViewPager pager) {
        this.fragment = fragment;
        this.pager = pager;
    }
    
    @Override
    public void onClick(View v) {
        pager.setCurrentItem(0);
    }
}
