/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

/** Moves the item through the control points, an equal time between each two (the curve's tension is not drawn). */
public class CardinalSplineMoveModifier extends EntityModifier {
	public static class CardinalSplineMoveModifierConfig {
		final float[] xs;
		final float[] ys;
		final float tension;

		/**
		 * Any count is accepted here; AndEngine's config needs at least four control points.
		 */
		public CardinalSplineMoveModifierConfig(int count, float tension) {
			xs = new float[count];
			ys = new float[count];
			this.tension = tension;
		}

		public CardinalSplineMoveModifierConfig setControlPoint(int index, float x, float y) {
			xs[index] = x;
			ys[index] = y;
			return this;
		}
	}

	private final CardinalSplineMoveModifierConfig config;
	private final IEaseFunction ease;

	public CardinalSplineMoveModifier(float duration, CardinalSplineMoveModifierConfig config, IEntityModifierListener listener,
			IEaseFunction ease) {
		super(duration, listener);
		this.config = config;
		this.ease = ease;
	}

	@Override
	protected void apply(IEntity item, float fraction) {
		int n = config.xs.length;
		if (n == 0) {
			return;
		}
		float f = ease.getPercentage(fraction * duration, duration);
		if (n == 1 || f >= 1) {
			item.setPosition(config.xs[n - 1], config.ys[n - 1]);
			return;
		}
		float pos = f * (n - 1);
		int i = (int) pos;
		float t = pos - i;
		item.setPosition(config.xs[i] + (config.xs[i + 1] - config.xs[i]) * t, config.ys[i] + (config.ys[i + 1] - config.ys[i]) * t);
	}
}
