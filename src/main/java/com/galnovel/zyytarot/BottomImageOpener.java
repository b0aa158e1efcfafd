/*
 * Supplies AndEngine with the bottom image: each open call opens a new stream on the activity's
 * assets, and an IOException for a missing asset reaches the caller.
 */
package com.galnovel.zyytarot;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.adt.io.in.IInputStreamOpener;

class BottomImageOpener implements IInputStreamOpener {
    final TarotGameActivity activity;

    BottomImageOpener(TarotGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public InputStream open() throws IOException {
        return this.activity.getAssets().open("gameimgs/tarot_bottom.png");
    }
}
