/*
 * Jumps the slide view to the index in the tapped indicator's tag, which must be an Integer, by
 * setting currentIndex and then showing that item.
 */
package com.galnovel.publicutils.views;

import android.view.View;

class SlideIndexClickListener implements View.OnClickListener {

    final PublicSlideView slideView;

    SlideIndexClickListener(PublicSlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        slideView.currentIndex = position;
        slideView.showCurrentItem();
    }
}
