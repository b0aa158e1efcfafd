/*
 * Sets the game screen's title to the divine bean's name and attaches a back listener that
 * finishes the activity.
 */
package com.galnovel.zyytarot;

import android.widget.ImageView;
import android.widget.TextView;

import com.tarot.tarotreading.R;

class TitleSetupRunnable implements Runnable {
    final TarotGameActivity activity;

    TitleSetupRunnable(TarotGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // divineBean and its name must both be non-null here, because the name is dereferenced
        // straight away.
        String tartorName = this.activity.divineBean.getName();
        // A name ending in " Spread" loses that text, so "Three Card Spread" becomes "Three Card";
        // replaceAll removes every occurrence, not only the one at the end.
        if (tartorName.endsWith(" Spread")) {
            tartorName = tartorName.replaceAll(" Spread", "");
        }
        ((TextView) this.activity.findViewById(R.id.tarot_top_title)).setText(tartorName);
        ((ImageView) this.activity.findViewById(R.id.tarot_back)).setOnClickListener(new BackClickListener(this));
    }
}
