/*
 * Opens an activity chosen by the integer stored under R.id.tag_one on the clicked view, and
 * passes a "style" extra with each intent. Entry 0 opens TiListActivity with style 5, but only
 * after a login check. Entry 1 opens ChuanSongActivity with style 0. Entry 2 opens TiListActivity
 * with style 2.
 */
package com.galnovel.fortunepsy.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galnovel.fortunepsy.ChuanSongActivity;
import com.galnovel.fortunepsy.R;
import com.galnovel.fortunepsy.TiListActivity;
import com.galnovel.login.utils.LoginUtils;

class PsyViewClickListener implements View.OnClickListener {

	final PsyView psyView;
	
	PsyViewClickListener(PsyView psyView) {
		this.psyView = psyView;
	}
	
	@Override
	public void onClick(View v) {
		int index = (Integer)v.getTag(R.id.tag_one);
		Intent intent = new Intent();
		if (index == 0) {
			// The context is cast to Activity, so PsyView must hold an Activity context. When the
			// check fails the method returns without starting anything.
			if (!LoginUtils.checkLogined((Activity) (psyView.context))) {
				return;
			}
			intent.setClass(psyView.context, TiListActivity.class);
			intent.putExtra("style", 5);
			
		} else if (index == 1) {
			intent.putExtra("style", 0);
			intent.setClass(psyView.context, ChuanSongActivity.class);
		} else if (index == 2) {
			intent.putExtra("style", 2);
			intent.setClass(psyView.context, TiListActivity.class);

		}
		
		psyView.context.startActivity(intent);
	}

}
