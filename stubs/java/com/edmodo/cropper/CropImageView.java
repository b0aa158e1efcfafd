package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/** Small working replacement for Android-Cropper's CropImageView: a picture with a square crop window the user drags. */
public class CropImageView extends ImageView {
	private final Paint paint = new Paint();
	/** The crop window in the picture's pixels: a square of 4/5 of the shorter side, centred at first. */
	private final RectF crop = new RectF();
	private Bitmap bitmap;
	private int guidelines;
	private boolean dragging;
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		paint.setStrokeWidth(2);
	}

	/** 0 off, 1 while dragging, 2 always: lines dividing the window in thirds. */
	public void setGuidelines(int guidelines) {
		this.guidelines = guidelines;
		invalidate();
	}

	@Override
	public void setImageResource(int resId) {
		setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		// Android-Cropper's crop window has a free aspect ratio unless setFixedAspectRatio is on.
		float side = Math.min(bm.getWidth(), bm.getHeight()) * 4 / 5;
		crop.set(0, 0, side, side);
		crop.offset((bm.getWidth() - side) / 2, (bm.getHeight() - side) / 2);
		invalidate();
	}

	public Bitmap getCroppedImage() {
		if (bitmap == null) {
			return null;
		}
		int side = Math.round(crop.width());
		return Bitmap.createBitmap(bitmap, Math.round(crop.left), Math.round(crop.top), side, side);
	}

	/**
	 * Only moves the window, clamped to the picture's bounds; Android-Cropper's window can also be
	 * resized by its edges and corners.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float scale = getImageMatrix().mapRadius(1);
			float dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, (event.getX() - lastX) / scale));
			float dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, (event.getY() - lastY) / scale));
			crop.offset(dx, dy);
		}
		dragging = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
		lastX = event.getX();
		lastY = event.getY();
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}
		RectF r = new RectF(crop);
		getImageMatrix().mapRect(r);
		r.offset(getPaddingLeft(), getPaddingTop());
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		canvas.drawRect(0, 0, getWidth(), r.top, paint);
		canvas.drawRect(0, r.bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, r.top, r.left, r.bottom, paint);
		canvas.drawRect(r.right, r.top, getWidth(), r.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		canvas.drawRect(r, paint);
		if (guidelines == 2 || (guidelines == 1 && dragging)) {
			for (int i = 1; i < 3; i++) {
				canvas.drawLine(r.left + r.width() * i / 3, r.top, r.left + r.width() * i / 3, r.bottom, paint);
				canvas.drawLine(r.left, r.top + r.height() * i / 3, r.right, r.top + r.height() * i / 3, paint);
			}
		}
	}
}
