/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
	private final Camera camera;
	private final ScreenOrientation orientation;

	/**
	 * Fullscreen and the policy are dropped; AndEngine keeps all four, with getters.
	 */
	public EngineOptions(boolean fullscreen, ScreenOrientation orientation, IResolutionPolicy policy, Camera camera) {
		this.orientation = orientation;
		this.camera = camera;
	}

	public Camera getCamera() {
		return camera;
	}
}
