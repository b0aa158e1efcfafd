/*
 * Lets the user edit their signature. It uses a save button in the title bar and a
 * remaining-character counter. The field is prefilled from UserInfoUtils.sUserInfo.qianming, and
 * the watcher registered afterwards calls updateCountTip on edits. submitSignature enforces the
 * length cap and sends an EditInfoBean of type 5 through UserInfoUtils.editInfo, whose reply
 * reaches handleMessage via a Handler bound to this activity. On status "6", handleMessage stores
 * and saves the new signature, then finishes with RESULT_OK.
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

public class ModifyQianMingActivity extends FatherActivity implements Handler.Callback{
	private final int progressDialogId = 1;
	private Handler handler = null;
	/**
	 * The one limit used for both the remaining-count display and the submit check.
	 */
	private int maxLength = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userinfo_qianming);
		initViews();
	}
	private void initViews(){
		handler = new Handler(this);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_imagebutton);
		backButton.setOnClickListener(new SignatureCloseListener(this));
		
		TextView titleTextView = (TextView) findViewById(R.id.top_title);
		titleTextView.setText(R.string.userinfo_qianming_title);
		
		Button actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText(R.string.public_baocun);
		// Saving starts disabled. The watcher is added only after setText, so the prefill does not
		// enable it; only a later edit does.
		actionButton.setEnabled(false);
		actionButton.setOnClickListener(new SignatureSaveListener(this));
		//签名
		EditText qianmingEdit = (EditText) findViewById(R.id.qianming);
		qianmingEdit.setText(UserInfoUtils.sUserInfo.qianming);
		qianmingEdit.addTextChangedListener(new SignatureTextWatcher(this));
	}
	/**
	 * 启用保存按钮并显示剩余可输入字数
	 * @param mString
	 */
	final void updateCountTip(String mString){
		Button saveButton = (Button) findViewById(R.id.action_button);
		saveButton.setEnabled(true);
		TextView numTipTextView = (TextView) findViewById(R.id.numtip_textview);
		// The count can go negative. For example, 105 characters show -5, and submitSignature then
		// rejects that text.
		int selfCount = maxLength - mString.length();
		numTipTextView.setText(String.valueOf(selfCount));
	}
	/**
	 * 修改签名，去后台通信了
	 */
	final void submitSignature(){
		EditText mEditText = (EditText) findViewById(R.id.qianming);
		String username = mEditText.getText().toString();
		
		// Length counts UTF-16 chars with no trimming. An empty text passes this check and is
		// sent.
		if(username.length()>maxLength){
			PublicUtils.toastInfo(this, R.string.userinfo_qianming_toolong);
			mEditText.requestFocus();
		}else{
			showDialog(progressDialogId);
			// Type 5 is the value handleMessage checks on success. The text is set through the
			// public field rather than a setter.
			EditInfoBean infoBean = new EditInfoBean(5);
			infoBean.qianMing = username;
			UserInfoUtils.editInfo(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), infoBean, handler);
			//关闭键盘
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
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
	
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == 0){//修改
			EditInfoBean infoBean = (EditInfoBean) msg.obj;
			removeDialog(progressDialogId);
			if("-1".equals(infoBean.getStatus())){//网络错误
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			}else if("-2".equals(infoBean.getStatus())){//解析错误
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			}else if("2".equals(infoBean.getStatus())){//参数错误
				PublicUtils.toastInfo(this, R.string.login_userinfo_infoincomplte__tip);
			}else if("6".equals(infoBean.getStatus())){//修改成功
				// Type 5 must match what submitSignature sent. The success toast reuses the
				// nickname-success string.
				if(5 == infoBean.getEditType()){
					PublicUtils.toastInfo(this, R.string.login_modfiy_nicheng_suc);
					// The stored signature is taken from the bean, i.e. exactly what was sent.
					UserInfoUtils.sUserInfo.qianming = infoBean.qianMing;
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
