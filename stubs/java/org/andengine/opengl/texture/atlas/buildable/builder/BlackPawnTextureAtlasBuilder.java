/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.opengl.texture.atlas.buildable.builder;

public class BlackPawnTextureAtlasBuilder<T> implements ITextureAtlasBuilder<T> {
	/**
	 * Spacing and padding are ignored here.
	 */
	public BlackPawnTextureAtlasBuilder(int borderSpacing, int sourceSpacing, int sourcePadding) {
	}
}
