/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.engine.camera;

public class Camera {
	private final float x, y, width, height;

	public Camera(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getXMin() {
		return x;
	}

	public float getYMin() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
