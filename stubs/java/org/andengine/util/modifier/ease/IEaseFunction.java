/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float secondsElapsed, float duration);
}
