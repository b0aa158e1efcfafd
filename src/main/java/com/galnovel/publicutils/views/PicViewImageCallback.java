/*
 * Loader callback that applies a loaded drawable to the picture view's image, skipping the call
 * when either the image view or the drawable is null.
 */
package com.galnovel.publicutils.views;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.publicutils.PublicImageLoader;

class PicViewImageCallback implements PublicImageLoader.ImageCallback {
    final PublicPicView_temp picView;
    private final ImageView image;

    PicViewImageCallback(PublicPicView_temp picView, ImageView image) {
        this.picView = picView;
        this.image = image;
    }

    @Override
    public void imageLoaded(int loader_id, Drawable drawable, String data) {
        if (null != image && null != drawable) {
            picView.applyDrawable(image, drawable, true);
        }
    }

    @Override
    public void loadProgress(int loader_id, String data, String images) {

    }
}
