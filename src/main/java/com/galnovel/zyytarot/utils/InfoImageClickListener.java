/*
 * Click handler bound to one InfoBean. On a tap it passes the bean's image URL and card type to
 * Utils.gotoPicViewer, which starts the viewer from utils.activity.
 */
package com.galnovel.zyytarot.utils;

import android.view.View;

import com.galnovel.zyytarot.beans.InfoBean;

/**
 * Opens the picture viewer for the bean's image and card type from the card info dialog.
 */
class InfoImageClickListener implements View.OnClickListener {

	final InfoShowUtils utils;
	private final InfoBean bean;

	InfoImageClickListener(InfoShowUtils utils, InfoBean bean) {
		this.utils = utils;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Utils.gotoPicViewer(utils.activity, bean.getImageUrl(), bean.getCardType());
	}
}
