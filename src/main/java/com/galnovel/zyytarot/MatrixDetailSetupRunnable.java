/*
 * Sets up the detail screen's views: shows the tip view and links it to the share popup, sets the
 * title from the divination's name, and makes the back image finish the activity.
 */
package com.galnovel.zyytarot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tarot.tarotreading.R;

/**
 * 布局
 *
 */
class MatrixDetailSetupRunnable implements Runnable {

	@Override
	public void run() {
		View stepTip = activity.findViewById(R.id.tarot_menu_tip);
		stepTip.setVisibility(View.VISIBLE);
		stepTip.setOnClickListener(new MatrixTipClickListener(this));

		String className = activity.divineBean.getName();
		// A name such as "Three Card Spread" is shown as "Three Card"; replaceAll removes every
		// occurrence of " Spread".
		if (className.endsWith(" Spread")) {
			className = className.replaceAll(" Spread", "");
		}
		TextView titleTextView = (TextView) activity.findViewById(R.id.tarot_top_title);
		titleTextView.setText(className);

		((ImageView) activity.findViewById(R.id.tarot_back)).setOnClickListener(new MatrixBackClickListener(this));
	}

	final TarotMatrixDetailActivity activity;

	MatrixDetailSetupRunnable(TarotMatrixDetailActivity matrixDetailActivity) {
		this.activity = matrixDetailActivity;
	}
}
