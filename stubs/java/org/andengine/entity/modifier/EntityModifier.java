/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** A modifier over a duration: it tells its listener when it starts and finishes. */
public abstract class EntityModifier implements IEntityModifier {
	protected final float duration;
	private final IEntityModifierListener listener;
	private float elapsed;
	private boolean started;
	private boolean finished;

	protected EntityModifier(float duration, IEntityModifierListener listener) {
		this.duration = duration;
		this.listener = listener;
	}

	/** Sets the item to the state at this fraction (0..1) of the duration. */
	protected abstract void apply(IEntity item, float fraction);

	protected void onStart(IEntity item) {
	}

	@Override
	public float onUpdate(float secondsElapsed, IEntity item) {
		if (finished) {
			return 0;
		}
		if (!started) {
			started = true;
			onStart(item);
			if (listener != null) {
				listener.onModifierStarted(this, item);
			}
		}
		float used = Math.min(secondsElapsed, duration - elapsed);
		elapsed += used;
		apply(item, duration <= 0 ? 1 : elapsed / duration);
		if (elapsed >= duration) {
			finished = true;
			if (listener != null) {
				listener.onModifierFinished(this, item);
			}
		}
		return used;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public float getDuration() {
		return duration;
	}

	@Override
	public void reset() {
		elapsed = 0;
		started = false;
		finished = false;
	}
}
