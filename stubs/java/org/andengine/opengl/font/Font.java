/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.opengl.font;

/** A font's size and colour; a character is as wide as the size (Latin ones a little over half). */
public class Font {
	private final float size;
	private final int color;

	public Font(float size, int color) {
		this.size = size;
		this.color = color;
	}

	public void load() {
	}

	public float getLineHeight() {
		return size;
	}

	public float getCharWidth(char c) {
		return c >= 0x2e80 ? size : size * 0.55f;
	}
}
