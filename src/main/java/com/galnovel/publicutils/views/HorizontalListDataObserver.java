/*
 * Adapter observer that makes the horizontal list rebuild: it updates the list's data flags,
 * clears its state, then asks for a redraw and a new layout.
 */
package com.galnovel.publicutils.views;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.dataChanged = true;
        listView.dataNotified = false;
        listView.clearState();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.dataNotified = false;
        listView.clearState();
        listView.resetList();
        listView.invalidate();
        listView.requestLayout();
    }
}
