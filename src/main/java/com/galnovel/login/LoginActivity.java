/*
 * Login screen with two modes, nickname or email, chosen through loginMode; updateTabs shows the
 * matching tab and doLogin checks the matching fields before calling LoginUtils.loginNow. Replies
 * come back to handleMessage: what 0 carries the login result, 1 shows the progress dialog, and 2
 * and 3 remove it with a failure or cancel message. A successful login broadcasts "login_action",
 * saves the user info and closes the screen. A reply from the register screen can fill in the
 * fields and log in at once.
 */
package com.galnovel.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import com.galnovel.login.beans.LoginBean;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

public class LoginActivity extends LoginFatherActivity implements Handler.Callback {

	/**
	 * Must equal the case in onCreateDialog.
	 */
	private final int progressDialogId = 1;

	private final int nichengMode = 0;
	private final int emailMode = 1;

	// 记录登录类型，昵称模式 或者 邮箱模式
	int loginMode = 0;

	Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.public_login);

		initViews();
	}

	private void initViews() {
		handler = new Handler(this);

		ImageButton close_button = (ImageButton) this
				.findViewById(R.id.back_imagebutton);
		close_button.setOnClickListener(new LoginCloseListener(this));

		TextView title_tip = (TextView) this.findViewById(R.id.top_title);
		title_tip.setText(R.string.public_logintitle);

		Button register_button = (Button) this.findViewById(R.id.action_button);
		register_button.setText(R.string.public_registertip);
		register_button.setOnClickListener(new LoginRegisterListener(this));

		Button action_button = (Button) this.findViewById(R.id.login_button);
		action_button.setOnClickListener(new LoginActionListener(this));

		// 来自注册页面的回退
		boolean fromregister = this.getIntent().getBooleanExtra("fromregister",
				false);
		// When opened from the register page, the register button is hidden.
		if (fromregister) {
			register_button.setVisibility(View.GONE);
		}

		TextView find_pwd = (TextView) this.findViewById(R.id.public_forgotpwd);
		find_pwd.setOnClickListener(new LoginFindPwdListener(this));

		TextView nicheng_tip = (TextView) this
				.findViewById(R.id.nichenglogin_texttip);
		TextView email_tip = (TextView) this
				.findViewById(R.id.emaillogin_texttip);
		nicheng_tip.setOnClickListener(new LoginModeZeroListener(this));
		email_tip.setOnClickListener(new LoginModeOneListener(this));

		// 登录时使用保存的用户名
		EditText login_nicheng_editext = (EditText) this
				.findViewById(R.id.nicheng_edittext);
		EditText login_email_editext = (EditText) this
				.findViewById(R.id.email_edittext);
		// The nickname is prefilled only if the last login used login type 0.
		if (UserInfoUtils.sUserInfo.getLoginType() == 0) {
			login_nicheng_editext.setText(UserInfoUtils.sUserInfo.getName());
		} else {
			login_nicheng_editext.setText("");
		}
		login_email_editext.setText(UserInfoUtils.sUserInfo.getEmail());

		ImageButton sinaLoginButton = (ImageButton) this
				.findViewById(R.id.sina_login);
		sinaLoginButton.setOnClickListener(new SinaLoginListener(this));
		ImageButton qqLoginButton = (ImageButton) this
				.findViewById(R.id.qq_login);
		qqLoginButton.setOnClickListener(new QqLoginListener(this));
		ImageButton weixinLoginButton = (ImageButton) this
				.findViewById(R.id.weixin_login);
		weixinLoginButton.setOnClickListener(new WeixinLoginListener(this));
		View sinaLinearLayout = this
				.findViewById(R.id.sina_layout);
		View qqLinearLayout = this.findViewById(R.id.qq_layout);
		
		// On the "googleplay" channel the Sina and QQ rows are hidden and WeChat stays.
		if("googleplay".equals(PublicUtils.getChannel(this))){
			sinaLinearLayout.setVisibility(View.GONE);
			qqLinearLayout.setVisibility(View.GONE);	
		}else{
			sinaLinearLayout.setVisibility(View.VISIBLE);
			qqLinearLayout.setVisibility(View.VISIBLE);
		}

		// 第三方登录按钮显示相关-start-
		if (PublicUtils.sThirdLogin == 0) {
			View loginTip = this.findViewById(R.id.thirdlogin_tip);
			View thirdLayout = this.findViewById(R.id.bottom_layout);
			loginTip.setVisibility(View.INVISIBLE);
			thirdLayout.setVisibility(View.INVISIBLE);
		}
		// 第三方登录按钮显示相关-end-
	}

	// 更新模式切换
	final void updateTabs() {
		View login_nicheng_layout = this.findViewById(R.id.nicheng_layout);
		View login_email_layout = this.findViewById(R.id.email_layout);
		TextView nicknametag = (TextView) this
				.findViewById(R.id.nichenglogin_texttip);
		TextView emailtag = (TextView) this
				.findViewById(R.id.emaillogin_texttip);
		View viewtip1 = (View) this.findViewById(R.id.nichenglogin_viewtip);
		View viewtip2 = (View) this.findViewById(R.id.emaillogin_viewtip);

		// The active tab gets the highlight colour and its underline, and only its input row is
		// shown.
		if (loginMode == 0) {
			nicknametag.setTextColor(this.getResources().getColor(
					R.color.taoluncolor));
			viewtip1.setVisibility(View.VISIBLE);
			emailtag.setTextColor(this.getResources().getColor(
					R.color.public_textcolor));
			viewtip2.setVisibility(View.INVISIBLE);

			login_nicheng_layout.setVisibility(View.VISIBLE);
			login_email_layout.setVisibility(View.GONE);
		} else if (loginMode == 1) {
			nicknametag.setTextColor(this.getResources().getColor(
					R.color.public_textcolor));
			viewtip1.setVisibility(View.INVISIBLE);
			emailtag.setTextColor(this.getResources().getColor(
					R.color.taoluncolor));
			viewtip2.setVisibility(View.VISIBLE);

			login_nicheng_layout.setVisibility(View.GONE);
			login_email_layout.setVisibility(View.VISIBLE);
		}
	}

	// 进行登录操作
	final void doLogin() {
		EditText nicknameinput = (EditText) this
				.findViewById(R.id.nicheng_edittext);
		EditText userinput = (EditText) this
				.findViewById(R.id.email_edittext);
		EditText pwdinput = (EditText) this.findViewById(R.id.pwd_edittext);

		String inuser_nick = nicknameinput.getText().toString();
		String inuser_name = userinput.getText().toString();
		String inuser_password = pwdinput.getText().toString();

		// Nickname mode needs at least 2 characters, for example "ab" passes and "a" fails;
		// passwords in both modes need at least 3. The first failed check shows a toast and
		// focuses its field.
		if (loginMode == nichengMode) {
			// 进行昵称登录
			if (inuser_nick == null || "".equals(inuser_nick)) {
				PublicUtils.toastInfo(this, R.string.public_nichengnull_tip);
				nicknameinput.requestFocus();
			} else if (inuser_nick.length() < 2) {
				PublicUtils.toastInfo(this, R.string.public_nichengshort_tip);
				nicknameinput.requestFocus();
			} else if (inuser_password == null || "".equals(inuser_password)) {
				PublicUtils.toastInfo(this, R.string.public_pwdnull_tip);
				pwdinput.requestFocus();
			} else if (inuser_password.length() < 3) {
				PublicUtils.toastInfo(this, R.string.public_pwdshort_tip);
				pwdinput.requestFocus();
			} else {
				// doLogin does not show the progress dialog; it appears only when a what == 1
				// message arrives.
				this.hideKeyboard();
				LoginUtils.loginNow(loginMode, inuser_nick, inuser_password,
						this.handler);
			}
		} else if (loginMode == emailMode) {
			// 进行邮箱登录
			if (inuser_name == null || "".equals(inuser_name)) {
				PublicUtils.toastInfo(this, R.string.public_emailnull_tip);
				userinput.requestFocus();
			} else if (!PublicUtils.isLegalEmail(inuser_name)) {
				PublicUtils.toastInfo(this, R.string.public_emailillegal_tip);
				userinput.requestFocus();
			} else if (inuser_password == null || "".equals(inuser_password)) {
				PublicUtils.toastInfo(this, R.string.public_pwdnull_tip);
				pwdinput.requestFocus();
			} else if (inuser_password.length() < 3) {
				PublicUtils.toastInfo(this, R.string.public_pwdshort_tip);
				pwdinput.requestFocus();
			} else {
				this.hideKeyboard();
				LoginUtils.loginNow(loginMode, inuser_name, inuser_password,
						this.handler);
			}
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		View focusView = null;
		EditText nichengEdit = (EditText) this.findViewById(R.id.nicheng_edittext);
		EditText emailEdit = (EditText) this.findViewById(R.id.email_edittext);
		EditText pwdEdit = (EditText) this.findViewById(R.id.pwd_edittext);
		// Uses the first focused field of the three; if none has focus the keyboard is left alone.
		if (nichengEdit.isFocused()) {
			focusView = nichengEdit;
		} else if (emailEdit.isFocused()) {
			focusView = emailEdit;
		} else if (pwdEdit.isFocused()) {
			focusView = pwdEdit;
		}
		if (focusView == null) {
			return;
		}
		InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(this.getResources().getString(
					R.string.public_logining_tip));
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with result "5" is acted on; the returned nickname and password are
		// filled in and a nickname-mode login (mode 0) starts without validation.
		if (requestCode == 1) {
			if (data != null) {
				// getExtras() is read without a null check, so the returning Intent must carry
				// extras.
				String result = data.getExtras().getString("result");
				String nicname = data.getExtras().getString("nicheng");
				String pwdstr = data.getExtras().getString("pwd");
				if ("5".equals(result)) {
					// 返回data带有登录信息，此时自动去登录
					EditText nicknameinput = (EditText) this
							.findViewById(R.id.nicheng_edittext);
					EditText pwdinput = (EditText) this
							.findViewById(R.id.pwd_edittext);

					nicknameinput.setText(nicname);
					pwdinput.setText(pwdstr);
					this.hideKeyboard();
					LoginUtils.loginNow(0, nicname, pwdstr, handler);
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 0) {
			LoginBean loginBean = (LoginBean) msg.obj;
			// The dialog is removed before any result is shown.
			this.removeDialog(progressDialogId);			
			if ("-1".equals(loginBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			} else if ("-2".equals(loginBean.getStatus())) {
				PublicUtils
						.toastInfo(this, R.string.public_analyzeerror_tip);
			} else if ("4".equals(loginBean.getStatus())) {
				Intent intent = new Intent();
				intent.setAction("login_action");
				intent.putExtra("type", "loginsucc");
				this.sendBroadcast(intent);
				PublicUtils.toastInfo(this, loginBean.getStatusInfo());
				UserInfoUtils.saveUserInfo(this);
				// On the "share" channel YanZhengActivity is opened; on any other channel the
				// caller gets RESULT_OK (-1) with result "4". The screen closes in both cases.
				if ("share".equals(PublicUtils.getChannel(this))){
					Intent yanzhengIntent = new Intent();
					yanzhengIntent.setClass(this, YanZhengActivity.class);
					this.startActivity(yanzhengIntent);
				}else{
					Intent intent2 = this.getIntent();
					intent2.putExtra("result", "4");
					this.setResult(-1, intent2);
				}
				this.finish();
			} else {
				PublicUtils.toastInfo(this, loginBean.getStatusInfo());
			}
		} else if (msg.what == 1) {
			// Shown when the login request reports that it has started.
			this.showDialog(progressDialogId);
		} else if (msg.what == 2) {
			this.removeDialog(progressDialogId);
			PublicUtils.toastInfo(this, R.string.userinfo_authfail_tip);
		} else if (msg.what == 3) {
			this.removeDialog(progressDialogId);
			PublicUtils.toastInfo(this, R.string.userinfo_authcancel_tip);
		}
		return false;
	}

	// =============页面统计操作=========start===========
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
	// =============页面统计操作=========end===========

}
