/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import org.andengine.engine.Engine;

/** The engine's view: it draws nothing here and passes its touches to the engine. */
public class RenderSurfaceView extends View {
	private Engine engine;

	public RenderSurfaceView(Context context) {
		super(context);
	}

	public RenderSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEngine(Engine engine) {
		this.engine = engine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return engine != null && engine.onTouch(event, getWidth(), getHeight());
	}
}
