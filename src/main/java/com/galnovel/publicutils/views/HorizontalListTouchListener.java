/*
 * Sends every touch event on the watched view to the list's gesture detector, whose result decides
 * whether the event is consumed.
 */
package com.galnovel.publicutils.views;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListTouchListener implements View.OnTouchListener {

    final HorizontalListView listView;

    HorizontalListTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return listView.gestureDetector.onTouchEvent(event);
    }
}
