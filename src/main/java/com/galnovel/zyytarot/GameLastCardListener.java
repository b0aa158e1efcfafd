/*
 * Modifier listener that reacts only to the last card's animation, then lays out the choose
 * sprites, shows the choose tip and leaves manual cut mode.
 */
package com.galnovel.zyytarot;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class GameLastCardListener implements IEntityModifier.IEntityModifierListener {

	final TarotGameActivity activity ;
	GameLastCardListener(TarotGameActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier,
			IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier,
			IEntity pItem) {
		// Tags act as card indexes; with 22 cards only the entity tagged 21 passes this check.
		if(pItem.getTag() == activity.cardCount - 1){
			activity.layoutChooseSprites();
			activity.showToChooseTip();
			activity.manualCutMode = false ;
			
		}
	}

}
