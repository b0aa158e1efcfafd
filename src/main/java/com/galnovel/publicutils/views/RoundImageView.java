/*
 * An ImageView that draws itself into an offscreen bitmap, erases the areas outside rounded
 * top-left and top-right corners, then copies the bitmap to the real canvas. The radius comes from
 * a dimension resource. Each erased shape is the sliver between a square corner and a quarter arc.
 */
package com.galnovel.publicutils.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galnovel.publicutils.R;

public class RoundImageView extends ImageView {
	/**
	 * These values only hold until initView, which every constructor calls, replaces both with the
	 * dimension resource.
	 */
	private int radiusX = 8;
	private int radiusY = 8;
	private Paint cornerPaint;
	private Paint bitmapPaint;

	public RoundImageView(Context context) {
		super(context);
		initView(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		Resources res = context.getResources();
		radiusX = res.getDimensionPixelSize(R.dimen.public_08);
		radiusY = radiusX;

		cornerPaint = new Paint();
		cornerPaint.setColor(Color.WHITE);
		cornerPaint.setAntiAlias(true);
		// DST_OUT clears destination pixels wherever the path is filled; only the paint's full
		// alpha matters, not its white colour.
		cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		bitmapPaint = new Paint();
		// A null xfermode copies the finished bitmap with normal source-over blending.
		bitmapPaint.setXfermode(null);
	}

	@Override
	public void draw(Canvas canvas) {
		// Bitmap.createBitmap rejects a zero width or height, so a view without a size draws
		// nothing.
		if (getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		// ARGB_8888 has an alpha channel, so erased corners turn transparent and show what lies
		// behind the view.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);
		// super.draw paints both background and image into the bitmap, so the corners are cut from
		// both.
		super.draw(bitmapCanvas);

		// only the two top corners are rounded
		drawTopLeftCorner(bitmapCanvas);
		drawTopRightCorner(bitmapCanvas);

		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		// A new full-size bitmap is allocated and recycled on every draw.
		bitmap.recycle();
	}

	private void drawTopLeftCorner(Canvas canvas) {
		final Path path = new Path();
		// With an 8 px radius the path runs (0,8), (0,0), (8,0), then counter-clockwise along the
		// oval (0,0,16,16) back to its left point, enclosing only the corner.
		path.moveTo(0, radiusY);
		path.lineTo(0, 0);
		path.lineTo(radiusX, 0);
		path.arcTo(new RectF(0, 0, radiusX * 2, radiusY * 2), -90, -90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	private void drawBottomLeftCorner(Canvas canvas) {
		final Path path = new Path();
		path.moveTo(0, getHeight() - radiusY);
		path.lineTo(0, getHeight());
		path.lineTo(radiusX, getHeight());
		path.arcTo(new RectF(0, getHeight() - radiusY * 2, 0 + radiusX * 2,
				getHeight()), 90, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	private void drawBottomRightCorner(Canvas canvas) {
		final Path path = new Path();
		path.moveTo(getWidth() - radiusX, getHeight());
		path.lineTo(getWidth(), getHeight());
		path.lineTo(getWidth(), getHeight() - radiusY);
		path.arcTo(new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2,
				getWidth(), getHeight()), 0, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}

	private void drawTopRightCorner(Canvas canvas) {
		final Path path = new Path();
		// For width w and radius r the path runs (w,r), (w,0), (w-r,0), then clockwise along the
		// oval's top-right quarter back to (w,r).
		path.moveTo(getWidth(), radiusY);
		path.lineTo(getWidth(), 0);
		path.lineTo(getWidth() - radiusX, 0);
		path.arcTo(new RectF(getWidth() - radiusX * 2, 0, getWidth(), 0
				+ radiusY * 2), -90, 90);
		path.close();
		canvas.drawPath(path, cornerPaint);
	}
}
