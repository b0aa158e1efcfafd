/*
 * Lets the signed-in member enter a numeric code and sends it, with the user id and auth code,
 * through UserInfoUtils.yanZheng, unless a reward is already recorded. A progress dialog stays up
 * while the request runs. handleMessage, reached through the handler built in initViews, turns the
 * status of a what 9 reply into a toast or a reward dialog. Reward replies are also recorded
 * through writeShareRewardInfo.
 */
package com.galnovel.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.login.beans.YanZhengBean;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public class YanZhengActivity extends FatherActivity implements
		Handler.Callback {

	private Handler handler = null;
	/**
	 * Dialog id shared by showDialog, onCreateDialog and removeDialog.
	 */
	private final int progressDialogId = 1;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_yanzheng);
		initViews();
	}

	private void initViews() {
		handler = new Handler(this);
		((TextView) this.findViewById(R.id.public_top_title))
				.setText(R.string.login_sharemission_yanzheng);
		((ImageButton) this.findViewById(R.id.public_back_imagebutton))
				.setOnClickListener(new VerifyFinishListener(this));
		((Button) this.findViewById(R.id.begin))
				.setOnClickListener(new VerifyActionListener(this));  
	}

	final void verifyCode() {
		EditText codeEditText = (EditText) findViewById(R.id.yanzheng_edittext);
		String code = codeEditText.getText().toString();
		// The value stays -1 when the text is not numeric or Integer.parseInt fails, e.g. an
		// 11-digit code that overflows int. That case and an entered 0 both reach the error toast
		// below, because only values above zero are sent.
		int verifyCode = -1;
		boolean isCodeb = PublicUtils.isNumeric(code);
		if (isCodeb) {
			try {
				verifyCode = Integer.parseInt(code);
			} catch (Exception ex) {
			}
		}
		if (verifyCode > 0) {
			codeEditText.clearFocus();
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (codeEditText.hasFocus()) {
				imm.hideSoftInputFromWindow(codeEditText.getWindowToken(), 0);
			}
			// When isRewarded reports a recorded reward, the reward tip is shown and no request is
			// made.
			if (UserInfoUtils.isRewarded(this)) {
				showRewardDialog(getResources().getString(
						R.string.login_sharemission_reward_tip));				
			} else {
				// handleMessage removes this dialog for every what 9 reply, whatever its status.
				showDialog(progressDialogId);
				UserInfoUtils.yanZheng(this, UserInfoUtils.sUserInfo.getUserId(),
						UserInfoUtils.sUserInfo.getAuthCode(), verifyCode,
						handler);
			}
		} else {
			PublicUtils.toastInfo(this,
					R.string.login_sharemission_yanzheng_error);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 9) {
			YanZhengBean yanZhengBean = (YanZhengBean) msg.obj;
			// Status -1 is a network error, 3 and 4 carry a reward, and -2 is a parse error.
			// Statuses 6, 2 and 5 show the server's statusInfo text, and anything else gets the
			// unknown-error toast.
			if ("-1".equals(yanZhengBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			} else if ("4".equals(yanZhengBean.getStatus())
					|| "3".equals(yanZhengBean.getStatus())) {
				showRewardDialog(yanZhengBean.getStatusInfo());		
				// The reward is stored as rewardId, a dash, then rewardName, e.g. id 7 and name
				// Gold give 7-Gold.
				StringBuffer sb = new StringBuffer();
				sb.append(yanZhengBean.rewardId).append("-")
						.append(yanZhengBean.rewardName);
				UserInfoUtils.writeShareRewardInfo(this, sb.toString());
			} else if ("-2".equals(yanZhengBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			} else if ("6".equals(yanZhengBean.getStatus())
					|| "2".equals(yanZhengBean.getStatus())
					|| "5".equals(yanZhengBean.getStatus())) {
				PublicUtils.toastInfo(this, yanZhengBean.getStatusInfo());
			} else {
				PublicUtils.toastInfo(this, R.string.public_unknownerror_tip);
			}
			removeDialog(progressDialogId);
		}
		// Returning false lets Handler's own handleMessage run too; for a plain Handler it does
		// nothing.
		return false;
	}

	/**
	 * 奖励对话框
	 */
	private void showRewardDialog(String message) {
		PublicUtils.tipDialog(this,
				getResources().getString(R.string.public_tishi), message,
				new VerifyDialogListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case progressDialogId:
			dialog = new ProgressDialog(this);
			// The back key can cancel this dialog, but an outside touch cannot.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(this.getResources().getString(
					R.string.login_sharemission_yanzheng_ing));
			break;
		}
		return dialog;
	}
}
