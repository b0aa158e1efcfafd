/*
 * Applies a download's progress and result to the image view on the handler's thread. Each message
 * carries the local path it belongs to, and messages for any other path than the view's current
 * one are dropped. On completion the temp file is renamed to the final path and shown if it has an
 * image extension. Failure shows a placeholder.
 */
package com.galnovel.publicutils.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galnovel.publicutils.R;

import java.io.File;

class TempImageHandler extends Handler {
    final PublicImageView_temp imageView;

    TempImageHandler(PublicImageView_temp imageView) {
        this.imageView = imageView;
    }

    @Override
    public void handleMessage(Message msg) {
        String flag = (String) msg.obj;
        // msg.obj must be a String; a message for another path skips everything below,
        // super.handleMessage included.
        if (imageView.localPath.equals(flag)) {
            ProgressBar progressBar = (ProgressBar) imageView.findViewById(R.id.content_progressbar);
            ImageView imageView = (ImageView) this.imageView.findViewById(R.id.content_imageview);
            switch (msg.what) {
                case 0:
                    progressBar.setVisibility(View.VISIBLE);
                    // The maximum is the total byte count, so code 1 can set downloaded bytes as
                    // progress without scaling.
                    progressBar.setMax(this.imageView.totalBytes);
                    break;
                case 1:
                    progressBar.setProgress(this.imageView.downloadedBytes);
                    break;
                case 2:
                    try {
                        File file = new File(this.imageView.getTempPath());
                        // The rename comes first so that setImageLocalPath reads the final path,
                        // not the temp file.
                        file.renameTo(new File(this.imageView.getPath()));
                        // Only .jpg, .png and .gif paths are shown; other files are still renamed
                        // and the counters still reset.
                        if (this.imageView.getPath().endsWith(".jpg")
                                || this.imageView.getPath().endsWith(".png")
                                || this.imageView.getPath().endsWith(".gif")) {
                            this.imageView.setImageLocalPath(this.imageView.getPath());
                        }
                        this.imageView.downloadedBytes = 0;
                        this.imageView.totalBytes = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (imageView != null) {
                            imageView.setVisibility(View.VISIBLE);
                            // Both fallbacks show the image view and call showPlaceholder, so an
                            // exception while finishing looks the same as a failed download.
                            this.imageView.showPlaceholder();
                        }
                    }
                    break;
                case 3:
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                        this.imageView.showPlaceholder();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    }
}
