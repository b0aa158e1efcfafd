/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.FileOutputStream;
import org.andengine.entity.Entity;

/**
 * Captures the screen on the next update into a PNG file. Nothing is rendered by GL here, so the picture
 * is plain black.
 */
public class ScreenCapture extends Entity {
	public interface IScreenCaptureCallback {
		void onScreenCaptured(String filePath);

		void onScreenCaptureFailed(String filePath, Exception exception);
	}

	private int width;
	private int height;
	private String filePath;
	private IScreenCaptureCallback callback;

	public void capture(int width, int height, String filePath, IScreenCaptureCallback callback) {
		this.width = width;
		this.height = height;
		this.filePath = filePath;
		this.callback = callback;
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		super.onUpdate(secondsElapsed);
		if (callback == null) {
			return;
		}
		IScreenCaptureCallback c = callback;
		callback = null;
		try {
			Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.BLACK);
			FileOutputStream out = new FileOutputStream(filePath);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			c.onScreenCaptured(filePath);
		} catch (Exception e) {
			c.onScreenCaptureFailed(filePath, e);
		}
	}
}
