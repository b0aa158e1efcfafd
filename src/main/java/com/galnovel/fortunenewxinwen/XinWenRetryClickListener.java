/*
 * Retries loading. If the XinWenLoadingView has a helper, it shows the loading UI first and then
 * calls helper.loadAction.
 */
package com.galnovel.fortunenewxinwen;

import android.view.View;

class XinWenRetryClickListener implements View.OnClickListener {
	final XinWenLoadingView view;

	XinWenRetryClickListener(XinWenLoadingView xinWenLoadingView) {
		view = xinWenLoadingView;
	}

	@Override
	public void onClick(View v) {
		
		if (view.helper != null) {
			view.toLoadingUI();
			view.helper.loadAction();
		}
	}

}
