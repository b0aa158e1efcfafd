/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<T> {
	class TextureAtlasBuilderException extends Exception {
		public TextureAtlasBuilderException(String message) {
			super(message);
		}
	}
}
