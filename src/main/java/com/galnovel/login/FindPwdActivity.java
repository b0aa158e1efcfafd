/*
 * Password reset screen: checks the typed email, sends the request with UserInfoUtils.findPwd and
 * shows a progress dialog until the reply arrives in handleMessage. A successful reply hides the
 * form and shows the server's message in its place, and any other reply is shown as a toast.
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

import com.galnovel.login.beans.FindPwdBean;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public class FindPwdActivity extends FatherActivity implements Handler.Callback {

	/**
	 * Must equal the case in onCreateDialog so that showDialog and removeDialog refer to the same
	 * dialog.
	 */
	private final int progressDialogId = 1;
	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.login_find_pwd);

		initViews();
	}

	private void initViews() {
		handler = new Handler(this);

		ImageButton close_button = (ImageButton) this
				.findViewById(R.id.back_imagebutton);
		close_button.setOnClickListener(new FindPwdFinishListener(this));

		TextView title_tip = (TextView) this.findViewById(R.id.top_title);
		title_tip.setText(R.string.login_findpwd_title);

		Button register_button = (Button) this.findViewById(R.id.action_button);
		register_button.setVisibility(View.GONE);

		EditText email_editet = (EditText) this
				.findViewById(R.id.email_edittext);
		// Prefills the stored email.
		email_editet.setText(UserInfoUtils.sUserInfo.getEmail());

		Button action_button = (Button) this.findViewById(R.id.findpwd_button);
		action_button.setOnClickListener(new FindPwdActionListener(this));
	}

	// 进行找回密码操作
	final void attemptFindPwd() {
		EditText email_editet = (EditText) this
				.findViewById(R.id.email_edittext);

		// All spaces are removed before validation and sending.
		String email = email_editet.getText().toString().replaceAll(" ", "");

		boolean cancel = false;
		View focusView = null;

		// check the email field
		if (!PublicUtils.basicDetect(email)) {
			cancel = true;
			focusView = email_editet;
			PublicUtils.toastInfo(this, R.string.public_emailnull_tip);
		} else if (!PublicUtils.isLegalEmail(email)) {
			cancel = true;
			focusView = email_editet;
			PublicUtils.toastInfo(this, R.string.public_emailillegal_tip);
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			// 发送找回密码请求
			this.showDialog(progressDialogId);
			UserInfoUtils.findPwd(email, this.handler);

			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only if the email field has focus, then the focus is cleared.
			if (email_editet.hasFocus()) {
				imm.hideSoftInputFromWindow(email_editet.getWindowToken(), 0);
			}

			email_editet.clearFocus();

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new ProgressDialog(this);
			// The dialog stays up until handleMessage removes it.
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(this.getResources().getString(
					R.string.login_findpwding_tip));
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what == 1 is handled; the dialog is removed before any outcome is shown.
		if (msg.what == 1) {
			FindPwdBean findPwdBean = (FindPwdBean) msg.obj;
			this.removeDialog(progressDialogId);

			// "-1" is a network error and "-2" a parse error; "1" is success and any other status
			// shows the server text.
			if ("-1".equals(findPwdBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			} else if ("-2".equals(findPwdBean.getStatus())) {
				PublicUtils
						.toastInfo(this, R.string.public_analyzeerror_tip);
			} else if ("1".equals(findPwdBean.getStatus())) {
				View formView = this.findViewById(R.id.findpwd_layout);
				TextView succTip = (TextView) this
						.findViewById(R.id.findpwd_succtip);
				formView.setVisibility(View.GONE);
				succTip.setVisibility(View.VISIBLE);

				// When PublicUtils.YUYAN is 0 the message is first passed through
				// PublicUtils.toLong.
				if (PublicUtils.YUYAN == 0) {
					succTip.setText(PublicUtils.toLong(findPwdBean
							.getStatusInfo()));
				} else {
					succTip.setText(findPwdBean.getStatusInfo());
				}
			} else {
				PublicUtils.toastInfo(this, findPwdBean.getStatusInfo());
			}
		}
		return false;
	}

	// =============页面统计操作=========start===========
	@Override
	protected void onPause() {
		super.onPause();
		// Each lifecycle step is also passed on to PublicUtils.
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
	}
	// =============页面统计操作=========end===========
}
