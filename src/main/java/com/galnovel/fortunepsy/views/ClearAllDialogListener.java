/*
 * Clears the whole list once the user confirms. It deletes the stored items through DataHelper,
 * removes each listed bean's related record through PsyUtils, then empties the adapter and redraws
 * it. Cancel does nothing.
 */
package com.galnovel.fortunepsy.views;

import com.galnovel.fortunepsy.DataHelper;
import com.galnovel.fortunepsy.PsyUtils;
import com.galnovel.fortunepsy.beans.TiBean;
import com.galnovel.publicutils.PublicDialogListener;

class ClearAllDialogListener implements PublicDialogListener {
	final TiListAdapter adapter;

	ClearAllDialogListener(TiListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void confirmAction() {
		DataHelper.delAllTiItem(adapter.context);
		// This loop must run before adapter.clear(), because it reads every bean from the adapter.
		for (int i = 0; i < adapter.getCount(); i++) {
			TiBean bean = adapter.getItem(i);
			PsyUtils.delCeShi(adapter.context, bean);
		}
		adapter.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void cancelAction() {
		
	}
}
