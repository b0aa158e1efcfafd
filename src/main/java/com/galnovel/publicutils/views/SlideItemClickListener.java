/*
 * Reports a tap on a slide to the slide view's item listener with the holder's bean, doing nothing
 * when no listener is set.
 */
package com.galnovel.publicutils.views;

import android.view.View;

class SlideItemClickListener implements View.OnClickListener {
    final PublicSlideView.SlideAdapter adapter;
    private final PublicSlideView.SlideItemHolder holder;

    SlideItemClickListener(PublicSlideView.SlideAdapter adapter, PublicSlideView.SlideItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.slideView.itemClickListener != null) {
            // itemBean is read at tap time, so it is whatever entry the holder is bound to at that
            // moment.
            adapter.slideView.itemClickListener.onItemClick(holder.itemBean);
        }
    }
}
