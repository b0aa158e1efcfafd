/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {
	final AutoWrap autoWrap;
	final float autoWrapWidth;
	final HorizontalAlign align;
	float leading;

	public TextOptions() {
		this(AutoWrap.NONE, 0, HorizontalAlign.LEFT, 0);
	}

	public TextOptions(AutoWrap autoWrap, float autoWrapWidth, HorizontalAlign align, float leading) {
		this.autoWrap = autoWrap;
		this.autoWrapWidth = autoWrapWidth;
		this.align = align;
		this.leading = leading;
	}
}
