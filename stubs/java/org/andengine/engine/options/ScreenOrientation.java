/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_FIXED, LANDSCAPE_SENSOR, PORTRAIT_FIXED, PORTRAIT_SENSOR
}
