/*
 * Confirm handler for the delete dialog opened from the detail menu; confirm calls deleteWish on
 * the menu listener's activity, and cancel does nothing.
 */
package com.galnovel.wish;

import com.galnovel.publicutils.PublicDialogListener;

class WishDetailRemoveConfirmListener implements PublicDialogListener {
		final WishDetailMenuSelectedListener menuListener;

		WishDetailRemoveConfirmListener(
				WishDetailMenuSelectedListener menuListener) {
			this.menuListener = menuListener;
		}

		@Override
		public void confirmAction() {
			menuListener.detailActivity.deleteWish();

		}

		@Override
		public void cancelAction() {

		}

	}
