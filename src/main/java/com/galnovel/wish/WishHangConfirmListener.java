/*
 * Confirm handler for the hang dialog; confirm calls hangWish on the click listener's activity,
 * and cancel does nothing.
 */
package com.galnovel.wish;

import com.galnovel.publicutils.PublicDialogListener;

class WishHangConfirmListener implements PublicDialogListener {
		final WishHangClickListener hangListener;

		WishHangConfirmListener(WishHangClickListener hangListener) {
			this.hangListener = hangListener;
		}

		@Override
		public void confirmAction() {
			hangListener.detailActivity.hangWish();
		}

		@Override
		public void cancelAction() {
			
		}

	}
