/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
	private final float from, to;

	public AlphaModifier(float duration, float from, float to) {
		super(duration, null);
		this.from = from;
		this.to = to;
	}

	@Override
	protected void apply(IEntity item, float fraction) {
		item.setAlpha(from + (to - from) * fraction);
	}
}
