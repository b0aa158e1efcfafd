/*
 * PopupWindow that accepts outside touches and takes focus, and that keeps an item listener, a
 * window type and an int tag. setMenuItems gives each menu view a new PopupItemClickListener built
 * on this window.
 */
package com.galnovel.zyytarot.views;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class TarotPopupWindow extends PopupWindow {
    TarotPopupWindowItemListener itemListener = null;
    int windowType = 0;
    private int windowTag = 0;

    public TarotPopupWindow(Context context, TarotPopupWindowItemListener itemListener,
            int windowType) {
        super(context);
        this.itemListener = itemListener;
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.windowType = windowType;
    }

    public int getWindowTag() {
        return windowTag;
    }

    public void setWindowTag(int windowTag) {
        this.windowTag = windowTag;
    }

    /**
     * Each view gets its own listener instance, and every instance refers to this same window.
     */
    public void setMenuItems(View... menuItems) {
        for (int i = 0; i < menuItems.length; i++) {
            menuItems[i].setOnClickListener(new PopupItemClickListener(this));
        }
       
    }
}
