/*
 * Modifier listener that switches the game activity into manual cut mode once the animation
 * finishes; the start callback does nothing.
 */
package com.galnovel.zyytarot;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class GameReadyListener implements IEntityModifier.IEntityModifierListener{

	final TarotGameActivity activity ;
	GameReadyListener(TarotGameActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier,
			IEntity pItem) {
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier,
			IEntity pItem) {
		// Set only at finish, so manual cutting stays off while the animation runs.
		activity.manualCutMode = true ;
	}

}
