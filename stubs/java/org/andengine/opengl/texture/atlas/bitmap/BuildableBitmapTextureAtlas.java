/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;

/** An atlas of pictures; build checks that they fit. */
public class BuildableBitmapTextureAtlas {
	private final int width;
	private final int height;
	final List<TextureRegion> regions = new ArrayList<TextureRegion>();

	public BuildableBitmapTextureAtlas(TextureManager manager, int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void build(ITextureAtlasBuilder<BuildableBitmapTextureAtlas> builder) throws ITextureAtlasBuilder.TextureAtlasBuilderException {
		// Checks each picture alone and ignores the builder; AndEngine packs them together and
		// fails if they don't fit jointly.
		for (TextureRegion region : regions) {
			if (region.getWidth() > width || region.getHeight() > height) {
				throw new ITextureAtlasBuilder.TextureAtlasBuilderException("picture larger than the atlas");
			}
		}
	}

	public void load() {
	}
}
