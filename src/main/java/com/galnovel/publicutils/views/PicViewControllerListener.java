/*
 * Resizes the picture view's drawee once the image pipeline reports the final image, and gives it
 * a fixed square size when loading fails. The target size is the view's own imageWidth and
 * imageHeight. When both are zero, it is derived from the screen width and the image's aspect
 * ratio instead.
 */
package com.galnovel.publicutils.views;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.R;

class PicViewControllerListener extends BaseControllerListener<ImageInfo> {
    final PublicPicView picView;

    PicViewControllerListener(PublicPicView picView) {
        this.picView = picView;
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                @Nullable Animatable anim) {
        // Without image info there are no dimensions to size from, so the layout is left as it is.
        if (imageInfo == null) {
            return;
        }
        imageInfo.getQualityInfo();
        int height = imageInfo.getHeight();
        int width = imageInfo.getWidth();
        if (height > 0 && width > 0) {
            int runWidth = 0;
            int runHeight = 0;
            // Both fields zero means no size was given. With a 1080 px screen and a 45 px margin
            // the width is 990, and an 800 by 600 image gets 990 * 0.75 = 742 after truncation.
            if (picView.imageWidth == 0 && picView.imageHeight == 0) {
                Resources res = picView.context.getResources();
                int leftRightMargin = res.getDimensionPixelSize(R.dimen.public_15);
                runWidth = PublicUtils.screenWidth - leftRightMargin * 2;
                runHeight = (int) ((1.0f * height / width) * runWidth);
            } else {
                runWidth = picView.imageWidth;
                runHeight = picView.imageHeight;
            }
            // If only one fixed size is zero, this check fails and the existing layout params
            // stay.
            if (runWidth > 0 && runHeight > 0) {
                LinearLayout.LayoutParams layoutParams
                        = new LinearLayout.LayoutParams(runWidth, runHeight);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                picView.draweeView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Multiplying before dividing keeps precision: 1080 * 13 / 30 gives 468, used for both
        // sides of the square.
        int picWidth = PublicUtils.screenWidth * 13 / 30;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picWidth, picWidth);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        picView.draweeView.setLayoutParams(layoutParams);
    }
}
