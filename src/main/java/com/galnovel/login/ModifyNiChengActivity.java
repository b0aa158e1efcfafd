/*
 * Lets the user change their nickname. The field is prefilled from UserInfoUtils.sUserInfo. The
 * save listener calls submitNickname, which validates the text and sends an EditInfoBean of type 0
 * through UserInfoUtils.editInfo. The reply comes back to handleMessage through a Handler whose
 * callback is this activity. On status "6" that method writes the name into the shared user info,
 * saves it and finishes with RESULT_OK.
 */
package com.galnovel.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.login.beans.EditInfoBean;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public class ModifyNiChengActivity extends FatherActivity implements Handler.Callback{
	/**
	 * The same id is passed to showDialog, onCreateDialog and removeDialog, so all three must
	 * agree on it.
	 */
	private final int progressDialogId = 1;
	private Handler handler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_modify_nicheng);
		initViews();
	}
	private void initViews(){
		// The handler is bound to this activity as its callback, so editInfo replies reach
		// handleMessage. It is created before the listeners that can trigger a submit.
		handler = new Handler(this);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_imagebutton);
		backButton.setOnClickListener(new NickNameCloseListener(this));
		
		TextView titleTextView = (TextView) findViewById(R.id.top_title);
		titleTextView.setText(R.string.login_modfiy_nicheng_titile);
		
		Button actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setVisibility(View.GONE);
		
		//设置昵称
		EditText nichengEdit = (EditText) findViewById(R.id.nicheng_edittext);
		nichengEdit.setText(UserInfoUtils.sUserInfo.getName());
		
		Button modifyButton = (Button) findViewById(R.id.modify_nicheng_button);
		modifyButton.setOnClickListener(new NickNameSaveListener(this));
	}
	/**
	 * 修改昵称，去后台通信了
	 */
	final void submitNickname(){
		EditText mEditText = (EditText) findViewById(R.id.nicheng_edittext);
		String username = mEditText.getText().toString();
		// Every plain space is removed, not just the ends. For example, " a b " becomes "ab"
		// (length 2, accepted), while " x " becomes "x" (length 1, rejected below).
		username = username.replaceAll(" ", "");
		
		if(username.length()<2){
			PublicUtils.toastInfo(this, R.string.public_nichengshort_tip);
			mEditText.requestFocus();
		}else{
			// The dialog is shown before the request so that handleMessage's removeDialog always
			// has a dialog to dismiss.
			showDialog(progressDialogId);
			EditInfoBean infoBean = new EditInfoBean(0);
			infoBean.setName(username);
			UserInfoUtils.editInfo(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), infoBean, handler);
			//关闭键盘
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only while the field still has focus, and then focus is
			// cleared.
			if(mEditText.hasFocus()){
				imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			}
			mEditText.clearFocus();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog pDialog = null;
		switch (id) {
			case progressDialogId://保存中
				pDialog = new ProgressDialog(this);
				pDialog.setCanceledOnTouchOutside(false);
				((ProgressDialog) pDialog).setMessage(getResources().getString(R.string.login_modfiy_nicheng_saveingtip));
				break;
	
			default:
				break;
		}
		return pDialog;
	}
	/**
	 * 修改昵称
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Only what 0 is handled. Returning false lets the Handler run its own handleMessage as
		// well.
		if(msg.what == 0){//修改
			EditInfoBean infoBean = (EditInfoBean) msg.obj;
			removeDialog(progressDialogId);
			// Status strings are compared with the literal first, so a null status falls through
			// to the final else.
			if("-1".equals(infoBean.getStatus())){//网络错误
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			}else if("-2".equals(infoBean.getStatus())){//解析错误
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			}else if("2".equals(infoBean.getStatus())){//参数错误
				PublicUtils.toastInfo(this, R.string.login_userinfo_infoincomplte__tip);
			}else if("5".equals(infoBean.getStatus())){//昵称重复
				PublicUtils.toastInfo(this, R.string.login_modfiy_nicheng_existtip);
			}else if("6".equals(infoBean.getStatus())){//修改成功
				// Status "6" acts only when the bean is a type-0 edit. Otherwise nothing further
				// happens, though the dialog is already gone.
				if(infoBean.getEditType() == 0){
					PublicUtils.toastInfo(this, R.string.login_modfiy_nicheng_suc);
					// The name comes from the bean, i.e. the value that was sent. It is saved so
					// later reads of sUserInfo see it.
					UserInfoUtils.sUserInfo.setName(infoBean.getName());
					UserInfoUtils.saveUserInfo(this);
					//设置返回值
					setResult(RESULT_OK, getIntent());
					finish();
				}
			}else{
				PublicUtils.toastInfo(this, R.string.login_userinfo_infoincomplte__tip);
			}
		}
		return false;
	}

	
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
