/*
 * Modifier listener for the game's start animation: it hides the tip text as the animation begins
 * and shows the choose button when it ends.
 */
package com.galnovel.zyytarot;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class GameStartListener implements IEntityModifier.IEntityModifierListener{

	final TarotGameActivity activity ;
	GameStartListener(TarotGameActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier,
			IEntity pItem) {
		activity.tipText.setVisible(false);
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier,
			IEntity pItem) {
		activity.showChooseButton();
	}

}
