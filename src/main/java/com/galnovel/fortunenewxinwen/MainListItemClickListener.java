/*
 * Switches MainActivity to the category at the clicked position. It stores that leibieid in the
 * activity, refreshes the selection, then reloads the list for the new id.
 */
package com.galnovel.fortunenewxinwen;

import android.view.View;
import android.widget.AdapterView;

import com.galnovel.login.utils.LoginUtils;

class MainListItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	MainListItemClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final OneLeiBie olb = activity.leibies.get(position);
		int leibieid = olb.leibieid;
		// The SHOUCANG entry needs LoginUtils.checkLogined to return true. Otherwise the click is
		// ignored and the current category stays selected.
		if (leibieid == XinWenUtils.SHOUCANG) {
			if (!LoginUtils.checkLogined(activity)) {
				return;
			}
		}
		activity.leibieId = leibieid;
		activity.refreshSelection();
		activity.listView.reLoad(activity.leibieId);
		System.out.println("@@@onItemClick-->>>" + position + ">>>" + id);
	}

}
