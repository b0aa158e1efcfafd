/*
 * Reacts when a card's movement animation ends during dealing. When the card tagged spreadCount -
 * 1 arrives, it enables both cut buttons, shows a cut tip sized to the deck, and reveals the cards
 * from spreadCount up to cardCount.
 */
package com.galnovel.zyytarot;

import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

/**
 * AndEngine Sprite移动完成后的监听者
 *
 */
class GameModifierListener implements IEntityModifier.IEntityModifierListener {
	final TarotGameActivity activity;

	GameModifierListener(TarotGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity) {

	}

	@Override
	public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity) {
		// Only the card whose tag equals spreadCount - 1 triggers this setup; every other card
		// that finishes moving is ignored.
		if (entity.getTag() == activity.spreadCount - 1) { // 最后一张牌移动完毕
			// 打开可点击状态
			activity.autoCutButton.setEnable(true);
			activity.manualCutButton.setEnable(true);
			// 提示相关文字
			String qiepai_tip = activity.getResources().getString(R.string.qiepai_tip);
			String qiepai_tip_helper;
			// A count of exactly 22 selects the short-deck helper text; any other count uses the
			// 78-card helper.
			if (Utils.sCardCount == 22) {
				qiepai_tip_helper = activity.getResources().getString(R.string.tarot_qiepai_helper_22);
			} else {
				qiepai_tip_helper = activity.getResources().getString(R.string.tarot_qiepai_helper_78);
			}
			qiepai_tip = String.format(qiepai_tip, Utils.sCardCount, qiepai_tip_helper);
			activity.tipText.setText(qiepai_tip);
			// 显示所有的牌
			activity.tipText.setVisible(true);
			for (int i = activity.spreadCount; i < activity.cardCount; i++) {
				activity.cardSprites.get(i).setVisible(true);
			}
		}
	}

}
