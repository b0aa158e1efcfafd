/*
 * Click handler whose onClick does nothing, so clicks have no effect.
 */
package com.galnovel.zyytarot.utils;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    NoopClickListener() {}

    @Override
    public void onClick(View v) {
        // no op
    }
}
