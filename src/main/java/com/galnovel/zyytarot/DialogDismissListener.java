/*
 * Click handler that dismisses the dialog passed in at construction, leaving the buy page activity
 * open.
 */
package com.galnovel.zyytarot;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener{

	final TarotBuyPageActivity activity ;
	private final Dialog dialog ;
	DialogDismissListener(TarotBuyPageActivity activity,Dialog dialog){
		this.activity = activity ;
		this.dialog = dialog ;
	}
	
	public void onClick(View v) {
		dialog.dismiss();
	}

}
