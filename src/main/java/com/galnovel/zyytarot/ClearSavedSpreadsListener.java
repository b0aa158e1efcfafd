/*
 * Confirmation handler that empties the saved-spread list, refreshes the adapter, then calls
 * clearAllSpreads and showEmptyTip; cancelling does nothing.
 */
package com.galnovel.zyytarot;

import com.galnovel.zyytarot.utils.ChooseListener;

class ClearSavedSpreadsListener implements ChooseListener{

	final TarotSavedSpreadsActivity activity ;
	ClearSavedSpreadsListener(TarotSavedSpreadsActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void confirm() {
		activity.savedSpreads.clear();
		activity.adapter.notifyDataSetChanged();
		activity.clearAllSpreads();
		activity.showEmptyTip(-1);
	}

	@Override
	public void cancel() {
		
	}

}
