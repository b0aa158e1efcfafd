/*
 * Clips the image to the largest circle centred in the view, then lets ImageView draw as usual.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 描述：圆形头像
 */
public class RoundedImageView extends ImageView {
	private final Path clipPath = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw so a size change is picked up; the radius is half the
		// shorter side.
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
