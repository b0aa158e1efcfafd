/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity.sprite.vbo;

public interface ISpriteVertexBufferObject {
}
