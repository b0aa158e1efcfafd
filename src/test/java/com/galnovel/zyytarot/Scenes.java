/*
 * Lets the tests act on the AndEngine screens. run advances the paused Robolectric main looper's
 * clock. touch scales a point from camera units to the render view's pixels and dispatches one
 * motion event, and tap and drag are built from touch. texts and button walk the scene graph to
 * collect visible Text items or find a tagged AndengineButton.
 */
package com.galnovel.zyytarot;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

/** Tests' hands on the AndEngine screens: the clock, touches on the render view, the scene's items. */
final class Scenes {
	/**
	 * Only static helpers, so no instances.
	 */
	private Scenes() {
	}

	/** Lets the engine run for this many seconds of clock time. */
	static void run(double seconds) {
		// idleFor moves the clock forward and runs every task due within it; 1.5 seconds becomes
		// 1500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A touch at a point of the scene (camera coordinates), through the render view. */
	static void touch(Activity activity, int action, float x, float y) {
		View view = activity.findViewById(R.id.tarot_game_view);
		// Pixels per camera unit on each axis; a view twice the camera width doubles x. Before
		// layout (size 0) the point is passed on unscaled.
		float sx = view.getWidth() > 0 ? view.getWidth() / (float) Utils.CAMERA_WIDTH : 1;
		float sy = view.getHeight() > 0 ? view.getHeight() / (float) Utils.CAMERA_HEIGHT : 1;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * sx, y * sy, 0);
		view.dispatchTouchEvent(event);
		// The event is returned to the pool once it has been dispatched.
		event.recycle();
	}

	/**
	 * Down then up at the same point, with no move in between.
	 */
	static void tap(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** Taps the centre of a shape. */
	static void tap(Activity activity, Entity shape) {
		// The shape's local centre is converted to scene coordinates, so a shape inside a moved
		// parent is tapped where it is drawn.
		float[] p = shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
		tap(activity, p[0], p[1]);
	}

	/** Drags from one point to another in small steps, as a finger does. */
	static void drag(Activity activity, float fromX, float fromY, float toX, float toY) {
		touch(activity, MotionEvent.ACTION_DOWN, fromX, fromY);
		// The loop sends 41 moves, from the start point (i = 0) to the end point (i = 40), each
		// 1/40 of the distance further on.
		int steps = 40;
		for (int i = 0; i <= steps; i++) {
			touch(activity, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
		}
		touch(activity, MotionEvent.ACTION_UP, toX, toY);
	}

	/** The visible text items of the scene, in order. */
	static String texts(Scene scene) {
		StringBuilder builder = new StringBuilder();
		collect(scene, builder);
		return builder.toString();
	}

	private static void collect(Entity entity, StringBuilder builder) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChildByIndex(i);
			// Only visible Text is recorded, but hidden entities are still searched below.
			if (child instanceof Text && ((Text) child).isVisible()) {
				builder.append(((Text) child).getText()).append('\n');
			}
			// Every child is cast to Entity and searched depth first, so texts come out in child
			// order.
			collect((Entity) child, builder);
		}
	}

	/** The button of the game screen that carries this action tag. */
	static AndengineButton button(Scene scene, int tag) {
		// Only direct children of the scene are searched. Tag slot 0 holds the action, the first
		// match wins, and having none fails the test.
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity child = scene.getChildByIndex(i);
			if (child instanceof AndengineButton && ((AndengineButton) child).getAndengineButtonTag(0) == tag) {
				return (AndengineButton) child;
			}
		}
		throw new AssertionError("no button " + tag);
	}
}
