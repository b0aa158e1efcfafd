/*
 * Keeps unsent comment text in XinWenActivity.pendingReply across focus changes. Losing focus
 * saves the text, then clears the box and its tag. Regaining focus puts back the saved text when
 * it is non-empty.
 */
package com.galnovel.fortunenewxinwen;

import android.view.View;
import android.widget.EditText;

class XinWenCommentFocusListener implements View.OnFocusChangeListener {
	final XinWenActivity activity;

	private final EditText commentEditText;

	XinWenCommentFocusListener(XinWenActivity activity, EditText commentEditText) {
		this.activity = activity;
		this.commentEditText = commentEditText;
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		if (focus && activity.pendingReply != null
				&& !"".equals(activity.pendingReply)) {
			commentEditText.setText(activity.pendingReply);
		} else if (!focus) {
			activity.pendingReply = commentEditText.getText().toString();
			commentEditText.setText("");
			commentEditText.setTag(null);
		}
	}

}
