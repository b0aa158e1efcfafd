/*
 * Lets the user change their password. It reads the old password, the new one and a confirmation.
 * It checks them in a fixed order and sends an EditInfoBean of type 1 through
 * UserInfoUtils.editInfo, with a Handler bound to this activity. handleMessage dismisses the
 * progress dialog and maps the reply status to a toast. On success it finishes with RESULT_OK.
 * Unlike the nickname and signature screens, it stores nothing in the shared user info.
 */
package com.galnovel.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.login.beans.EditInfoBean;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public class ModifyPwdActivity extends FatherActivity implements Handler.Callback{
	private final int progressDialogId = 1;
	private Handler handler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_modify_pwd);
		initViews();
	}
	private void initViews(){
		handler = new Handler(this);
		ImageButton backButton = (ImageButton) findViewById(R.id.back_imagebutton);
		backButton.setOnClickListener(new PwdCloseListener(this));
		
		TextView titleTextView = (TextView) findViewById(R.id.top_title);
		titleTextView.setText(R.string.login_modfiy_pwd_titile);
		
		Button actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setVisibility(View.GONE);
		
		Button modifyButton = (Button) findViewById(R.id.modify_pwd_button);
		modifyButton.setOnClickListener(new PwdSaveListener(this));
	}
	/**
	 * 修改密码，去后台通信了
	 */
	final void submitPassword(){
		EditText oldPwdEditText = (EditText) findViewById(R.id.oldpwd_edittext);
		EditText newPwdEditText = (EditText) findViewById(R.id.newpwd_edittext);
		EditText newPwdEditTextAgain = (EditText) findViewById(R.id.newpwdagain_edittext);
		
		String oldPwd = oldPwdEditText.getText().toString();
		String newPwd = newPwdEditText.getText().toString();
		String newPwdAgain = newPwdEditTextAgain.getText().toString();
		
		// The checks run top to bottom, and the first failure toasts and focuses its own field, so
		// one tap shows at most one message. For example, a new password "ab" with a matching
		// confirmation stops at the length rule, because 2 < 3.
		if(oldPwd == null || "".equals(oldPwd)){
			PublicUtils.toastInfo(this, R.string.login_modfiy_pwd_tip01);
			oldPwdEditText.requestFocus();
		}else if(newPwd == null || "".equals(newPwd)){
			PublicUtils.toastInfo(this, R.string.login_modfiy_pwd_tip02);
			newPwdEditText.requestFocus();
		}else if(newPwd.length() < 3){
			PublicUtils.toastInfo(this, R.string.login_modfiy_pwd_newpwdshort_tip);
			newPwdEditText.requestFocus();
		}else if(newPwdAgain == null || "".equals(newPwdAgain)){
			PublicUtils.toastInfo(this, R.string.login_modfiy_pwd_tip03);
			newPwdEditTextAgain.requestFocus();
		}else if(!newPwdAgain.equals(newPwd)){
			PublicUtils.toastInfo(this, R.string.login_modfiy_pwd_notsame_tip);
			newPwdEditTextAgain.requestFocus();
		}else{
			// The dialog is shown before the request so that the reply's removeDialog has
			// something to close.
			showDialog(progressDialogId);
			// Edit type 1 is what handleMessage later checks before finishing.
			EditInfoBean infoBean = new EditInfoBean(1);
			infoBean.setOldPwd(oldPwd);
			infoBean.setNewPwd(newPwd);
			UserInfoUtils.editInfo(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), infoBean, handler);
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
	 * 修改密码
	 */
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
			}else if("3".equals(infoBean.getStatus())){//原始密码错误
				PublicUtils.toastInfo(this, R.string.login_modfiy_pwd_oldpwderror_tip);
			}else if("6".equals(infoBean.getStatus())){//修改成功
				// Success only toasts and returns RESULT_OK. The shared user info is not touched
				// or saved.
				if(1 == infoBean.getEditType()){
					PublicUtils.toastInfo(this, R.string.login_modfiy_pwd_succ_tip);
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
