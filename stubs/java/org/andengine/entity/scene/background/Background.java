/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.scene.background;

public class Background implements IBackground {
	private final float red, green, blue;

	public Background(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
