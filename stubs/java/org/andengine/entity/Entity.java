/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * An item of the scene: position (top left, in its parent's coordinates), size, rotation and scale about
 * their centres, alpha, visibility, tag, z-index, children and modifiers. Scene coordinates go through
 * every parent.
 */
public class Entity implements IEntity {
	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;
	private float rotation;
	private float scaleX = 1;
	private float scaleY = 1;
	private float scaleCenterX = Float.NaN;
	private float scaleCenterY = Float.NaN;
	private float alpha = 1;
	private boolean visible = true;
	private int tag = -1;
	private int zIndex;
	private Entity parent;
	private final List<Entity> children = new ArrayList<Entity>();
	private final List<IEntityModifier> modifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(float x, float y) {
		mX = x;
		mY = y;
	}

	@Override
	public int getTag() {
		return tag;
	}

	@Override
	public void setTag(int tag) {
		this.tag = tag;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	public void setX(float x) {
		mX = x;
	}

	public void setY(float y) {
		mY = y;
	}

	@Override
	public void setPosition(float x, float y) {
		mX = x;
		mY = y;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setSize(float width, float height) {
		mWidth = width;
		mHeight = height;
	}

	@Override
	public float getRotation() {
		return rotation;
	}

	@Override
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleCenter(float x, float y) {
		scaleCenterX = x;
		scaleCenterY = y;
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getZIndex() {
		return zIndex;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	@Override
	public IEntity getParent() {
		return parent;
	}

	public void attachChild(IEntity child) {
		Entity entity = (Entity) child;
		// AndEngine throws IllegalStateException when the child already has a parent; here the
		// child is quietly moved from its old parent.
		if (entity.parent != null) {
			entity.parent.detachChild(entity);
		}
		entity.parent = this;
		children.add(entity);
	}

	public boolean detachChild(IEntity child) {
		if (child == null || !children.remove(child)) {
			return false;
		}
		((Entity) child).parent = null;
		return true;
	}

	public int getChildCount() {
		return children.size();
	}

	public IEntity getChildByIndex(int index) {
		return children.get(index);
	}

	public void sortChildren() {
		Collections.sort(children, new Comparator<Entity>() {
			@Override
			public int compare(Entity a, Entity b) {
				return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
			}
		});
	}

	public void registerEntityModifier(IEntityModifier modifier) {
		modifiers.add(modifier);
	}

	public void clearEntityModifiers() {
		modifiers.clear();
	}

	public int getEntityModifierCount() {
		return modifiers.size();
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		for (IEntityModifier modifier : new ArrayList<IEntityModifier>(modifiers)) {
			if (modifiers.contains(modifier)) {
				modifier.onUpdate(secondsElapsed, this);
				if (modifier.isFinished()) {
					modifiers.remove(modifier);
				}
			}
		}
		for (Entity child : new ArrayList<Entity>(children)) {
			child.onUpdate(secondsElapsed);
		}
	}

	/** A point of this entity (local, from its top left) in its parent's coordinates. */
	private void toParent(float[] p) {
		// Rotation is always about the middle here, as there is no setRotationCenter.
		float scx = Float.isNaN(scaleCenterX) ? mWidth / 2 : scaleCenterX;
		float scy = Float.isNaN(scaleCenterY) ? mHeight / 2 : scaleCenterY;
		float x = scx + (p[0] - scx) * scaleX - mWidth / 2;
		float y = scy + (p[1] - scy) * scaleY - mHeight / 2;
		double r = Math.toRadians(rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		p[0] = mX + mWidth / 2 + x * cos - y * sin;
		p[1] = mY + mHeight / 2 + x * sin + y * cos;
	}

	private void fromParent(float[] p) {
		float x = p[0] - mX - mWidth / 2;
		float y = p[1] - mY - mHeight / 2;
		double r = Math.toRadians(-rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float lx = x * cos - y * sin + mWidth / 2;
		float ly = x * sin + y * cos + mHeight / 2;
		float scx = Float.isNaN(scaleCenterX) ? mWidth / 2 : scaleCenterX;
		float scy = Float.isNaN(scaleCenterY) ? mHeight / 2 : scaleCenterY;
		p[0] = scaleX == 0 ? 0 : scx + (lx - scx) / scaleX;
		p[1] = scaleY == 0 ? 0 : scy + (ly - scy) / scaleY;
	}

	/**
	 * Plain trigonometry over each parent; AndEngine composes transformation matrices that also
	 * hold skew, which this lacks.
	 */
	public float[] convertLocalToSceneCoordinates(float x, float y) {
		float[] p = {x, y};
		for (Entity e = this; e != null; e = e.parent) {
			e.toParent(p);
		}
		return p;
	}

	public float[] convertSceneToLocalCoordinates(float x, float y) {
		if (parent != null) {
			float[] p = parent.convertSceneToLocalCoordinates(x, y);
			fromParent(p);
			return p;
		}
		float[] p = {x, y};
		fromParent(p);
		return p;
	}
}
