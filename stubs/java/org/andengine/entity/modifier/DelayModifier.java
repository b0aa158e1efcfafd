/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends EntityModifier {
	public DelayModifier(float duration) {
		super(duration, null);
	}

	@Override
	protected void apply(IEntity item, float fraction) {
	}
}
