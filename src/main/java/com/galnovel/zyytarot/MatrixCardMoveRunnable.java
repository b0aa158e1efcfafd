/*
 * Moves a card sprite and its title label from the scene into the activity's panel, detaching
 * before attaching, and opens all cards afterwards when matrixType is 1.
 */
package com.galnovel.zyytarot;

/**
 * 牌移动到panel后运行的程序
 *
 */
class MatrixCardMoveRunnable implements Runnable {
	final TarotMatrixDetailActivity activity;

	private final CardSprite sprite;

	MatrixCardMoveRunnable(TarotMatrixDetailActivity activity, CardSprite sprite) {
		this.activity = activity;
		this.sprite = sprite;
	}

	@Override
	public void run() {
		// 直接将牌移动到视图组中
		activity.scene.detachChild(sprite);
		activity.scene.detachChild(sprite.getCardBiaoti());
		activity.panel.attachChild(sprite);
		activity.panel.attachChild(sprite.getCardBiaoti());
		if (activity.matrixType == 1) {
			activity.openAllCards();
		}
	}
}
