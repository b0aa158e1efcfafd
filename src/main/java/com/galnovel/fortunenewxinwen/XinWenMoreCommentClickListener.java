/*
 * Responds to a click by printing a log line to standard output and does nothing else.
 */
package com.galnovel.fortunenewxinwen;

import android.view.View;

class XinWenMoreCommentClickListener implements View.OnClickListener {
	final XinWenActivity activity;

	XinWenMoreCommentClickListener(XinWenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		System.out.println("@@@-->>>more_pinglun");
	}

}
