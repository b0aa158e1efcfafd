/*
 * Sorts card beans in ascending order of card index by subtracting the indices; for example,
 * indices 3 and 7 give -4, so index 3 comes first.
 */
package com.galnovel.zyytarot;

import com.galnovel.zyytarot.beans.CardBean;

import java.util.Comparator;

class CardIndexComparator implements Comparator<CardBean> {
    final DailyCardActivity activity;

    CardIndexComparator(DailyCardActivity daily) {
        this.activity = daily;
    }

    @Override
    public int compare(CardBean bean1, CardBean bean2) {
        return bean1.getCardIndex() - bean2.getCardIndex();
    }
}
