/*
 * Gets the result of an AndEngine screen capture on the spread detail screen and shares the
 * reading through PublicUtils. The captured picture is sent only when the capture worked. Both
 * StringBuffers are read with toString only when a callback fires, so text appended after
 * construction is still sent. The path passed to each callback is never used; the picture sent is
 * whatever picInfo holds.
 */
package com.galnovel.zyytarot;

import com.galnovel.publicutils.PublicUtils;

import org.andengine.entity.util.ScreenCapture;

class MatrixScreenCaptureCallback implements ScreenCapture.IScreenCaptureCallback {
	MatrixScreenCaptureCallback(TarotMatrixDetailActivity activity, StringBuffer text,
			StringBuffer picInfo) {
		this.activity = activity;
		this.text = text;
		this.picInfo = picInfo;
	}

	@Override
	public void onScreenCaptured(String s) {
		// On a successful capture, the text and picture info are shared together.
		PublicUtils.sendTextAndPic(activity, text.toString(),
				picInfo.toString());
	}

	@Override
	public void onScreenCaptureFailed(String s, Exception exception) {
		// If capture fails, only the text is shared, so sharing still goes ahead.
		PublicUtils.sendText(activity, text.toString());
	}

	final TarotMatrixDetailActivity activity;

	private final StringBuffer text;

	private final StringBuffer picInfo;
}
