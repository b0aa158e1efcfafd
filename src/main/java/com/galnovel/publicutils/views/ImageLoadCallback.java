/*
 * Loader callback that, once an image has loaded, hands the drawable to the owning view and swaps
 * the progress bar for the image.
 */
package com.galnovel.publicutils.views;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galnovel.publicutils.PublicImageLoader;

class ImageLoadCallback implements PublicImageLoader.ImageCallback {
    final PublicImageView_temp imageView;
    private final ImageView image;
    private final ProgressBar progressBar;

    ImageLoadCallback(PublicImageView_temp imageView, ImageView image, ProgressBar progressBar) {
        this.imageView = imageView;
        this.image = image;
        this.progressBar = progressBar;
    }

    @Override
    public void imageLoaded(int loader_id, Drawable drawable, String data) {
        // The owning view applies the drawable to the given ImageView, with true as the flag; only
        // afterwards is visibility switched.
        this.imageView.applyDrawable(image, drawable, true);
        image.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void loadProgress(int loader_id, String data, String images) {

    }
}
