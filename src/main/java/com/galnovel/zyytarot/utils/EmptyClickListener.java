/*
 * Click handler with an empty onClick, so clicks have no effect.
 */
package com.galnovel.zyytarot.utils;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    EmptyClickListener() {}

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
