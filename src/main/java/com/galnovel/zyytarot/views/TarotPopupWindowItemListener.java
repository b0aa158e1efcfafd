/*
 * Callback for a popup menu item, given a window id and a type.
 */
package com.galnovel.zyytarot.views;

public interface TarotPopupWindowItemListener {
    public void itemAction(int windowId, int type);
}
