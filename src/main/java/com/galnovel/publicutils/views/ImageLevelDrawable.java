/*
 * A drawable that paints nothing and is used only to catch level changes. Each new level becomes
 * the image view's progress, and message code 1 then makes its handler copy that value into the
 * progress bar.
 */
package com.galnovel.publicutils.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class ImageLevelDrawable extends Drawable {
    final PublicImageView imageView;

    ImageLevelDrawable(PublicImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected boolean onLevelChange(int level) {
        //通过Level来控制进度
        imageView.progress = level;
        // Progress is stored before the message is sent, because the handler reads the field when
        // the message arrives.
        imageView.handler.sendEmptyMessage(1);
        return super.onLevelChange(level);
    }

    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
