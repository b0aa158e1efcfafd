/*
 * Holds the reply text in the activity's replyDraft field while the reply box lacks focus. Losing
 * focus saves the text, then clears the box and its tag. Gaining focus puts back a non-empty
 * draft.
 */
package com.galnovel.joy;

import android.view.View;
import android.widget.EditText;

class JoyDetailFocusListener implements View.OnFocusChangeListener {
	final JoyDetailActivity activity;
	private final EditText editText;

	JoyDetailFocusListener(JoyDetailActivity joyDetailActivity,
			EditText replyMessageEditText) {
		this.activity = joyDetailActivity;
		this.editText = replyMessageEditText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (activity.replyDraft != null
					&& !"".equals(activity.replyDraft)) {
				editText.setText(activity.replyDraft);
			}
		} else {
			activity.replyDraft = editText.getText().toString();
			editText.setText("");
			editText.setTag(null);
		}
	}
}
