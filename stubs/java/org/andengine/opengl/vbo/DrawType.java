/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.opengl.vbo;

public enum DrawType {
	STATIC, DYNAMIC, STREAM
}
