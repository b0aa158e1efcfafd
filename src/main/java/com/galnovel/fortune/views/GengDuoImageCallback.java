/*
 * Image-loader callback that puts a loaded face picture into GengDuoFragment's round face view, or
 * shows the no-face-image placeholder when nothing was loaded.
 */
package com.galnovel.fortune.views;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovel.fortune.R;
import com.galnovel.publicutils.PublicImageLoader;
import com.galnovel.publicutils.views.RoundedImageView;

class GengDuoImageCallback implements PublicImageLoader.ImageCallback {
    final GengDuoFragment fragment;
    private final RoundedImageView face;
    private final ImageView faceTip;

    GengDuoImageCallback(GengDuoFragment fragment, RoundedImageView roundedImageView, ImageView imageView) {
        this.fragment = fragment;
        this.face = roundedImageView;
        this.faceTip = imageView;
    }

    /**
     * 4 and 0 are View.INVISIBLE and View.VISIBLE, so one of face and faceTip is visible
     * afterwards. index and url are not read; the drawable is cast to BitmapDrawable.
     */
    public void imageLoaded(int index, Drawable rectDrawable, String url) {
        if (this.face == null || rectDrawable == null) {
            this.face.setVisibility(4);
            this.faceTip.setVisibility(0);
            this.faceTip.setBackgroundResource(R.drawable.gengduo_nofaceimage_tip);
            return;
        }
        this.face.setImageBitmap(((BitmapDrawable) rectDrawable).getBitmap());
        this.face.setVisibility(0);
        this.faceTip.setVisibility(4);
    }

    public void loadProgress(int index, String url, String info) {
    }
}
