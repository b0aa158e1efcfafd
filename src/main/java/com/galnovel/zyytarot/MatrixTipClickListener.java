/*
 * Tapping the tip view opens the detail activity's share popup, which it reaches through the setup
 * runnable that registered this listener.
 */
package com.galnovel.zyytarot;

import android.view.View;

class MatrixTipClickListener implements View.OnClickListener {
	MatrixTipClickListener(MatrixDetailSetupRunnable matrixdetailsetuprunnable) {
		owner = matrixdetailsetuprunnable;
	}

	public void onClick(View view) {
		owner.activity.showSharePopup();
	}

	final MatrixDetailSetupRunnable owner;
}
