/*
 * Confirm handler for the add-wish tip dialog. It keeps the day and money values chosen by the
 * submit listener and, on confirm, submits with them through that listener's activity; cancel does
 * nothing.
 */
package com.galnovel.wish;

import com.galnovel.publicutils.PublicDialogListener;

class WishAddTipDialogListener implements PublicDialogListener {
		final WishAddSubmitClickListener submitListener;
		private final int wsd;
		private final int wsm;

		WishAddTipDialogListener(WishAddSubmitClickListener submitListener,int wsd,int wsm) {
			this.submitListener = submitListener;
			this.wsd = wsd;
			this.wsm = wsm;
		}

		@Override
		public void confirmAction() {
			submitListener.addActivity.submitWish(wsd, wsm);
		}

		@Override
		public void cancelAction() {

		}

	}
