/*
 * Builds the information panel for a tapped card and hands it to InfoShowUtils to display. With
 * matrixType 0 it lists the card's position in the spread, its title and its content, taking the
 * titles from a resource array. Otherwise it builds a detailed reading: image path, saved time,
 * name, meaning from the divine bean, upright or reversed state, and keyword sections. For these
 * sections the string-array offsets depend on orientation, language and whether the resource index
 * is 22 or above.
 */
package com.galnovel.zyytarot;

import com.galnovel.zyytarot.beans.CardBean;
import com.galnovel.zyytarot.beans.InfoBean;
import com.galnovel.zyytarot.beans.InfoBeanItem;
import com.galnovel.zyytarot.utils.InfoShowUtils;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

/**
 * 卡牌点击后的效果
 *
 */
class MatrixCardInfoRunnable implements Runnable {
	final TarotMatrixDetailActivity activity;

	private final CardBean bean;

	private final CardSprite sprite;

	MatrixCardInfoRunnable(TarotMatrixDetailActivity activity, CardBean bean, CardSprite sprite) {
		this.activity = activity;
		this.bean = bean;
		this.sprite = sprite;
	}

	@Override
	public void run() {
		InfoBean infoBean = new InfoBean();

		// Titles past index 2 still produce an item, but with empty content.
		if (activity.matrixType == 0) {
			String[] cardInfos = activity.getResources().getStringArray(R.array.matrixInfoHelper);
			for (int i = 0; i < cardInfos.length; i++) {
				// Blank titles are skipped, but i keeps counting, so the switch still maps content
				// by array position.
				if (cardInfos[i] == null || "".equals(cardInfos[i])) {
					continue;
				}
				InfoBeanItem infoBeanItem = new InfoBeanItem();
				infoBeanItem.setTitle(cardInfos[i]);

				StringBuffer content = new StringBuffer();
				switch (i) {
				case 0:// 第几张卡牌
					// The content is the index, an opening tip, the spread's card total and a
					// closing tip inside parentheses; English adds a space after the total and
					// Chinese does not.
					content.append(bean.getCardIndex()).append(" (").append(activity.getResources().getString(R.string.tartor_matrix_itemindextip02));
					if (Utils.sISZH) {
						content.append(activity.divineBean.getCards().size());
					} else {
						content.append(activity.divineBean.getCards().size()).append(" ");
					}
					content.append(activity.getResources().getString(R.string.tartor_matrix_itemindextip03)).append(")");
					break;
				case 1:// 名称
					content.append(bean.getBiaoti());
					break;
				case 2:// 寓意
					content.append(bean.getContent());
					break;
				default:
					break;
				}
				infoBeanItem.setContent(content.toString());

				infoBean.getInfoItems().add(infoBeanItem);
			}
		} else {
			// 卡牌的路径
			StringBuffer sb = new StringBuffer("cards/Original Rider/");
			// The card type's tag names the image, so tag X gives cards/Original Rider/X.jpg.
			sb.append(sprite.getCardType().getStrTag()).append(".jpg");
			String urlString = sb.toString();

			// 显示的信息
			String[] cardInfos = activity.getResources().getStringArray(Utils.sCardContentRes[sprite.getCardType().getCardResIndex()]);

			// cardInfos holds the card's text lines, chosen by its resource index; the name item
			// is built here but added after the time item.
			InfoBeanItem infoBeanItem01 = new InfoBeanItem();
			infoBeanItem01.setTitle(activity.getResources().getString(R.string.tartor_tip01));
			// For resource index 22 and above in Chinese, the name comes from the '#'-separated
			// painame_res list with '@' turned into spaces; otherwise cardInfos[0] is the name.
			if (sprite.getCardType().getCardResIndex() >= 22 && Utils.sISZH) {
				String[] names = activity.getResources().getString(R.string.painame_res).split("#");
				StringBuffer cardName = new StringBuffer();
				cardName.append(names[sprite.getCardType().getCardResIndex()].replace("@", " "));
				infoBeanItem01.setContent(cardName.toString());
			} else {
				infoBeanItem01.setContent(cardInfos[0]);
			}

			
			// Orientation, deck name and image path go on the bean itself, not into the item list.
			infoBean.setIsUp(sprite.getCardType().getIsUp());
			infoBean.setCardType("Original Rider");
			infoBean.setImageUrl(urlString);
			
			// 抽牌时间
			InfoBeanItem infoBeanItemTime = new InfoBeanItem();
			// The add order sets the display order: time, name, meaning, position, then keywords.
			infoBeanItemTime.setTitle(activity.getResources().getString(R.string.tarot_ceshi_saveddaily_timetip));
			infoBeanItemTime.setContent(activity.savedTime);
			infoBean.getInfoItems().add(infoBeanItemTime);

			infoBean.getInfoItems().add(infoBeanItem01);
			
			// 牌义
			InfoBeanItem infoBeanItem01_1 = new InfoBeanItem();
			infoBeanItem01_1.setTitle(activity.getResources().getString(R.string.tartor_paiyi));
			// The meaning comes from the divine bean card at the sprite's stored index, not from
			// cardInfos.
			infoBeanItem01_1.setContent(activity.divineBean.getCards().get(sprite.getCardIndexInDivineBean()).getContent());// 释义
			infoBean.getInfoItems().add(infoBeanItem01_1);

			InfoBeanItem infoBeanItem02 = new InfoBeanItem();
			infoBeanItem02.setTitle(activity.getResources().getString(R.string.tarot_paiwei_tip));
			// 判定是否逆位
			if (sprite.getCardType().getIsUp() == 0) {
				infoBeanItem02.setContent(activity.getResources().getString(R.string.tartor_niwei));
			} else {
				infoBeanItem02.setContent(activity.getResources().getString(R.string.tartor_zhengwei));
			}
			infoBean.getInfoItems().add(infoBeanItem02);

			// Only English adds this keyword item, using cardInfos[1] when upright and
			// cardInfos[2] when reversed.
			if (!Utils.sISZH) {
				InfoBeanItem infoBeanItem03 = new InfoBeanItem();
				// 判定是否逆位
				if (sprite.getCardType().getIsUp() == 0) {
					infoBeanItem03.setTitle(activity.getResources().getString(R.string.tarot_keyword_reversed));// 逆位关键字
					infoBeanItem03.setContent(cardInfos[2]);// 逆位关键字
				} else {
					infoBeanItem03.setTitle(activity.getResources().getString(R.string.tarot_keyword_upright));// 正位关键字
					infoBeanItem03.setContent(cardInfos[1]);// 正位关键字
				}
				infoBean.getInfoItems().add(infoBeanItem03);
			}

			// addPos offsets the keyword sections: 11 when reversed in both languages, 5 when
			// upright in Chinese, and 4 when upright in English.
			int addPos = 0;
			if (sprite.getCardType().getIsUp() == 0) {// 逆位
				if (Utils.sISZH) {
					addPos = 11;
				} else {
					addPos = 11;
				}
			} else {// 正位
				if (Utils.sISZH) {
					addPos = 5;
				} else {
					addPos = 4;
				}
			}

			// Chinese text for index 22 and above uses a shorter layout: the keyword at [0],
			// meaning lines from 1 to length - 3, and the last two entries as upright and reversed
			// text.
			if (sprite.getCardType().getCardResIndex() >= 22 && Utils.sISZH) {
				InfoBeanItem infoBeanItem04 = new InfoBeanItem();
				infoBeanItem04.setTitle(activity.getResources().getString(R.string.tarot_small_keyword));
				infoBeanItem04.setContent(cardInfos[0]);// 关键字
				infoBean.getInfoItems().add(infoBeanItem04);

				StringBuffer content = new StringBuffer();
				// With length 8, i runs from 1 to 5, joining the lines with blank lines and
				// leaving [6] for upright and [7] for reversed.
				for (int i = 1; i < cardInfos.length - 2; i++) {
					content.append(cardInfos[i]);
					content.append("\n\n");
				}
				InfoBeanItem infoBeanItem05 = new InfoBeanItem();
				infoBeanItem05.setTitle(activity.getResources().getString(R.string.tarot_small_paiyi));
				infoBeanItem05.setContent(content.toString());// 牌义
				infoBean.getInfoItems().add(infoBeanItem05);

				InfoBeanItem infoBeanItem06 = new InfoBeanItem();
				// 判定是否逆位
				if (sprite.getCardType().getIsUp() == 0) {
					infoBeanItem06.setTitle(activity.getResources().getString(R.string.tarot_small_ni));
					infoBeanItem06.setContent(cardInfos[cardInfos.length - 1]);
				} else {
					infoBeanItem06.setTitle(activity.getResources().getString(R.string.tarot_small_zheng));
					infoBeanItem06.setContent(cardInfos[cardInfos.length - 2]);
				}
				infoBean.getInfoItems().add(infoBeanItem06);
			} else {
				// 塔罗牌的关键字
				String[] dailyInfos01 = activity.getResources().getStringArray(R.array.dailyInfoHelperPart01);
				// In part 1, Chinese reads cardInfos[i + addPos] and English reads cardInfos[i];
				// for example, upright Chinese title 2 shows cardInfos[7].
				for (int i = 0; i < dailyInfos01.length; i++) {
					if (dailyInfos01[i] == null || "".equals(dailyInfos01[i])) {
						continue;
					}
					InfoBeanItem infoBeanItem = new InfoBeanItem();
					infoBeanItem.setTitle(dailyInfos01[i]);
					if (Utils.sISZH) {
						infoBeanItem.setContent(cardInfos[i + addPos]);
					} else {
						infoBeanItem.setContent(cardInfos[i]);
					}
					infoBean.getInfoItems().add(infoBeanItem);
				}

				// 塔罗牌特定代表
				String[] dailyInfos02 = activity.getResources().getStringArray(R.array.dailyInfoHelperPart02);
				// The offsets swap here: Chinese reads cardInfos[i + 1] and English reads
				// cardInfos[i + addPos]; for example, reversed English title 0 shows
				// cardInfos[11].
				for (int i = 0; i < dailyInfos02.length; i++) {
					if (dailyInfos02[i] == null || "".equals(dailyInfos02[i])) {
						continue;
					}
					InfoBeanItem infoBeanItem = new InfoBeanItem();
					infoBeanItem.setTitle(dailyInfos02[i]);
					if (Utils.sISZH) {
						infoBeanItem.setContent(cardInfos[i + 1]);
					} else {
						infoBeanItem.setContent(cardInfos[i + addPos]);
					}
					infoBean.getInfoItems().add(infoBeanItem);
				}
			}
		}

		InfoShowUtils utils = new InfoShowUtils(activity);
		utils.showInfo(infoBean);
	}
}
