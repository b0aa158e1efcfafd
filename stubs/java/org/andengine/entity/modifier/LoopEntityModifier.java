/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs its modifier again and again; it never finishes. */
public class LoopEntityModifier implements IEntityModifier {
	private final IEntityModifier modifier;

	public LoopEntityModifier(IEntityModifier modifier) {
		this.modifier = modifier;
	}

	@Override
	public float onUpdate(float secondsElapsed, IEntity item) {
		float used = 0;
		while (used < secondsElapsed) {
			float step = modifier.onUpdate(secondsElapsed - used, item);
			used += step;
			if (!modifier.isFinished()) {
				break;
			}
			modifier.reset();
			if (step <= 0) {
				break;
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public float getDuration() {
		return Float.POSITIVE_INFINITY;
	}

	@Override
	public void reset() {
		modifier.reset();
	}
}
