/*
 * Forwards a tapped popup item to the popup's itemListener with the popup's windowType and the
 * view's Integer tag, then always dismisses the popup.
 */
package com.galnovel.zyytarot.views;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener {
    final TarotPopupWindow popup;
    
    PopupItemClickListener(TarotPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (null != popup.itemListener) {
            popup.itemListener.itemAction(popup.windowType, (Integer) (v.getTag()));
        }

        popup.dismiss();
    }
}
