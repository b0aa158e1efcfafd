/*
 * Registration screen. It validates email, nickname, password and confirmation in order. It then
 * calls LoginUtils.registerNow with the device id and a Handler bound to this activity.
 * handleMessage dismisses the progress dialog. On status "5" it returns the nickname and password
 * to the caller in the result intent; for any other status it shows a toast. The nickname field
 * may be prefilled once from the default SharedPreferences key "nik".
 */
package com.galnovel.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicUtils;

public class RegisterActivity extends FatherActivity implements Handler.Callback{
	private final int progressDialogId = 1;
	private Handler handler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_register);
		initViews();
	}
	private void initViews(){
		handler = new Handler(this);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_imagebutton);
		backButton.setOnClickListener(new RegisterFinishListener(this));
		
		TextView titleTextView = (TextView) findViewById(R.id.top_title);
		titleTextView.setText(R.string.public_registertitle);
		
		Button actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setText(R.string.public_logintip);
		actionButton.setOnClickListener(new RegisterToLoginListener(this));
		// The go-to-login button is hidden only when the starting intent carries fromlogin=true.
		// It defaults to false, so the button shows otherwise.
		boolean fromlogin = getIntent().getBooleanExtra("fromlogin", false);
		if(fromlogin){
			actionButton.setVisibility(View.GONE);
		}
		
		Button registerButton = (Button) findViewById(R.id.register_button);
		registerButton.setOnClickListener(new RegisterSubmitListener(this));
		//设置原始的昵称
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored nickname is read and then immediately overwritten with an empty value, so the
		// prefill happens only on the first open after it was stored. commit writes synchronously.
		String oldnicheng = sp.getString("nik", "");
		sp.edit().putString("nik", "").commit();
		
		EditText nichengEdit = (EditText) findViewById(R.id.nicheng_edittext);
		// An empty stored value leaves the field as the layout defines it.
		if(!"".equals(oldnicheng)){
			nichengEdit.setText(oldnicheng);
		}
	}
	/**
	 * 注册，去后台通信了
	 */
	final void register(){
		EditText emailEditText = (EditText) findViewById(R.id.email_edittext);
		EditText nicehngEditText = (EditText) findViewById(R.id.nicheng_edittext);
		EditText pwdEditText = (EditText) findViewById(R.id.pwd_edittext);
		EditText pwdAgainEditText = (EditText) findViewById(R.id.pwdagain_edittext);
		
		String email = emailEditText.getText().toString();
		// All plain spaces are stripped before validation and before sending. For example, "a b"
		// becomes "ab", which passes the minimum of 2.
		String nicheng = nicehngEditText.getText().toString().replaceAll(" ", "");
		String pwd = pwdEditText.getText().toString();
		String pwdAgain = pwdAgainEditText.getText().toString();
		// The first failing check toasts and stops. Only the mismatch branch below moves focus
		// nowhere.
		if(!PublicUtils.basicDetect(email)){
			PublicUtils.toastInfo(this, R.string.public_emailnull_tip);
			emailEditText.requestFocus();
		}else if(!PublicUtils.isLegalEmail(email)){
			PublicUtils.toastInfo(this, R.string.public_emailillegal_tip);
			emailEditText.requestFocus();
		}else if(!PublicUtils.basicDetect(nicheng)){
			PublicUtils.toastInfo(this, R.string.public_nichengnull_tip);
			nicehngEditText.requestFocus();
		}else if(nicheng.length()<2){
			PublicUtils.toastInfo(this, R.string.public_nichengshort_tip);
			nicehngEditText.requestFocus();
		}else if(pwd == null || "".equals(pwd)){
			PublicUtils.toastInfo(this, R.string.public_pwdnull_tip);
			pwdEditText.requestFocus();
		}else if(pwd.length()<3){
			PublicUtils.toastInfo(this, R.string.public_pwdshort_tip);
			pwdEditText.requestFocus();
		}else if(pwdAgain == null || "".equals(pwdAgain)){
			PublicUtils.toastInfo(this, R.string.public_pwdagainnull_tip);
			pwdAgainEditText.requestFocus();
		}else if(!pwd.equals(pwdAgain)){
			PublicUtils.toastInfo(this, R.string.public_pwdnotsame_tip);
		}else{
			showDialog(progressDialogId);
			// The stripped nickname is sent, not the raw field text. The reply arrives in
			// handleMessage with what 0.
			LoginUtils.registerNow(email, nicheng, pwd, "", PublicUtils.getDeviceId(this), handler);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog pDialog = null;
		switch (id) {
			case progressDialogId://注册
				pDialog = new ProgressDialog(this);
				pDialog.setCanceledOnTouchOutside(false);
				((ProgressDialog) pDialog).setMessage(getResources().getString(R.string.public_registering_tip));
				break;
	
			default:
				break;
		}
		return pDialog;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what ==0){//注册
			HttpRetBean httpRetBean = (HttpRetBean) msg.obj;
			removeDialog(progressDialogId);
			if("-1".equals(httpRetBean.getStatus())){//网络错误
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			}else if("-2".equals(httpRetBean.getStatus())){//解析错误
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			}else if("5".equals(httpRetBean.getStatus())){//带回昵称和密码
				EditText nicehngEditText = (EditText) findViewById(R.id.nicheng_edittext);
				EditText pwdEditText = (EditText) findViewById(R.id.pwd_edittext);
				String nicheng = nicehngEditText.getText().toString().replaceAll(" ", "");
				
				String pwd = pwdEditText.getText().toString();
				// The server's own status text is shown as-is, both here and in the else branch
				// below.
				PublicUtils.toastInfo(this, httpRetBean.getStatusInfo());
				//设置返回值
				Intent intent = getIntent();
				intent.putExtra("result", "5");
				intent.putExtra("nicheng", nicheng);
				intent.putExtra("pwd", pwd);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				PublicUtils.toastInfo(this, httpRetBean.getStatusInfo());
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
