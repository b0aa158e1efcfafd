/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import java.io.IOException;
import java.io.InputStream;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.adt.io.in.IInputStreamOpener;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String path) {
		sAssetBasePath = path;
	}

	public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas atlas, final Context context, final String name) {
		try {
			TextureRegion region = TextureRegionFactory.extractFromTexture(new BitmapTexture(null, new IInputStreamOpener() {
				@Override
				public InputStream open() throws IOException {
					return context.getAssets().open(sAssetBasePath + name);
				}
			}));
			atlas.regions.add(region);
			return region;
		} catch (IOException e) {
			// A missing or unreadable asset throws here at once; AndEngine's asset source only
			// logs the failure.
			throw new IllegalArgumentException("asset " + sAssetBasePath + name, e);
		}
	}
}
