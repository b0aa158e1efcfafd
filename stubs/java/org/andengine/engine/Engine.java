/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * Runs the scene's updates on the main thread while started, a frame each 25 ms of clock time, and hands
 * the render view's touches to the scene in camera coordinates.
 */
public class Engine {
	private static final long FRAME_MS = 25;

	private final EngineOptions options;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private final List<Runnable> updateThreadRunnables = new ArrayList<Runnable>();
	private Scene scene;
	private boolean running;
	private long lastTick;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			onUpdate((now - lastTick) / 1000f);
			lastTick = now;
			if (running) {
				handler.postDelayed(this, FRAME_MS);
			}
		}
	};

	public Engine(EngineOptions options) {
		this.options = options;
	}

	public EngineOptions getEngineOptions() {
		return options;
	}

	public Camera getCamera() {
		return options.getCamera();
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public void registerUpdateHandler(IUpdateHandler updateHandler) {
		updateHandlers.add(updateHandler);
	}

	public void runOnUpdateThread(Runnable runnable) {
		updateThreadRunnables.add(runnable);
	}

	public void start() {
		if (!running) {
			running = true;
			lastTick = SystemClock.uptimeMillis();
			handler.postDelayed(tick, FRAME_MS);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(tick);
	}

	void onUpdate(float secondsElapsed) {
		List<Runnable> runnables = new ArrayList<Runnable>(updateThreadRunnables);
		updateThreadRunnables.clear();
		for (Runnable r : runnables) {
			r.run();
		}
		for (IUpdateHandler h : new ArrayList<IUpdateHandler>(updateHandlers)) {
			h.onUpdate(secondsElapsed);
		}
		if (scene != null) {
			scene.onUpdate(secondsElapsed);
		}
	}

	/** A touch on a view of this size, in camera coordinates. */
	public boolean onTouch(MotionEvent event, int viewWidth, int viewHeight) {
		if (scene == null) {
			return false;
		}
		Camera camera = getCamera();
		// AndEngine's onTouch takes the view and the event; here the caller passes the view size,
		// and a size of 0 leaves that axis unscaled.
		float x = camera.getXMin() + (viewWidth > 0 ? event.getX() * camera.getWidth() / viewWidth : event.getX());
		float y = camera.getYMin() + (viewHeight > 0 ? event.getY() * camera.getHeight() / viewHeight : event.getY());
		int action;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			action = TouchEvent.ACTION_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			action = TouchEvent.ACTION_MOVE;
			break;
		case MotionEvent.ACTION_UP:
			action = TouchEvent.ACTION_UP;
			break;
		// Cancel and pointer actions are dropped, where AndEngine passes them on as TouchEvent
		// actions too.
		default:
			return false;
		}
		scene.onSceneTouchEvent(new TouchEvent(x, y, action));
		return true;
	}
}
