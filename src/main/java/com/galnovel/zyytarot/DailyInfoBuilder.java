/*
 * Builds an InfoBean for the activity's current card and passes it to InfoShowUtils for display.
 * The image path is an HTTP URL when Utils.isSdCard accepts the card type key, and a relative path
 * otherwise. Items are added in a fixed order: a heading, the card meaning, and then, for
 * zhanbuType 0, a position item and text sections read from the card's string array. For other
 * zhanbuType values, the items already held on the card type's infoBean are copied instead. The
 * layout of the string array depends on whether the locale is Chinese (Utils.sISZH) and on whether
 * the resource index is below 22.
 */
package com.galnovel.zyytarot;

import com.galnovel.publicutils.HttpUtils;
import com.galnovel.zyytarot.beans.InfoBean;
import com.galnovel.zyytarot.beans.InfoBeanItem;
import com.galnovel.zyytarot.utils.InfoShowUtils;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

class DailyInfoBuilder implements Runnable {
    final TarotGameActivity activity;

    DailyInfoBuilder(TarotGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String path = null;
        StringBuffer cardNameString = new StringBuffer();
        // Both forms end in cardTypeKey/strTag.jpg, and only the prefix differs: the HTTP form
        // adds the scheme, HttpUtils.sDomainName and /tarot/cards/, while the local form adds only
        // cards/.
        if (Utils.isSdCard(this.activity.cardTypeKey)) {
            cardNameString.append("http://");
            cardNameString.append(HttpUtils.sDomainName).append("/tarot/cards/");
            cardNameString.append(this.activity.cardTypeKey).append("/");
            cardNameString.append(this.activity.currentCardType.getStrTag()).append(".jpg");
        } else {
            cardNameString.append("cards/");
            cardNameString.append(this.activity.cardTypeKey).append("/");
            cardNameString.append(this.activity.currentCardType.getStrTag()).append(".jpg");
        }
        path = cardNameString.toString();
        // The card's text lines come from the string-array resource at
        // sCardContentRes[cardResIndex], and later steps read fixed positions in it, so each array
        // must be long enough for the branch that reads it.
        String[] cardInfos = this.activity.getResources().getStringArray(Utils.sCardContentRes[this.activity.currentCardType.getCardResIndex()]);
        String title01String = this.activity.getResources().getString(R.string.tartor_tip01);
        String content01 = null;
        InfoBeanItem beanItem01 = new InfoBeanItem();
        beanItem01.setTitle(title01String);
        // Cards with a resource index below 22, and every card outside the Chinese locale, take
        // the heading from the array or from a position label; Chinese cards from index 22 up use
        // the type name instead, followed by the strTag in mode 0.
        if (this.activity.currentCardType.getCardResIndex() < 22 || !Utils.sISZH) {
            if (this.activity.zhanbuType == 0) {
                content01 = cardInfos[0];
            } else {
                // In modes other than 0, the position label goes inside full-width brackets before
                // the type name; for example, isUp 0 gives the tartor_niwei text in brackets
                // followed by the name.
                StringBuffer buffer = new StringBuffer();
                buffer.append("【");
                if (this.activity.currentCardType.getIsUp() == 0) {
                    buffer.append(this.activity.getResources().getString(R.string.tartor_niwei));
                } else {
                    buffer.append(this.activity.getResources().getString(R.string.tartor_zhengwei));
                }
                buffer.append("】").append(this.activity.currentCardType.getTypeName());
                content01 = buffer.toString();
            }
        } else {
            StringBuffer buffer = new StringBuffer();
            if (this.activity.zhanbuType == 0) {
                buffer.append(this.activity.currentCardType.getTypeName()).append(" ").append(this.activity.currentCardType.getStrTag());
            } else {
                buffer.append(this.activity.currentCardType.getTypeName());
            }
            content01 = buffer.toString();
        }
        beanItem01.setContent(content01);
        InfoBean bean = new InfoBean();
        bean.setIsUp(this.activity.currentCardType.getIsUp());
        bean.setCardType(this.activity.cardTypeKey);
        bean.setImageUrl(path);
        bean.getInfoItems().add(beanItem01);
        String title02String = this.activity.getResources().getString(R.string.tartor_paiyi);
        // The meaning text comes from currentCard and not from currentCardType, so both fields
        // must be set before this runnable runs.
        String content02 = this.activity.currentCard.getContent();
        InfoBeanItem beanItem02 = new InfoBeanItem();
        beanItem02.setTitle(title02String);
        beanItem02.setContent(content02);
        bean.getInfoItems().add(beanItem02);
        // Only mode 0 gets a separate position item; in other modes the position appears, if at
        // all, only inside the heading item.
        if (this.activity.zhanbuType == 0) {
            String title03String = this.activity.getResources().getString(R.string.tarot_paiwei_tip);
            String content03 = null;
            InfoBeanItem beanItem03 = new InfoBeanItem();
            beanItem03.setTitle(title03String);
            if (this.activity.currentCardType.getIsUp() == 0) {
                content03 = this.activity.getResources().getString(R.string.tartor_niwei);
            } else {
                content03 = this.activity.getResources().getString(R.string.tartor_zhengwei);
            }
            beanItem03.setContent(content03);
            bean.getInfoItems().add(beanItem03);
        }
        // beginPart01 is the offset in cardInfos where a help section starts: it is 11 when isUp
        // is 0 in either locale, and otherwise 5 in Chinese and 4 elsewhere.
        int beginPart01;
        if (this.activity.zhanbuType == 0) {
            // Outside the Chinese locale, a keyword item is added, with the reversed keywords from
            // cardInfos[2] when isUp is 0 and the upright keywords from cardInfos[1] otherwise.
            if (!Utils.sISZH) {
                InfoBeanItem beanItem03 = new InfoBeanItem();
                if (this.activity.currentCardType.getIsUp() == 0) {
                    beanItem03.setTitle(this.activity.getResources().getString(R.string.tarot_keyword_reversed));
                    beanItem03.setContent(cardInfos[2]);
                } else {
                    beanItem03.setTitle(this.activity.getResources().getString(R.string.tarot_keyword_upright));
                    beanItem03.setContent(cardInfos[1]);
                }
                bean.getInfoItems().add(beanItem03);
            }
            if (this.activity.currentCardType.getIsUp() == 0) {
                if (Utils.sISZH) {
                    beginPart01 = 11;
                } else {
                    beginPart01 = 11;
                }
            } else if (Utils.sISZH) {
                beginPart01 = 5;
            } else {
                beginPart01 = 4;
            }
            // These cards are filled from two arrays of helper titles; a null or empty title skips
            // its row, but the row index still advances, so the content offsets stay aligned.
            if (this.activity.currentCardType.getCardResIndex() < 22 || !Utils.sISZH) {
                String beanItem03Title;
                String[] cardInfoShow = this.activity.getResources().getStringArray(R.array.dailyInfoHelperPart01);
                for (int part01Index = 0; part01Index < cardInfoShow.length; part01Index++) {
                    String beanItem03Title2 = cardInfoShow[part01Index];
                    if (beanItem03Title2 != null && !"".equals(beanItem03Title2)) {
                        InfoBeanItem beanItem04 = new InfoBeanItem();
                        beanItem04.setTitle(beanItem03Title2);
                        if (Utils.sISZH) {
                            // In Chinese, part-01 rows read from beginPart01 onward, so isUp 1 at
                            // row 2 reads cardInfos[7]; in other locales, part-01 reads from index
                            // 0.
                            beanItem04.setContent(cardInfos[part01Index + beginPart01]);
                        } else {
                            beanItem04.setContent(cardInfos[part01Index]);
                        }
                        bean.getInfoItems().add(beanItem04);
                    }
                }
                String[] cardInfoShow02 = this.activity.getResources().getStringArray(R.array.dailyInfoHelperPart02);
                for (int part02Index = 0; part02Index < cardInfoShow02.length; part02Index++) {
                    beanItem03Title = cardInfoShow02[part02Index];
                    if (beanItem03Title != null && !"".equals(beanItem03Title)) {
                        InfoBeanItem beanItem05 = new InfoBeanItem();
                        beanItem05.setTitle(beanItem03Title);
                        // Part-02 swaps the offsets: Chinese rows read from index 1, and other
                        // locales read from beginPart01, so English isUp 1 at row 0 reads
                        // cardInfos[4].
                        if (Utils.sISZH) {
                            beanItem05.setContent(cardInfos[part02Index + 1]);
                        } else {
                            beanItem05.setContent(cardInfos[part02Index + beginPart01]);
                        }
                        bean.getInfoItems().add(beanItem05);
                    }
                }
            } else {
                // Chinese cards from resource index 22 up use a different array layout: the
                // keyword is at 0, the paragraphs run from 1 to length-3, the isUp-nonzero text is
                // at length-2 and the isUp-0 text is at length-1.
                String beanItem03Title = this.activity.getResources().getString(R.string.tarot_small_keyword);
                InfoBeanItem infoBeanItemKeyWords = new InfoBeanItem();
                infoBeanItemKeyWords.setTitle(beanItem03Title);
                infoBeanItemKeyWords.setContent(cardInfos[0]);
                bean.getInfoItems().add(infoBeanItemKeyWords);
                StringBuffer buffer2 = new StringBuffer();
                for (int j2 = 1; j2 < cardInfos.length - 2; j2++) {
                    buffer2.append(cardInfos[j2]);
                    buffer2.append("\n\n");
                }
                infoBeanItemKeyWords = new InfoBeanItem();
                String infoBeanItemKeyWordsTitle = this.activity.getResources().getString(R.string.tarot_small_paiyi);
                infoBeanItemKeyWords.setTitle(infoBeanItemKeyWordsTitle);
                infoBeanItemKeyWords.setContent(buffer2.toString());
                bean.getInfoItems().add(infoBeanItemKeyWords);
                String infoBeanItemContentTitle;
                infoBeanItemKeyWords = new InfoBeanItem();
                if (this.activity.currentCardType.getIsUp() == 0) {
                    infoBeanItemContentTitle = this.activity.getResources().getString(R.string.tarot_small_ni);
                    infoBeanItemKeyWords.setTitle(infoBeanItemContentTitle);
                    infoBeanItemKeyWords.setContent(cardInfos[cardInfos.length - 1]);
                } else {
                    infoBeanItemContentTitle = this.activity.getResources().getString(R.string.tarot_small_zheng);
                    infoBeanItemKeyWords.setTitle(infoBeanItemContentTitle);
                    infoBeanItemKeyWords.setContent(cardInfos[cardInfos.length - 2]);
                }
                bean.getInfoItems().add(infoBeanItemKeyWords);
            }
        } else {
            // Modes other than 0 append the card type's prepared item list after the heading and
            // meaning items built above.
            bean.getInfoItems().addAll(this.activity.currentCardType.infoBean.getInfoItems());
        }
        // Each run builds a new InfoBean and a new InfoShowUtils, so nothing carries over between
        // calls.
        new InfoShowUtils(this.activity).showInfo(bean);
    }
}
