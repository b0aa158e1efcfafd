/*
 * Applies loading state to the image view's progress bar and drawee on the handler's thread, keyed
 * by message code. Code 0 shows the bar and code 1 copies the stored progress into it. Code 2
 * reveals the image and resets progress. Code 3 reveals the image at a square fallback size. The
 * level drawable and the pipeline listener send codes 1 to 3.
 */
package com.galnovel.publicutils.views;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.R;

class PublicImageHandler extends Handler {
    final PublicImageView imageView;

    PublicImageHandler(PublicImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message msg) {
        ProgressBar progressBar = (ProgressBar) imageView.findViewById(R.id.content_progressbar);
        // This local shadows the field: this.imageView is the owning view, and the bare name is
        // the drawee.
        SimpleDraweeView imageView = (SimpleDraweeView) this.imageView.findViewById(R.id.content_imageview);
        switch (msg.what) {
            case 0:
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                progressBar.setProgress(this.imageView.progress);
                break;
            case 2:
                try {
                    imageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // Resetting progress to zero lets the next load's bar start from empty.
                    this.imageView.progress = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 3:
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                    // On a 1080 px screen this is 1080 * 13 / 30 = 468 px, used for both width and
                    // height.
                    int picWidth = PublicUtils.screenWidth * 13 / 30;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(picWidth, picWidth);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    imageView.setLayoutParams(layoutParams);
                }
                break;
        }

        // Handler's base handleMessage does nothing, so this call adds no behaviour.
        super.handleMessage(msg);
    }

}
