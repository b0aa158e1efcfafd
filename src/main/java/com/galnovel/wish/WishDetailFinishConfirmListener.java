/*
 * Confirm handler for the finish-state dialog opened from the detail menu; on confirm it calls
 * toggleFinished on the menu listener's activity, and cancel does nothing.
 */
package com.galnovel.wish;

import com.galnovel.publicutils.PublicDialogListener;

class WishDetailFinishConfirmListener implements PublicDialogListener {
		final WishDetailMenuSelectedListener menuListener;

		WishDetailFinishConfirmListener(
				WishDetailMenuSelectedListener menuListener) {
			this.menuListener = menuListener;
		}

		@Override
		public void confirmAction() {
			menuListener.detailActivity.toggleFinished();

		}

		@Override
		public void cancelAction() {

		}

	}
