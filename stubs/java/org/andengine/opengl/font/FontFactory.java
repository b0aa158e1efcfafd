/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.opengl.font;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class FontFactory {
	public static Font create(FontManager fontManager, TextureManager textureManager, int width, int height, TextureOptions options,
			float size, boolean antiAlias, int color) {
		// The texture arguments and anti-aliasing are ignored here.
		return new Font(size, color);
	}
}
