/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves the item along the path's points, at an even speed over the path's length. */
public class PathModifier extends EntityModifier {
	public static class Path {
		final float[] xs;
		final float[] ys;
		private int count;

		public Path(int capacity) {
			xs = new float[capacity];
			ys = new float[capacity];
		}

		public Path to(float x, float y) {
			xs[count] = x;
			ys[count] = y;
			count++;
			return this;
		}

		/** The point at this fraction of the path's length. */
		float[] at(float fraction) {
			float total = 0;
			for (int i = 1; i < count; i++) {
				total += Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
			}
			if (count == 0) {
				return null;
			}
			if (total == 0 || fraction >= 1) {
				return new float[] {xs[count - 1], ys[count - 1]};
			}
			float left = fraction * total;
			for (int i = 1; i < count; i++) {
				float len = (float) Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
				if (left <= len && len > 0) {
					float f = left / len;
					return new float[] {xs[i - 1] + (xs[i] - xs[i - 1]) * f, ys[i - 1] + (ys[i] - ys[i - 1]) * f};
				}
				left -= len;
			}
			return new float[] {xs[count - 1], ys[count - 1]};
		}
	}

	private final Path path;

	public PathModifier(float duration, Path path) {
		this(duration, path, null);
	}

	public PathModifier(float duration, Path path, IEntityModifierListener listener) {
		super(duration, listener);
		// Fewer than two points are accepted here, unlike AndEngine, which throws
		// IllegalArgumentException; with no points the item doesn't move.
		this.path = path;
	}

	@Override
	protected void apply(IEntity item, float fraction) {
		float[] p = path.at(fraction);
		if (p != null) {
			item.setPosition(p[0], p[1]);
		}
	}
}
