/*
 * Runnable that moves a card sprite from the activity's scene onto its panel.
 */
package com.galnovel.zyytarot;

class CardMoveTask implements Runnable{

	final DailyCardActivity activity ;
	private final CardSprite sprite;
	CardMoveTask(DailyCardActivity activity,CardSprite sprite){
		this.activity = activity ;
		this.sprite = sprite ;
	}
	
	@Override
	public void run() {
		activity.scene.detachChild(sprite);
		// The card's title entity leaves the scene too, but only the sprite itself is attached to
		// the panel.
		activity.scene.detachChild(sprite.getCardBiaoti());
		activity.panel.attachChild(sprite);
	}

}
