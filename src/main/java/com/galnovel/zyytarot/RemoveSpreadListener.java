/*
 * Confirmation handler for one saved-spread row: confirming removes that spread, leaves edit mode,
 * refreshes the adapter, then calls clearAllSpreads and showEmptyTip; cancelling does nothing.
 */
package com.galnovel.zyytarot;

import com.galnovel.zyytarot.utils.ChooseListener;

class RemoveSpreadListener implements ChooseListener{

	final TarotSavedSpreadsActivity.TarotSavedListAdapter.ItemClickListener rowMenu;
	private final TarotSavedSpreadsActivity.SavedSpread spreadItem ;
	
	RemoveSpreadListener(TarotSavedSpreadsActivity.TarotSavedListAdapter.ItemClickListener row,TarotSavedSpreadsActivity.SavedSpread spreadItem){
		this.rowMenu = row ;
		this.spreadItem = spreadItem ;
	}
	
	@Override
	public void confirm() {
		// List.remove(Object) matches by equals and drops only the first matching entry.
		rowMenu.adapter.activity.savedSpreads.remove(spreadItem);
		rowMenu.adapter.activity.isEditMode = false ;
		rowMenu.adapter.activity.adapter.notifyDataSetChanged();
		rowMenu.adapter.activity.clearAllSpreads();
		rowMenu.adapter.activity.showEmptyTip(-1);
	}

	@Override
	public void cancel() {
		
	}

}
