/*
 * Handles finger dragging of cards during a manual cut, driven by flags on the game activity.
 * Cards are picked by index in cardSprites: 2 is the dragged hand card, 0 and 1 are targets, and 3
 * is the spot cards return to. First the hand card is dropped onto card 0 or 1 to finish step one
 * or two. After both steps, cards 0 and 1 are dragged onto card 3, and each success calls
 * flipCardsBack.
 */
package com.galnovel.zyytarot;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * 手动切牌时卡牌的拖动处理
 *
 */
class TarotGameCardSprite extends CardSprite {
	final TarotGameActivity activity;

	TarotGameCardSprite(TarotGameActivity activity, float pX, float pY,
			ITextureRegion pTextureRegion, VertexBufferObjectManager manager) {
		super(pX, pY, pTextureRegion, manager);
		this.activity = activity;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// All dragging stops once both top and bottom cards are placed or manual mode is off; the
		// superclass handler still runs in every case.
		if ((!activity.topCardPlaced || !activity.bottomCardPlaced) && activity.manualCutMode) {// 手动切牌效果
			if (activity.cutStepOne && activity.cutStepTwo) {// 第一步和第二步都完成了，进入最后一步
				// The tag chooses which card moves, and a card that is already placed ignores
				// further touches.
				if (this.getTag() == 0 && !activity.topCardPlaced) {// 移动顶牌
					Sprite cardSprite = activity.cardSprites.get(this.getTag());
					Sprite bottomSprite = activity.cardSprites.get(3);
					switch (pSceneTouchEvent.getAction()) {
					// 松开，判断是否移动到解牌区
					case TouchEvent.ACTION_UP:
						// Any overlap at release counts as a drop.
						if (cardSprite.collidesWith(bottomSprite)) {
							cardSprite.setX(bottomSprite.getX());
							cardSprite.setY(bottomSprite.getY());
							activity.topCardPlaced = true;
							activity.flipCardsBack();
						} else {
							// A missed drop snaps the top card to pathOffset above card 3, and the
							// bottom card to pathOffset below it.
							cardSprite.setX(bottomSprite.getX());
							cardSprite.setY(bottomSprite.getY() - activity.pathOffset);
						}
						break;
					// 手指移动，则当前卡牌跟随其移动
					case TouchEvent.ACTION_MOVE:
						// Subtracting half the size keeps the card centred under the finger.
						cardSprite.setPosition(pSceneTouchEvent.getX() - cardSprite.getWidth() / 2, pSceneTouchEvent.getY() - cardSprite.getHeight() / 2);
						break;
					default:
					}
				} else if (this.getTag() == 1 && !activity.bottomCardPlaced) {// 移动底牌
					Sprite cardSprite = activity.cardSprites.get(this.getTag());
					Sprite bottomSprite = activity.cardSprites.get(3);

					switch (pSceneTouchEvent.getAction()) {
					// 松开，判断是否移动到解牌区
					case TouchEvent.ACTION_UP:
						if (cardSprite.collidesWith(bottomSprite)) {
							cardSprite.setX(bottomSprite.getX());
							cardSprite.setY(bottomSprite.getY());
							activity.bottomCardPlaced = true;
							activity.flipCardsBack();
						} else {
							cardSprite.setX(bottomSprite.getX());
							cardSprite.setY(bottomSprite.getY() + activity.pathOffset);
						}
						break;
					// 手指移动，则当前卡牌跟随其移动
					case TouchEvent.ACTION_MOVE:
						cardSprite.setPosition(pSceneTouchEvent.getX() - cardSprite.getWidth() / 2, pSceneTouchEvent.getY() - cardSprite.getHeight() / 2);
						break;
					default:
					}
				}
			} else {// 进入前二步
				// Until both steps finish, only card 2 responds here.
				if (this.getTag() == 2) {// 移动手牌
					switch (pSceneTouchEvent.getAction()) {
					// 松开，判断是否移动到解牌区
					case TouchEvent.ACTION_UP:
						Sprite cardSprite = activity.cardSprites.get(2);
						// Card 0 is tested first, so if the hand card overlaps both targets, only
						// step one is marked.
						if (activity.cardSprites.get(0).collidesWith(cardSprite)) {
							// The hand card returns to card 3's spot whether the drop hits or
							// misses.
							cardSprite.setX(activity.cardSprites.get(3).getX());
							cardSprite.setY(activity.cardSprites.get(3).getY());
							// 不显示光圈特效
							activity.cardSprites.get(0).clearEntityModifiers();
							// Clearing the target's modifiers stops its highlight effect, and
							// alpha 1 restores full opacity.
							activity.cardSprites.get(0).setAlpha(1);
							activity.cutStepOne = true;
							// The two steps can finish in either order, and showStepTwoTip runs
							// after each one.
							activity.showStepTwoTip();
						} else {
							if (activity.cardSprites.get(1).collidesWith(cardSprite)) {
								cardSprite.setX(activity.cardSprites.get(3).getX());
								cardSprite.setY(activity.cardSprites.get(3).getY());
								// 不显示光圈特效
								activity.cardSprites.get(1).clearEntityModifiers();
								activity.cardSprites.get(1).setAlpha(1);
								activity.cutStepTwo = true;
								activity.showStepTwoTip();
							} else {// 否则退回原来的位置
								cardSprite.setX(activity.cardSprites.get(3).getX());
								cardSprite.setY(activity.cardSprites.get(3).getY());
							}
						}
						break;
					// 手指移动，则当前卡牌跟随其移动
					case TouchEvent.ACTION_MOVE:
						Sprite cardSprite2 = activity.cardSprites.get(2);
						cardSprite2.setPosition(pSceneTouchEvent.getX() - cardSprite2.getWidth() / 2, pSceneTouchEvent.getY() - cardSprite2.getHeight()
								/ 2);
						break;
					default:
					}
				}
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
