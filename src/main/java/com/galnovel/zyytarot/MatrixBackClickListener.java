/*
 * Tapping the back view finishes the detail activity, which it reaches through the setup runnable
 * that registered this listener.
 */
package com.galnovel.zyytarot;

import android.view.View;

class MatrixBackClickListener implements View.OnClickListener {
	MatrixBackClickListener(MatrixDetailSetupRunnable matrixdetailsetuprunnable) {
		owner = matrixdetailsetuprunnable;
	}

	public void onClick(View view) {
		owner.activity.finish();
	}

	final MatrixDetailSetupRunnable owner;
}
