/*
 * Supplies AndEngine with the card back image: each open call opens a new stream on the activity's
 * assets, and an IOException for a missing asset reaches the caller.
 */
package com.galnovel.zyytarot;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.adt.io.in.IInputStreamOpener;

class CardBackImageOpener implements IInputStreamOpener {
    final TarotGameActivity activity;

    CardBackImageOpener(TarotGameActivity tarot) {
        this.activity = tarot;
    }

    @Override
    public InputStream open() throws IOException {
        return this.activity.getAssets().open("gameimgs/pai_back.png");
    }
}
