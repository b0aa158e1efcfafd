/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs its modifiers one after another; time left over by one goes to the next. */
public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] modifiers;
	private int current;

	public SequenceEntityModifier(IEntityModifier... modifiers) {
		this.modifiers = modifiers;
	}

	@Override
	public float onUpdate(float secondsElapsed, IEntity item) {
		float used = 0;
		while (current < modifiers.length) {
			used += modifiers[current].onUpdate(secondsElapsed - used, item);
			if (!modifiers[current].isFinished()) {
				break;
			}
			current++;
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return current >= modifiers.length;
	}

	@Override
	public float getDuration() {
		float d = 0;
		for (IEntityModifier m : modifiers) {
			d += m.getDuration();
		}
		return d;
	}

	@Override
	public void reset() {
		current = 0;
		for (IEntityModifier m : modifiers) {
			m.reset();
		}
	}
}
