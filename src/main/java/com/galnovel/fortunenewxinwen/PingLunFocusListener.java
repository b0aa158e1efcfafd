/*
 * Keeps a draft of the comment box in XWAllPingLunActivity.draftText across focus changes. Losing
 * focus saves the text, then clears the box and its tag. Regaining focus puts back a non-empty
 * draft.
 */
package com.galnovel.fortunenewxinwen;

import android.view.View;
import android.widget.EditText;

class PingLunFocusListener implements View.OnFocusChangeListener {
	final XWAllPingLunActivity activity;

	private final EditText commentEditText;

	PingLunFocusListener(XWAllPingLunActivity activity, EditText commentEditText) {
		this.activity = activity;
		this.commentEditText = commentEditText;
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		if (focus && activity.draftText != null
				&& !"".equals(activity.draftText)) {
			commentEditText.setText(activity.draftText);
		} else if (!focus) {
			activity.draftText = commentEditText.getText().toString();
			commentEditText.setText("");
			commentEditText.setTag(null);
		}
	}

}
