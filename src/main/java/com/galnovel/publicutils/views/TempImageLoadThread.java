/*
 * Runs the image view's download for its current local path on its own thread; an exception thrown
 * out of download is printed and goes no further.
 */
package com.galnovel.publicutils.views;

class TempImageLoadThread extends Thread {
    final PublicImageView_temp imageView;

    TempImageLoadThread(PublicImageView_temp imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            imageView.download(imageView.localPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
