/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.util.modifier.ease;

public class EaseLinear implements IEaseFunction {
	private static final EaseLinear INSTANCE = new EaseLinear();

	public static EaseLinear getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(float secondsElapsed, float duration) {
		// A zero or negative duration gives 1 in this stub, unlike AndEngine, which always divides
		// elapsed by duration.
		return duration <= 0 ? 1 : secondsElapsed / duration;
	}
}
