/*
 * Loader callback for a slide: when a drawable arrives, the slide's holder switches to centre crop
 * and shows it; a null holder or drawable is ignored.
 */
package com.galnovel.publicutils.views;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class SlideImageCallback implements PublicImageLoader.ImageCallback {
    final PublicSlideView.SlideAdapter adapter;
    private final PublicSlideView.SlideItemHolder holder;

    SlideImageCallback(PublicSlideView.SlideAdapter adapter, PublicSlideView.SlideItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void imageLoaded(int loader_id, Drawable drawable, String data) {
        if (null != holder && null != drawable) {
            holder.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.setImageDrawable(drawable);
        }
    }

    @Override
    public void loadProgress(int loader_id, String data, String images) {

    }
}
