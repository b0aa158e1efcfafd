/*
 * Orders DivineBean objects ascending by getIndex(), so a sort places lower indexes first; the
 * fragment is only stored.
 */
package com.galnovel.zyytarot.views;

import com.galnovel.zyytarot.beans.DivineBean;

import java.util.Comparator;

class DivineBeanComparator implements Comparator<DivineBean> {
    final MatrixsFragment fragment;

    DivineBeanComparator(MatrixsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(DivineBean bean1, DivineBean bean2) {
        return bean1.getIndex() - bean2.getIndex();
    }
    
}
