/*
 * Search button handler of the keyword dialog that checks the input, starts the search on
 * MainActivity and closes the dialog.
 */
package com.galnovel.jiemeng;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SearchBeginClickListener implements View.OnClickListener {
	final SearchDialogClickListener searchListener;
	private final EditText keywordText;
	private final Dialog dialog;

	SearchBeginClickListener(SearchDialogClickListener searchListener, EditText keywordText, Dialog dialog) {
		this.searchListener = searchListener;
		this.keywordText = keywordText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String str = keywordText.getText().toString();
		// Spaces are removed before the check, so a keyword made only of spaces, such as "   ",
		// counts as empty; the toast is shown and the dialog stays open.
		if (("").equals(str.replaceAll(" ", ""))) {
			Toast.makeText(searchListener.activity, R.string.jiemeng_search_nokeytip, Toast.LENGTH_SHORT).show();
			return;
		}

		// The keyword is passed as typed, with its spaces kept.
		this.searchListener.activity.search(str);
		dialog.dismiss();
	}

}
