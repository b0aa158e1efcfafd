/*
 * Click handler that moves the stored ViewPager to page 1. TarotReadingFragment puts it on the
 * right arrow, so a tap shows the 78-card grid page.
 */
package com.galnovel.zyytarot.views;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageOneClickListener implements View.OnClickListener {
    final TarotReadingFragment fragment;
    
    private final ViewPager pager;
    
    PageOneClickListener(TarotReadingFragment fragment, ViewPager pager) {
        this.fragment = fragment;
        this.pager = pager;
    }
    
    @Override
    public void onClick(View v) {
        pager.setCurrentItem(1);
    }
}
