/*
 * Handles the update button. It picks a target from the config's new-version URL: a value starting
 * with market opens the market, and any other non-empty value starts a view intent on that URL.
 * The dialog is dismissed in every case.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galnovel.publicutils.ConfigBean;
import com.galnovel.publicutils.PublicUtils;

/**
 * 更新
 */
class UpdateDialogListener implements View.OnClickListener {
	final FortuneMainActivity activity;
	private final ConfigBean configBean;
	private final Dialog dialog;

	UpdateDialogListener(FortuneMainActivity activity, ConfigBean configBean,
			Dialog dialog) {
		this.activity = activity;
		this.configBean = configBean;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String newVersionUrl = configBean.getNewVersionUrl();
		// A URL that begins with market goes to PublicUtils.gotoMarketAction rather than to a view
		// intent.
		if (newVersionUrl != null && newVersionUrl.startsWith("market")) {
			PublicUtils.gotoMarketAction(activity);
		} else if (newVersionUrl != null
				&& !"".equals(newVersionUrl)) {
			Intent intent_sms = new Intent();
			intent_sms.setAction(Intent.ACTION_VIEW);
			intent_sms.setData(Uri.parse(newVersionUrl));
			activity.startActivity(intent_sms);
		}
		dialog.dismiss();
	}
}
