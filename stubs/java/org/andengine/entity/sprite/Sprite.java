/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.sprite;

import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Shape {
	private final ITextureRegion textureRegion;

	public Sprite(float x, float y, ITextureRegion region, VertexBufferObjectManager manager) {
		this(x, y, region.getWidth(), region.getHeight(), region, manager, DrawType.STATIC);
	}

	public Sprite(float x, float y, float width, float height, ITextureRegion region, ISpriteVertexBufferObject buffer) {
		super(x, y, width, height);
		this.textureRegion = region;
	}

	/**
	 * The manager and draw type are ignored here, while AndEngine builds a vertex buffer from them
	 * for GL drawing.
	 */
	public Sprite(float x, float y, float width, float height, ITextureRegion region, VertexBufferObjectManager manager, DrawType drawType) {
		super(x, y, width, height);
		this.textureRegion = region;
	}

	public ITextureRegion getTextureRegion() {
		return textureRegion;
	}
}
