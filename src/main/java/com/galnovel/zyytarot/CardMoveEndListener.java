/*
 * When a card's move animation finishes, this listener places that card by its index in the divine
 * bean, sets canOpen again and lays out the card titles again. The start of the animation does
 * nothing.
 */
package com.galnovel.zyytarot;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class CardMoveEndListener implements IEntityModifier.IEntityModifierListener {
    final TarotGameActivity activity;

    CardMoveEndListener(TarotGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
        // The listener must only be attached to CardSprite entities, because any other entity
        // makes this cast throw.
        CardSprite sprite = (CardSprite) arg1;
        this.activity.puPaiCard(sprite.getCardIndexInDivineBean());
        this.activity.canOpen = true;
        this.activity.layoutCardTitles();
    }
}
