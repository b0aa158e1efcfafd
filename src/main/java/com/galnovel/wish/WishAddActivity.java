/*
 * Screen for writing and submitting a wish. The user picks a level from 1 to 4 with four tagged
 * image buttons and types up to 500 characters. submitWish checks the balance, shows a progress
 * dialog and hands the request to WishUtils.wish along with this activity's Handler. The reply
 * comes back in handleMessage as a Wisher: on status "3" the new wish item is returned through
 * setResult and the screen closes, and every other status shows a toast. wishType and submitting
 * are the state shared with the listeners.
 */
package com.galnovel.wish;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.wealth.WealthUtils;

public final class WishAddActivity extends FatherActivity implements Handler.Callback {

	/**
	 * Dialog id used by showDialog, removeDialog and onCreateDialog. It is a compile-time
	 * constant, so it can serve as a switch case label.
	 */
	private final int progressDialogId = 1;

	/**
	 * Selected level, 1 to 4, matching the button tags set in initViews. Starts at the small
	 * level, 1.
	 */
	int wishType = 1;
	
	private Handler handler = null;
	
	/**
	 * True from the moment submitWish sends a request until handleMessage receives the reply.
	 */
	boolean submitting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wish_add);
		initViews();
	}

	private void initViews() {
		// The handler is created on the main thread, so handleMessage runs on the UI thread and
		// can touch views.
		handler = new Handler(this);
		// With empty text the counter starts at 500.
		updateNumTip("");
		updateTypeViews();
		TextView title = (TextView) findViewById(R.id.top_title);
		title.setText(R.string.wish_add_title);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_imagebutton);
		backButton.setOnClickListener(new WishAddCancelClickListener(this));
		Button actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText(R.string.wish_xuyuan);
		actionButton.setOnClickListener(new WishAddSubmitClickListener(this));
		ImageButton smallButton = (ImageButton)findViewById(R.id.wish_small_button);
		ImageButton juniorButton = (ImageButton)findViewById(R.id.wish_junior_button);
		ImageButton middleButton = (ImageButton)findViewById(R.id.wish_middle_button);
		ImageButton seniorButton = (ImageButton)findViewById(R.id.wish_senior_button);
		// The tags are boxed Integers. WishTypeClickListener reads them back as the level.
		smallButton.setTag(1);
		juniorButton.setTag(2);
		middleButton.setTag(3);
		seniorButton.setTag(4);
		WishTypeClickListener listener = new WishTypeClickListener();
		smallButton.setOnClickListener(listener);
		juniorButton.setOnClickListener(listener);
		middleButton.setOnClickListener(listener);
		seniorButton.setOnClickListener(listener);
		EditText editText = (EditText)findViewById(R.id.wish_content);
		editText.addTextChangedListener(new WishAddTextWatcher(this));
	}
	
	final void updateNumTip(String text){
		TextView tipTextView = (TextView)findViewById(R.id.numtip_textview);
		// Shows how many characters are left. For example, 120 characters gives "380", and 510
		// characters gives "-10".
		tipTextView.setText(String.valueOf(500 - text.length()));
	}
	
	/**
	 * Resets all four buttons and labels to their normal look, then highlights only the one for
	 * wishType. Levels 2 to 4 also fill the description with a cost and a day count from
	 * WishUtils.
	 */
	private void updateTypeViews(){
		TextView textDescription = (TextView)findViewById(R.id.level_shuoming);
		ImageButton smallButton = (ImageButton)findViewById(R.id.wish_small_button);
		TextView smallTextView = (TextView)findViewById(R.id.wish_small_text);
		ImageButton juniorButton = (ImageButton)findViewById(R.id.wish_junior_button);
		TextView juniorTextView = (TextView)findViewById(R.id.wish_junior_text);
		ImageButton middleButton = (ImageButton)findViewById(R.id.wish_middle_button);
		TextView middleTextView = (TextView)findViewById(R.id.wish_middle_text);
		ImageButton seniorButton = (ImageButton)findViewById(R.id.wish_senior_button);
		TextView seniorTextView = (TextView)findViewById(R.id.wish_senior_text);
		smallButton.setBackgroundResource(R.drawable.wish_small_normal);
		juniorButton.setBackgroundResource(R.drawable.wish_junior_normal);
		middleButton.setBackgroundResource(R.drawable.wish_middle_normal);
		seniorButton.setBackgroundResource(R.drawable.wish_senior_normal);
		smallTextView.setTextColor(getResources().getColor(R.color.wish_text_color));
		juniorTextView.setTextColor(getResources().getColor(R.color.wish_text_color));
		middleTextView.setTextColor(getResources().getColor(R.color.wish_text_color));
		seniorTextView.setTextColor(getResources().getColor(R.color.wish_text_color));		
		if (wishType == 1){
			smallButton.setBackgroundResource(R.drawable.wish_small_selected);
			smallTextView.setTextColor(getResources().getColor(R.color.wish_main_color));
			textDescription.setText(R.string.wish_small_jieshao);
		}else if (wishType == 2){
			juniorButton.setBackgroundResource(R.drawable.wish_junior_selected);
			juniorTextView.setTextColor(getResources().getColor(R.color.wish_main_color));
			textDescription.setText(String.format(getResources().getString(R.string.wish_junior_jieshao), WishUtils.sJuniorMoney, WishUtils.sJuniorDay));
		}else if (wishType == 3){
			middleButton.setBackgroundResource(R.drawable.wish_middle_selected);
			middleTextView.setTextColor(getResources().getColor(R.color.wish_main_color));
			textDescription.setText(String.format(getResources().getString(R.string.wish_middle_jieshao), WishUtils.sMiddleMoney, WishUtils.sMiddleDay));
		}else if (wishType == 4){
			seniorButton.setBackgroundResource(R.drawable.wish_senior_selected);
			seniorTextView.setTextColor(getResources().getColor(R.color.wish_main_color));
			textDescription.setText(R.string.wish_senior_jieshao);
			textDescription.setText(String.format(getResources().getString(R.string.wish_senior_jieshao), WishUtils.sSeniorMoney, WishUtils.sSeniorDay));
		}
	}

	/**
	 * Returns true only for 1 to 500 characters. Empty text and text over 500 each show their own
	 * toast. For 501 characters, the toast's format string gets 500 as the limit.
	 */
	final boolean checkContent(){
		EditText content = (EditText)findViewById(R.id.wish_content);
		String text = content.getText().toString();
		if (text.length() == 0){
			PublicUtils.toastInfo(this, R.string.wish_contentnull_tip);
			return false;
		}else if(text.length() > 500){
			PublicUtils.toastInfo(this, String.format(this.getResources().getString(R.string.wish_contentlong_tip), 500));
			return false;
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	final void submitWish(int lifeTime, int liveCoin) {
		// If the balance is below the cost, nothing is sent: the purchase screen opens and a toast
		// appears. For example, a balance of 9 against a cost of 10 aborts here.
		if(UserInfoUtils.sUserInfo.getUserMoney() < liveCoin){
			WealthUtils.gotoPurchase(this);
			PublicUtils.toastInfo(this, R.string.public_nomoney);
			return;
		}
		submitting = true;
		showDialog(progressDialogId);
		EditText content = (EditText)findViewById(R.id.wish_content);
		content.clearFocus();
		InputMethodManager imm  = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
		if (content.hasFocus()){   
			imm.hideSoftInputFromWindow(content.getWindowToken(),0);   
		} 
		String info = content.getText().toString();		
		// The request runs asynchronously. Its result arrives later in handleMessage as a message
		// with what == 1.
		WishUtils.wish(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(),
				wishType, info, lifeTime, liveCoin, handler);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Any other id falls through and returns null.
		case progressDialogId:
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog)dialog).setMessage(getResources().getString(R.string.wish_wishing_tip));	
			break;
		}
		return dialog;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what == 1, the wish reply, is handled. Other messages are ignored.
		if(msg.what == 1){
			submitting = false;
			Wisher bean = (Wisher)msg.obj;
			// removeDialog drops the cached dialog, so the next submit builds a fresh one.
			removeDialog(progressDialogId);
			// Status codes: "-1" is a network error, "-2" is a parse error, "5" is not enough
			// money, "3" is success, and anything else shows the server's status text.
			if("-1".equals(bean.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			}else if ("-2".equals(bean.getStatus())){
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			}else if ("5".equals(bean.getStatus())){
				WealthUtils.gotoPurchase(this);
				PublicUtils.toastInfo(this, R.string.public_nomoney);
			}else if ("3".equals(bean.getStatus())){
				PublicUtils.toastInfo(this, bean.getStatusInfo());
				// The launching intent is reused as the result and carries the new wish item under
				// "wish" for the caller.
				Intent result = this.getIntent();
				result.putExtra("wish", bean.wishItem);
				setResult(RESULT_OK, result);
				finish();
			}else {
				PublicUtils.toastInfo(this, bean.getStatusInfo());
			}
		}
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hides the keyboard, closes the screen without a result and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	final void hideKeyboard(){
		EditText contentEditText = (EditText)findViewById(R.id.wish_content);
		contentEditText.clearFocus();
		InputMethodManager imm  = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
        if (contentEditText.hasFocus()){  
        	imm.hideSoftInputFromWindow(contentEditText.getWindowToken(),0);   
        } 
	}
	
	private class WishTypeClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// The view must be one of the four buttons tagged in initViews; any other view would
			// fail this Integer cast.
			wishType = (Integer)view.getTag();
			updateTypeViews();
		}
	}
}
