/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float secondsElapsed);

	void reset();
}
