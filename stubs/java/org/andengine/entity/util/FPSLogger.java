/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

/** Counts frames; logs nothing here. */
public class FPSLogger implements IUpdateHandler {
	private int frames;

	@Override
	public void onUpdate(float secondsElapsed) {
		frames++;
	}

	@Override
	public void reset() {
		frames = 0;
	}
}
