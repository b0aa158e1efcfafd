/*
 * Touch handler giving an ImageView drag and pinch zoom, using matrices and fields kept on
 * PicViewerActivity. Mode 1 drags and mode 2 zooms; each move rebuilds the matrix from a saved
 * copy. On lift after a zoom, the accumulated scale is clamped to lower bounds.
 */
package com.galnovel.publicutils;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class PicTouchListener implements View.OnTouchListener {

	final PicViewerActivity activity;
	
	PicTouchListener(PicViewerActivity aActivity) {
		this.activity = aActivity;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 * 图片触屏监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		ImageView view = (ImageView) v;
		// ACTION_MASK strips the pointer index bits, so multi-touch events compare as their base
		// action.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			activity.savedMatrix.set(activity.imageMatrix);
			activity.startPoint.set(event.getX(), event.getY());
			activity.touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// 当有两个手指按在屏幕上时，计算两指之间的距离
			activity.scale = spacing(event);
			// Spacing of 10 or less is ignored, which keeps the later division by activity.scale
			// away from zero.
			if (activity.scale > 10f) {
				activity.savedMatrix.set(activity.imageMatrix);
				midPoint(activity.midPoint, event);
				activity.touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends both drag and zoom.
			activity.touchMode = 0;
			if (activity.dragging) {
				// 缩放结束后校正比例
				activity.midX *= activity.oldDistance;
				activity.midY *= activity.oldDistance;
				// Below a bound, the image is scaled up about the midpoint to land on it; for
				// example midX 0.5 with rotation 1 scales x by 2.
				if (activity.midX < activity.rotation || activity.midY < activity.maxScale) {
					activity.imageMatrix.postScale(activity.rotation / activity.midX, activity.maxScale / activity.midY, activity.midPoint.x, activity.midPoint.y);
					activity.midX = activity.rotation;
					activity.midY = activity.maxScale;
				}
			}
			activity.dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (activity.touchMode == 1) {
				// 如果只有一个手指在屏幕上移动，则把图片平移到相应的位置
				activity.imageMatrix.set(activity.savedMatrix);
				activity.imageMatrix.postTranslate(event.getX() - activity.startPoint.x, event.getY() - activity.startPoint.y);
			} else if (activity.touchMode == 2) {
				// 而如果有两个手指点击屏幕，则进行缩放处理
				float newDistance = spacing(event);
				if (newDistance > 10f) {
					activity.imageMatrix.set(activity.savedMatrix);
					// This is the ratio of current to starting spacing; for example 300 over 150
					// gives a zoom of 2.
					activity.oldDistance = newDistance / activity.scale;
					activity.imageMatrix.postScale(activity.oldDistance, activity.oldDistance, activity.midPoint.x, activity.midPoint.y);
					activity.dragging = true;
				}
			}
			break;
		}
		view.setImageMatrix(activity.imageMatrix);
		return true;
	}

	/*
	 * 计算两指之间的距离
	 */
	private float spacing(MotionEvent event) {
		// Reads pointer indexes 0 and 1, so the event must carry at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/*
	 * 计算两指的中点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
