/*
 * Reports a popup item tap with the popup's menu kind and the item's integer tag, then dismisses
 * the popup, even when no listener is set.
 */
package com.galnovel.publicutils.views;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener {
    final PublicPopupWindow popupWindow;

    PopupItemClickListener(PublicPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow.itemListener != null) {
            popupWindow.itemListener.itemAction(popupWindow.menuKind, (int) (v.getTag()));
        }
        popupWindow.dismiss();
    }

}
