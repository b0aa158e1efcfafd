/*
 * Wraps the list's requestLayout in a Runnable, so a layout request can be queued and run later.
 */
package com.galnovel.publicutils.views;

class HorizontalListLayoutRunnable implements Runnable {

    final HorizontalListView listView;

    HorizontalListLayoutRunnable(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
