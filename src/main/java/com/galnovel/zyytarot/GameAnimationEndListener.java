/*
 * Modifier listener for the game activity that ignores the animation's start and shows the choose
 * button once it finishes.
 */
package com.galnovel.zyytarot;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class GameAnimationEndListener implements IEntityModifier.IEntityModifierListener {

	final TarotGameActivity activity ;
	GameAnimationEndListener(TarotGameActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier,
			IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier,
			IEntity pItem) {
		// Called only at completion, so the button appears after the animation has played out.
		activity.showChooseButton();
	}

}
