/*
 * Click handler that opens the picture viewer for one info bean, passing its image URL and card
 * type, both read at click time.
 */
package com.galnovel.zyytarot;

import android.view.View;

import com.galnovel.zyytarot.beans.InfoBean;
import com.galnovel.zyytarot.utils.Utils;

class PicViewerListener implements View.OnClickListener {

	final DaliyCardDetailActivity activity ;
	private final InfoBean bean ;
	
	PicViewerListener(DaliyCardDetailActivity activity,InfoBean bean){
		this.activity = activity ;
		this.bean = bean ;
	}
	
	public void onClick(View v) {
		Utils.gotoPicViewer(activity, bean.getImageUrl(),bean.getCardType());
	}

}
