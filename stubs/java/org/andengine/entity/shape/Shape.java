/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

/** An entity with an area: it contains scene points and collides with other shapes in scene coordinates. */
public class Shape extends Entity implements ITouchArea {
	public Shape(float x, float y, float width, float height) {
		super(x, y);
		setSize(width, height);
	}

	@Override
	public boolean contains(float sceneX, float sceneY) {
		float[] p = convertSceneToLocalCoordinates(sceneX, sceneY);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= mWidth && p[1] <= mHeight;
	}

	/** The scene bounds {left, top, right, bottom} of this shape's corners. */
	private float[] sceneBounds() {
		float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
		float[][] corners = {{0, 0}, {mWidth, 0}, {0, mHeight}, {mWidth, mHeight}};
		for (float[] c : corners) {
			float[] p = convertLocalToSceneCoordinates(c[0], c[1]);
			b[0] = Math.min(b[0], p[0]);
			b[1] = Math.min(b[1], p[1]);
			b[2] = Math.max(b[2], p[0]);
			b[3] = Math.max(b[3], p[1]);
		}
		return b;
	}

	public boolean collidesWith(Shape other) {
		float[] a = sceneBounds();
		float[] b = other.sceneBounds();
		// Compares axis-aligned bounds of the corners, so rotated shapes can collide here when
		// their outlines don't; AndEngine tests the rotated outlines.
		return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
		return false;
	}
}
