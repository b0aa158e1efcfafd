/*
 * Shows the loading view and paints it with the main background image from the app assets. It then
 * attaches the click handler and starts loading the game data. If opening the asset throws, the
 * view gets a plain resource colour instead.
 */
package com.galnovel.zyytarot;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.tarot.tarotreading.R;

import java.io.InputStream;

class BackgroundLoader implements Runnable {
    final TarotGameActivity activity;

    BackgroundLoader(TarotGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadingView.setVisibility(View.VISIBLE);
        try {
            InputStream open = this.activity.getResources().getAssets().open("gameimgs/main_bg.jpg");
            // setBackground only exists from API 16, so older platforms use setBackgroundDrawable
            // with the same decoded drawable.
            if (Build.VERSION.SDK_INT < 16) {

                this.activity.loadingView.setBackgroundDrawable(Drawable.createFromStream(open, null));
            } else {

                this.activity.loadingView.setBackground(Drawable.createFromStream(open, null));
            }
        } catch (Exception e) {
            e.printStackTrace();

            this.activity.loadingView.setBackgroundColor(this.activity.getResources().getColor(R.color.tarot_loading_bg));
        }
        // The listener goes on before loading starts, so a tap on the view can call loadGameData
        // again unless its tag is 1.
        this.activity.loadingView.setOnClickListener(new BackgroundClickListener(this));
        this.activity.loadGameData();
    }
}
