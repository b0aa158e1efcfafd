/*
 * Focus listener that keeps a reply draft in the activity: losing focus saves and clears the
 * field, and gaining focus restores a non-empty draft.
 */
package com.galnovel.xiaozu;

import android.view.View;
import android.widget.EditText;

class HuaTiDetailReplyFocusListener implements View.OnFocusChangeListener
{
	final HuaTiDetailActivity activity;
	
	private final EditText editText;
	
	HuaTiDetailReplyFocusListener(HuaTiDetailActivity aActivity, EditText aEditText)
	{
		this.activity = aActivity;
		this.editText = aEditText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus && activity.replyDraft != null && !"".equals(activity.replyDraft))
		{
			editText.setText(activity.replyDraft);
		}
		else if (!hasFocus)
		{
			// Example: typing "ok" and leaving the field stores "ok" in replyDraft and empties the
			// field and its tag; focusing again shows "ok".
			activity.replyDraft = editText.getText().toString();
			editText.setText("");
			editText.setTag(null);
		}
	}
}
