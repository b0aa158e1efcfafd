/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.util.modifier;

/** A change over time of an item; update returns the seconds it used. */
public interface IModifier<T> {
	float onUpdate(float secondsElapsed, T item);

	boolean isFinished();

	float getDuration();

	void reset();
}
