/*
 * Click handler for the download dialog's confirm button; as shown, it only dismisses the dialog
 * it was given.
 */
package com.galnovel.ad;

import android.app.Dialog;
import android.view.View;

	class ConfirmClickListener implements View.OnClickListener {
		final FlowAdView flowAdView;
		private final Dialog dialog;

		ConfirmClickListener(FlowAdView flowAdView, Dialog dialog) {
			this.flowAdView = flowAdView;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
