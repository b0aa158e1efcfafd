/*
 * Shows a one-field query screen whose labels, hint and intro text come from one of two
 * ActivityTexts entries, picked by the "type" intent extra. Clicks on the clear and confirm views
 * go to listener objects built with this activity. submit checks the typed keyword, then starts
 * JieMengTask for type 0 or ShouJiask for type 1, giving each this activity and two string ids.
 * updateContent replaces the text area with an OriginalBean's produced content and scrolls back to
 * the top.
 */
package com.galnovel.fortune;

import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortune.beans.OriginalBean;
import com.galnovel.fortune.tasks.JieMengTask;
import com.galnovel.fortune.tasks.ShouJiask;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public class General1Activity extends FatherActivity implements
		OriginalActivity {
	private ScrollView contentScrollView;

	private String keyword = null;
	EditText keywordInput = null;
	private TextView clearView = null;
	private TextView confirmView = null;
	private TextView contentTextView = null;

	private int type = 0;

	/**
	 * Indexed by type, so type must be 0 or 1; each entry holds string resource ids, not text.
	 */
	private ActivityTexts[] texts = new ActivityTexts[] {
			new ActivityTexts(R.string.cleartitle, R.string.jiemengkaishi,
					R.string.jiemengjieshao, R.string.jiemengtip,
					R.string.jiemengneirongisnull),
			new ActivityTexts(R.string.cleartitle, R.string.shoujikaishi,
					R.string.shoujijieshao, R.string.shoujitip,
					R.string.shoujiweishuiswrong), };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, and initViews
		// needs the inflated layout so findViewById can find the views.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.fortune_general1);

		initViews();
		
		// 添加广告
		AdUtils.addZyyAdView(getClass().getName(), this);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(General1Activity.INPUT_METHOD_SERVICE);
		// Uses the input field's window token, so keywordInput must already be set by initViews.
		imm.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
	}

	private void initViews() {
		this.type = this.getIntent().getIntExtra("type", 0);
		keywordInput = (EditText) this.findViewById(R.id.keyword);
		contentTextView = (TextView) this.findViewById(R.id.contenttextview);
		contentScrollView = (ScrollView) this
				.findViewById(R.id.contentscrollview);
		Utils.changeWordSize(this.contentTextView);

		clearView = (TextView) this.findViewById(R.id.clear);
		confirmView = (TextView) this.findViewById(R.id.confirm);
		// Thirteen newlines are appended here and in updateContent, so the default intro and later
		// results get the same trailing blank space.
		contentTextView
				.setText(this.getResources().getString(
						texts[this.type].defaultinfo)
						+ "\n\n\n\n\n\n\n\n\n\n\n\n\n");
		contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PublicUtils.wordSize);
		clearView.setText(texts[this.type].clearinfo);
		confirmView.setText(texts[this.type].confirminfo);
		keywordInput.setHint(texts[this.type].hintinfo);
		// Only type 1 limits the keyboard to digits; setRawInputType changes the content type
		// without modifying other view state.
		if (1 == this.type)
			keywordInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);

		clearView.setOnClickListener(new ClearTextClickListener(this));
		confirmView.setOnClickListener(new General1ClickListener(this));

	}

	/**
	 * Empty input shows the type's tipinfo toast and stops. Type 1 also needs exactly four
	 * characters: "1234" starts ShouJiask, while "123" shows zuihousiwei and no task runs. The
	 * keyboard is hidden only once a task is about to start, and a type other than 0 or 1 starts
	 * nothing.
	 */
	final void submit() {
		keyword = keywordInput.getText().toString();
		if (keyword == null || keyword.equals("")) {
			Toast toast = Toast.makeText(General1Activity.this,
					texts[this.type].tipinfo, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
			return;
		}

		switch (this.type) {
		case 0:
			hideKeyboard();
			new JieMengTask(General1Activity.this, R.string.jiemenging,
					R.string.jiemengfail).execute(keyword);
			break;
		case 1:
			if (keyword.length() != 4) {
				Toast toast = Toast.makeText(General1Activity.this,
						R.string.zuihousiwei, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
				toast.show();
				return;
			}
			hideKeyboard();
			new ShouJiask(General1Activity.this, R.string.shoujiing,
					R.string.shoujifail).execute(keyword);
			break;
		}
	}

	@Override
	public void updateContent(OriginalBean content) {
		String finalcontent = content.produceContent();
		Utils.changeWordSize(contentTextView);
		contentTextView.setText(finalcontent + "\n\n\n\n\n\n\n\n\n\n\n\n\n");

		contentScrollView.scrollTo(0, 0);
	}

	/**
	 * Holds five resource ids per type: the two button labels, the default content, the input hint
	 * and the empty-input toast text.
	 */
	private class ActivityTexts {
		public int clearinfo;
		public int confirminfo;
		public int defaultinfo;
		public int hintinfo;
		public int tipinfo;

		public ActivityTexts(int clearinfo, int confirminfo, int defaultinfo,
				int hintinfo, int tipinfo) {
			this.clearinfo = clearinfo;
			this.confirminfo = confirminfo;
			this.defaultinfo = defaultinfo;
			this.hintinfo = hintinfo;
			this.tipinfo = tipinfo;
		}
	}
	
	/**
	 * Both lifecycle hooks call the superclass first and then forward to PublicUtils.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
	}
}
