/*
 * Modifier listener for a sprite's drop animation: on finish it adds the activity's pathOffset to
 * the stored sprite's Y, sets its alpha to alphaMin and shows the step-one tip.
 */
package com.galnovel.zyytarot;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

class SpriteDropFinishedListener implements IEntityModifier.IEntityModifierListener {

	final TarotGameActivity activity ;
	private final Sprite sprite ;
	SpriteDropFinishedListener(TarotGameActivity activity,Sprite sprite){
		this.activity = activity ;
		this.sprite = sprite ;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier,
			IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier,
			IEntity pItem) {
		sprite.setX(sprite.getX());
		// E.g. Y 100 with pathOffset 20 becomes 120; the raise listener subtracts the same offset.
		sprite.setY(sprite.getY() + activity.pathOffset);
		sprite.setAlpha(activity.alphaMin);
		activity.showStepOneTip();
	}

}
