/*
 * Overrides only initViews. MainActivity's onCreate, dialog 0 and handler are inherited, and
 * confirm ends in the same search call.
 */
package com.galnovel.jiemeng;

import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovel.jiemeng.utils.Utils;

/**
 * 搜索页: one keyword field with clear and confirm, shaped like fortune.General1Activity. It searches as the
 * home does (MainActivity.search), and MainHandler opens the results.
 */
public class SearchActivity extends MainActivity {
	EditText keywordInput = null;

	@Override
	void initViews() {
		setContentView(R.layout.jiemeng_search_main);
		((TextView) findViewById(R.id.top_title)).setText(R.string.jiemeng_search_title);
		findViewById(R.id.back_imagebutton).setOnClickListener(new MainBackClickListener(this));
		// The header action button is hidden; searching starts from the confirm button instead.
		findViewById(R.id.action_button).setVisibility(android.view.View.GONE);
		keywordInput = (EditText) findViewById(R.id.keyword);
		Utils.changeWordSize((TextView) findViewById(R.id.contenttextview));
		findViewById(R.id.clear).setOnClickListener(new ClearTextClickListener(this));
		findViewById(R.id.confirm).setOnClickListener(new SearchClickListener(this));
	}

	final void confirm() {
		String keyword = keywordInput.getText().toString();
		// Blank or whitespace-only input shows a centred toast and stops. Otherwise the untrimmed
		// text is what gets searched.
		if (keyword.trim().equals("")) {
			Toast toast = Toast.makeText(this, R.string.jiemeng_search_nokeytip, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden before the progress dialog appears.
		imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
		search(keyword);
	}
}
