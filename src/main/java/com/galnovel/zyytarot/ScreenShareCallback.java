/*
 * Completes a share after an AndEngine screen capture: on success it sends the text with the image
 * path, and on failure it sends the text alone.
 */
package com.galnovel.zyytarot;

import com.galnovel.publicutils.PublicUtils;

import org.andengine.entity.util.ScreenCapture;

class ScreenShareCallback implements ScreenCapture.IScreenCaptureCallback {
    final TarotGameActivity activity;
    private final StringBuffer imagePath;
    private final StringBuffer text;

    /**
     * The second argument is the text and the third is the image path, and both are read only when
     * the callback fires, so any changes made to them before then are sent.
     */
    ScreenShareCallback(TarotGameActivity activity, StringBuffer stringBuffer, StringBuffer stringBuffer2) {
        this.activity = activity;
        this.text = stringBuffer;
        this.imagePath = stringBuffer2;
    }

    @Override
    public void onScreenCaptured(String arg0) {
        PublicUtils.sendTextAndPic(this.activity, this.text.toString(), this.imagePath.toString());
    }

    @Override
    public void onScreenCaptureFailed(String arg0, Exception arg1) {
        PublicUtils.sendText(this.activity, this.text.toString());
    }
}
