/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.opengl.texture;

public interface ITexture {
	void load();

	int getWidth();

	int getHeight();
}
