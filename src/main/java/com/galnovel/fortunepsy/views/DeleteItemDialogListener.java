/*
 * Confirms deletion of a single row by passing the position, captured when the dialog was created,
 * to the adapter's deleteItem. Cancelling leaves the list as it is.
 */
package com.galnovel.fortunepsy.views;

import com.galnovel.publicutils.PublicDialogListener;

class DeleteItemDialogListener implements PublicDialogListener {
	final TiListAdapter.ItemClickListener owner;
	private final int position;
	
	DeleteItemDialogListener(TiListAdapter.ItemClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void confirmAction() {
		owner.adapter.deleteItem(position);
	}

	@Override
	public void cancelAction() {
		
	}
}
