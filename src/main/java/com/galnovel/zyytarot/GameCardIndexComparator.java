/*
 * Comparator that orders card beans by ascending card index.
 */
package com.galnovel.zyytarot;

import com.galnovel.zyytarot.beans.CardBean;

import java.util.Comparator;

class GameCardIndexComparator implements Comparator<CardBean> {

	final TarotGameActivity activity ;
	GameCardIndexComparator(TarotGameActivity activity){
		this.activity = activity ;
	}
	
	public int compare(CardBean lhs, CardBean rhs) {
		// The sign of the difference decides order; e.g. indexes 7 and 3 give 4, so 3 sorts first.
		return (lhs.getCardIndex() - rhs.getCardIndex());
	}

}
