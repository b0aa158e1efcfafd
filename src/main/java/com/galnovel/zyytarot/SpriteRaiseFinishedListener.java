/*
 * Modifier listener for a sprite's raise animation: on finish it subtracts the activity's
 * pathOffset from the stored sprite's Y and sets its alpha to alphaMin.
 */
package com.galnovel.zyytarot;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

class SpriteRaiseFinishedListener implements IEntityModifier.IEntityModifierListener {

	final TarotGameActivity activity ;
	private final Sprite sprite ;
	SpriteRaiseFinishedListener(TarotGameActivity activity,Sprite sprite){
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
		// E.g. Y 120 with pathOffset 20 becomes 100, the reverse of the drop listener's addition.
		sprite.setY(sprite.getY() - activity.pathOffset);
		sprite.setAlpha(activity.alphaMin);
	}

}
