/*
 * Moves a card sprite and its title entity from the game scene onto the overlay rectangle,
 * detaching each one first so that it has no parent when it is attached again.
 */
package com.galnovel.zyytarot;

class SpriteLayerSwitcher implements Runnable {
    final TarotGameActivity activity;
    private final CardSprite sprite;

    SpriteLayerSwitcher(TarotGameActivity activity, CardSprite cardSprite) {
        this.activity = activity;
        this.sprite = cardSprite;
    }

    @Override
    public void run() {
        this.activity.gameScene.detachChild(this.sprite);
        this.activity.gameScene.detachChild(this.sprite.getCardBiaoti());
        // The sprite is attached before its title, so on the overlay the title comes after the
        // sprite in child order.
        this.activity.overlayRect.attachChild(this.sprite);
        this.activity.overlayRect.attachChild(this.sprite.getCardBiaoti());
    }
}
