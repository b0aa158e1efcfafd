/*
 * Drives a two-state button in DuXinShuActivity through its finished flag. When finished is false,
 * it hides the grid and shows symbols[targetIndex]. When finished is true, it refills the cells,
 * shows the grid again and resets the button text.
 */
package com.galnovel.fortune;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 重新来一次按钮监听
 */
class RestartClickListener implements OnClickListener {
	final DuXinShuActivity activity;
	RestartClickListener(DuXinShuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.finished) {
			// The button is disabled while the result appears. Without fadeAnimation, finished is
			// set and the button re-enabled right here. With an animation, this method leaves the
			// button disabled and finished false.
			activity.beginAgainView.setClickable(false);
			activity.gridView.setVisibility(View.GONE);
			activity.resultView.setVisibility(View.VISIBLE);
			activity.resultView.setText(activity.symbols[activity.targetIndex]);
			if (activity.fadeAnimation != null) {
				activity.resultView.startAnimation(activity.fadeAnimation);
			} else {
				activity.finished = true;
				activity.beginAgainView.setClickable(true);
				activity.beginAgainView.setText(R.string.zailaiyici);
			}
		} else {
			activity.beginAgainView.setText(R.string.duxinkaishi);
			activity.finished = false;
			// fillCells runs before notifyDataSetChanged so the grid redraws with the new cells.
			activity.fillCells();
			activity.adapter.notifyDataSetChanged();
			activity.gridView.setVisibility(View.VISIBLE);
			activity.resultView.setVisibility(View.GONE);
		}
	}

}
