/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A sprite that is pressed on a touch down and clicks on a touch up inside it while enabled. */
public class ButtonSprite extends Sprite {
	public interface OnClickListener {
		void onClick(ButtonSprite button, float localX, float localY);
	}

	private final OnClickListener listener;
	private boolean enabled = true;
	private boolean pressed;

	public ButtonSprite(float x, float y, ITextureRegion normal, ITextureRegion pressed, ITextureRegion disabled,
			VertexBufferObjectManager manager, OnClickListener listener) {
		super(x, y, normal, manager);
		this.listener = listener;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		pressed = false;
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
		if (!enabled) {
			// When disabled, the touch passes on here, where AndEngine still takes it; a move
			// outside keeps the press here but drops it in AndEngine.
			return false;
		}
		if (event.getAction() == TouchEvent.ACTION_DOWN) {
			pressed = true;
		} else if (event.getAction() == TouchEvent.ACTION_UP) {
			boolean click = pressed && contains(event.getX(), event.getY());
			pressed = false;
			if (click && listener != null) {
				listener.onClick(this, localX, localY);
			}
		}
		return true;
	}
}
