/*
 * Wraps a ButtonSprite in a transparent Rectangle of the same size and centres a Text label on it.
 * The label position is recomputed whenever the text changes. Enabling or disabling the button
 * switches visibility, size and the sprite's enabled state together.
 */
package com.galnovel.zyytarot;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A single button with a centered text label.
 * setText(...) to set the button's text,
 * setEnable(boolean enable) to set whether the button is visible and enabled.
* */
public class AndengineButton extends Rectangle{
	
	private Text label = null;
	private float width = 0;
	private float height = 0;
	
	private ButtonSprite buttonSprite = null;
	
	public AndengineButton(ButtonSprite buttonSprite,float pX, float pY, Font pFont, String pText,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, buttonSprite.getWidth(), buttonSprite.getHeight(), pVertexBufferObjectManager);
		this.buttonSprite = buttonSprite;
		label = new Text(0, 0, pFont, pText, pVertexBufferObjectManager);
		width = buttonSprite.getWidth();
		height = buttonSprite.getHeight();
		// Centres the label inside the sprite's size. For example, a width of 200 and a label
		// width of 80 give x = (200 - 80) / 2 = 60.
		label.setPosition((width - label.getWidth()) / 2, (height - label.getHeight()) / 2);
		// Only the rectangle itself is made transparent, so the sprite and label children stay
		// visible.
		this.setAlpha(0);
		attachChild(buttonSprite);
		attachChild(label);
		
	}
	
	/**
	 * Re-centres after each change because the label width follows the new text length.
	 */
	public void setText(String text){
		label.setText(text);
		float x = (width-label.getWidth())/2;
		float y = (height-label.getHeight())/2;
		label.setPosition(x,y);
	}
	
	/**
	 * The width and height fields keep the size captured in the constructor, so disabling shrinks
	 * the button to 0x0 and enabling restores that size. The sprite is resized as well, so its
	 * touch area shrinks with it.
	 */
	public void setEnable(boolean enable){
		this.setVisible(enable);
		if(enable)
		{
			this.setSize(width, height);
			buttonSprite.setSize(width, height);
		}
		else
		{
			this.setSize(0, 0);
			buttonSprite.setSize(0, 0);
		}
		buttonSprite.setEnabled(enable);
	}
	
	public void setAndengineButtonTag(int tag){
		buttonSprite.setTag(tag);
	}
	
	/**
	 * Returns the tag that setAndengineButtonTag stored on the wrapped sprite.
	 */
	public int getAndengineButtonTag(int tag)
	{
		return buttonSprite.getTag();
	}
}
