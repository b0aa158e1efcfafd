/*
 * Orders CardBean objects ascending by getCardIndex(), so a sort places lower card indexes first;
 * the fragment is only stored.
 */
package com.galnovel.zyytarot.views;

import com.galnovel.zyytarot.beans.CardBean;

import java.util.Comparator;

class CardBeanComparator implements Comparator<CardBean> {
    final MatrixsFragment fragment;
    
    CardBeanComparator(MatrixsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(CardBean bean1, CardBean bean2) {
        return bean1.getCardIndex() - bean2.getCardIndex();
    }
}
