/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.ui.activity;

import org.andengine.opengl.view.RenderSurfaceView;

/** A game activity whose render view sits in its own layout. */
public abstract class SimpleLayoutGameActivity extends BaseGameActivity {
	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		setContentView(getLayoutID());
		((RenderSurfaceView) findViewById(getRenderSurfaceViewID())).setEngine(mEngine);
	}
}
