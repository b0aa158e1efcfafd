/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
	boolean contains(float sceneX, float sceneY);

	float[] convertSceneToLocalCoordinates(float sceneX, float sceneY);

	boolean onAreaTouched(TouchEvent event, float localX, float localY);
}
