/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float ratio;

	public RatioResolutionPolicy(float width, float height) {
		// The ratio is kept but never applied; AndEngine sizes the view to it.
		this.ratio = width / height;
	}
}
