/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A text; its size follows the font's character widths, wrapped at the wrap width. */
public class Text extends Shape {
	private final Font font;
	private final TextOptions options;
	private CharSequence text;

	public Text(float x, float y, Font font, CharSequence text, VertexBufferObjectManager manager) {
		this(x, y, font, text, text.length(), new TextOptions(), manager);
	}

	public Text(float x, float y, Font font, CharSequence text, int maxChars, TextOptions options, VertexBufferObjectManager manager) {
		super(x, y, 0, 0);
		this.font = font;
		this.options = options;
		setText(text);
	}

	public CharSequence getText() {
		return text;
	}

	public void setText(CharSequence text) {
		// maxChars is ignored, so longer text is accepted here; AndEngine's Text throws
		// OutOfCharactersException when the text exceeds it.
		this.text = text;
		measure();
	}

	public void setLeading(float leading) {
		options.leading = leading;
		measure();
	}

	private void measure() {
		boolean wrap = options.autoWrap != AutoWrap.NONE && options.autoWrapWidth > 0;
		float lineWidth = 0, widest = 0;
		int lines = 1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			float w = font.getCharWidth(c);
			if (c == '\n' || (wrap && lineWidth + w > options.autoWrapWidth && lineWidth > 0)) {
				lines++;
				lineWidth = 0;
			}
			if (c != '\n') {
				lineWidth += w;
			}
			widest = Math.max(widest, lineWidth);
		}
		setSize(wrap ? options.autoWrapWidth : widest, lines * font.getLineHeight() + (lines - 1) * options.leading);
	}
}
