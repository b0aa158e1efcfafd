/*
 * Modifier listener for a card's placement animation: on finish it marks the card placed,
 * re-enables touch, then asks the activity whether the layout is complete.
 */
package com.galnovel.zyytarot;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class CardPlacedListener implements IEntityModifier.IEntityModifierListener {

	final DailyCardActivity activity ;
	CardPlacedListener(DailyCardActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier,
			IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier,
			IEntity pItem) {
		// The cast holds only for CardSprite entities; any other entity would throw
		// ClassCastException.
		CardSprite card = (CardSprite) pItem;
		card.setPlaced(true);
		activity.touchEnabled = true ;
		activity.checkLayoutComplete();
	}

}
