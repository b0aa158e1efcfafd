/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.util;

public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
