/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.input.touch;

public class TouchEvent {
	/**
	 * AndEngine also defines ACTION_CANCEL and ACTION_OUTSIDE; this stub doesn't.
	 */
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;

	private final float x;
	private final float y;
	private final int action;

	public TouchEvent(float x, float y, int action) {
		this.x = x;
		this.y = y;
		this.action = action;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getAction() {
		return action;
	}
}
