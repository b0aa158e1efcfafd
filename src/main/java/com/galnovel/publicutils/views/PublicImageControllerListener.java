/*
 * Image pipeline listener for the image view. It tells the view's handler when the final image
 * arrives or loading fails. On success it also sizes the drawee to five sixths of the screen
 * width, keeping the image's aspect ratio.
 */
package com.galnovel.publicutils.views;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.galnovel.publicutils.PublicUtils;

class PublicImageControllerListener extends BaseControllerListener<ImageInfo> {
    final PublicImageView imageView;

    PublicImageControllerListener(PublicImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                @Nullable Animatable anim) {
        if (imageInfo == null) {
            return;
        }

        // Message 2 goes out before any size check, so the progress bar is hidden even when the
        // reported dimensions are zero.
        this.imageView.handler.sendEmptyMessage(2);
        imageInfo.getQualityInfo();
        int height = imageInfo.getHeight();
        int width = imageInfo.getWidth();
        if (height > 0 && width > 0) {
            // A 1080 px screen gives 900 px; an 800 by 600 image then gets 900 * 0.75 = 675 px of
            // height.
            int runWidth = PublicUtils.screenWidth * 5 / 6;
            int runHeight = (int) ((1.0f * height / width) * runWidth);
            if (runWidth > 0 && runHeight > 0) {
                FrameLayout.LayoutParams layoutParams
                        = new FrameLayout.LayoutParams(runWidth, runHeight);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                imageView.draweeView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Message 3 makes the handler hide the bar and give the drawee a square fallback size.
        this.imageView.handler.sendEmptyMessage(3);
    }
}
