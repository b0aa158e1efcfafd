/*
 * Gives the picture viewer one-finger panning and two-finger pinch zoom by editing matrices held
 * on the activity. At the start of each gesture it copies the current matrix into baseMatrix, and
 * every move rebuilds imageMatrix from that base, so changes don't build up across events. When a
 * zoom ends, the accumulated scales in rotationStart and zoomScale are compared with dragX and
 * dragY as lower limits and scaled back up if they fall below them.
 */
package com.galnovel.zyytarot;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片拖动与缩放
 *
 */
class PicTouchListener implements View.OnTouchListener {
	PicTouchListener(TarotPicViewerActivity tarotpicviewer) {
		owner = tarotpicviewer;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		ImageView imageview = (ImageView) view;
		// Masking with 0xff strips the pointer index, so second-finger down and up events match
		// their cases.
		switch (motionevent.getAction() & 0xff) {
		case MotionEvent.ACTION_DOWN:
			owner.baseMatrix.set(owner.imageMatrix);
			owner.lastPoint.set(motionevent.getX(), motionevent.getY());
			// touchMode 1 is drag, 2 is zoom, and 0 is idle.
			owner.touchMode = 1;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			owner.startDistance = spacing(motionevent);
			// Fingers closer than 10 pixels are ignored, which avoids huge ratios from a tiny
			// start distance.
			if (owner.startDistance > 10F) {
				owner.baseMatrix.set(owner.imageMatrix);
				midPoint(owner.startPoint, motionevent);
				owner.touchMode = 2;
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			owner.touchMode = 0;
			if (owner.isZooming) {
				// For example, an accumulated 1.0 pinched by 0.5 becomes 0.5; if dragX is 1.0, a
				// postScale by 2 around the pinch midpoint restores it.
				owner.rotationStart = owner.rotationStart * owner.scaleStart;
				owner.zoomScale = owner.zoomScale * owner.scaleStart;
				if (owner.rotationStart < owner.dragX
						|| owner.zoomScale < owner.dragY) {
					owner.imageMatrix.postScale(owner.dragX
							/ owner.rotationStart, owner.dragY
							/ owner.zoomScale, owner.startPoint.x,
							owner.startPoint.y);
					owner.rotationStart = owner.dragX;
					owner.zoomScale = owner.dragY;
				}
			}
			owner.isZooming = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (owner.touchMode == 1) {
				owner.imageMatrix.set(owner.baseMatrix);
				owner.imageMatrix.postTranslate(
						motionevent.getX() - owner.lastPoint.x,
						motionevent.getY() - owner.lastPoint.y);
			} else if (owner.touchMode == 2) {
				float f = spacing(motionevent);
				if (f > 10F) {
					owner.imageMatrix.set(owner.baseMatrix);
					owner.scaleStart = f / owner.startDistance;
					owner.imageMatrix.postScale(owner.scaleStart,
							owner.scaleStart, owner.startPoint.x,
							owner.startPoint.y);
					owner.isZooming = true;
				}
			}
			break;
		}
		imageview.setImageMatrix(owner.imageMatrix);
		return true;
	}

	private float spacing(MotionEvent motionevent) {
		float f = motionevent.getX(0) - motionevent.getX(1);
		float f1 = motionevent.getY(0) - motionevent.getY(1);
		return FloatMath.sqrt(f * f + f1 * f1);
	}

	private void midPoint(PointF pointf, MotionEvent motionevent) {
		float f = motionevent.getX(0) + motionevent.getX(1);
		float f1 = motionevent.getY(0) + motionevent.getY(1);
		pointf.set(f / 2.0F, f1 / 2.0F);
	}

	final TarotPicViewerActivity owner;
}
