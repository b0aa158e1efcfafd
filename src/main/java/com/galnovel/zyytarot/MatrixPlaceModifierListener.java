/*
 * When a card sprite's placement animation ends, flips and moves that card by its spread index,
 * marks it placed, turns card touches back on and rebuilds the scroll panel.
 */
package com.galnovel.zyytarot;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * CardSprite移动到目标位置的监听事件
 *
 */
class MatrixPlaceModifierListener implements IEntityModifier.IEntityModifierListener {
	final TarotMatrixDetailActivity activity;

	MatrixPlaceModifierListener(TarotMatrixDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity) {

	}

	@Override
	public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity) {
		// The cast requires that only CardSprite entities carry this listener.
		CardSprite cardSprite = (CardSprite) entity;
		activity.flipCardAndMove(cardSprite.getCardIndexInDivineBean());
		cardSprite.setPlaced(true);
		// 打开触摸
		activity.cardTouchEnabled = true;
		
		activity.setupScrollPanel();
	}
}
