/*
 * Checks the search text from the search dialog, hides the keyboard, closes the dialog and starts
 * the search. Invalid input shows a toast, keeps the dialog open and returns focus to the field.
 */
package com.galnovel.qifu;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galnovel.publicutils.PublicUtils;

class SearchClickListener implements android.view.View.OnClickListener {
	
	final QiFuSearch search;
	private final View view;
	
	SearchClickListener(QiFuSearch search, View view) {
		this.search = search;
		this.view = view;
	}

	@Override
	public void onClick(View arg0) {
		EditText editText = (EditText) view.findViewById(R.id.edittext);
        String content = editText.getText().toString();
        // Input that PublicUtils.basicDetect rejects stops here with a hint.
        if (!PublicUtils.basicDetect(content)) {
            PublicUtils.toastInfo(search.context, R.string.qf_search_hint);
            editText.requestFocus();
            return;
        }
        // At most 5 characters; "abcdef" (6) is rejected.
        if (content.length() > 5) {
            PublicUtils.toastInfo(search.context, R.string.qf_search_toomanywords);
            editText.requestFocus();
            return;
        }
        // 屏蔽键盘
        InputMethodManager imm = (InputMethodManager) search.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the field has focus, using that field's window token.
        if (editText.hasFocus()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.clearFocus();
        // Dismissed before the search starts, so the dialog is closed by the time results begin to
        // arrive.
        search.dismiss();
        search.itemListener.beginSearch(content);
	}

}
