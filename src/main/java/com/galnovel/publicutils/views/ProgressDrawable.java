/*
 * Draws a progress strip along the bottom edge of its bounds, filled from the left in proportion
 * to the level out of 10000. The strip is 3 dp tall, converted with the picture view's display
 * density.
 */
package com.galnovel.publicutils.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 描述：PublicPicView加载时的进度条，Level(0..10000)为进度，画在图片底部
 */
class ProgressDrawable extends Drawable {
	final PublicPicView picView;
	private final Paint paint = new Paint();

	ProgressDrawable(PublicPicView picView) {
		this.picView = picView;
		paint.setColor(0xFF3399CC);
	}

	/**
	 * Returning true reports that the appearance changed, so the drawable is redrawn for each new
	 * level.
	 */
	@Override
	protected boolean onLevelChange(int level) {
		//通过Level来控制进度
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		int height = (int) (3 * picView.getResources().getDisplayMetrics().density);
		// Example: bounds 400 wide at level 2500 give 400 * 2500 / 10000 = 100 pixels filled.
		canvas.drawRect(bounds.left, bounds.bottom - height, bounds.left + bounds.width() * getLevel() / 10000, bounds.bottom, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
