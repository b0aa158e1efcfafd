/*
 * Comparator that orders saved spreads by their savedTime text, largest first.
 */
package com.galnovel.zyytarot;

import java.util.Comparator;

class SpreadDateComparator implements Comparator<TarotSavedSpreadsActivity.SavedSpread> {

	final LoadSpreadsTask loader ;
	
	SpreadDateComparator(LoadSpreadsTask loader){
		this.loader = loader ;
	}
	
	public int compare(TarotSavedSpreadsActivity.SavedSpread lhs, TarotSavedSpreadsActivity.SavedSpread rhs) {
		// Swapping rhs and lhs reverses String order, so "b" sorts before "a".
		return (rhs.savedTime.compareTo(lhs.savedTime));
	}

}
