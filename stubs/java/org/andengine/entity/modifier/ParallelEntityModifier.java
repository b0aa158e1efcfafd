/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs its modifiers together; it finishes with the longest. */
public class ParallelEntityModifier implements IEntityModifier {
	private final IEntityModifier[] modifiers;

	public ParallelEntityModifier(IEntityModifier... modifiers) {
		this.modifiers = modifiers;
	}

	@Override
	public float onUpdate(float secondsElapsed, IEntity item) {
		float used = 0;
		for (IEntityModifier m : modifiers) {
			used = Math.max(used, m.onUpdate(secondsElapsed, item));
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		for (IEntityModifier m : modifiers) {
			if (!m.isFinished()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public float getDuration() {
		float d = 0;
		for (IEntityModifier m : modifiers) {
			d = Math.max(d, m.getDuration());
		}
		return d;
	}

	@Override
	public void reset() {
		for (IEntityModifier m : modifiers) {
			m.reset();
		}
	}
}
