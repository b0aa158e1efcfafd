/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.opengl.texture.bitmap;

import android.graphics.BitmapFactory;
import java.io.IOException;
import java.io.InputStream;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.util.adt.io.in.IInputStreamOpener;

/** A picture's size, read from its stream; its pixels are not kept. */
public class BitmapTexture implements ITexture {
	private final int width;
	private final int height;

	public BitmapTexture(TextureManager manager, IInputStreamOpener opener) throws IOException {
		InputStream in = opener.open();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			width = options.outWidth;
			height = options.outHeight;
		} finally {
			in.close();
		}
		if (width <= 0 || height <= 0) {
			throw new IOException("not a picture");
		}
	}

	@Override
	public void load() {
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}
}
