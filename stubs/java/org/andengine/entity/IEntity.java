/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity;

public interface IEntity {
	int getTag();

	void setTag(int tag);

	float getX();

	float getY();

	void setPosition(float x, float y);

	float getRotation();

	void setRotation(float rotation);

	float getAlpha();

	void setAlpha(float alpha);

	IEntity getParent();

	void onUpdate(float secondsElapsed);
}
