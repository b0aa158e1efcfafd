/*
 * Handles the two rows of the share list. Row 0 opens the app market through
 * PublicUtils.gotoMarketAction. Row 1 sends a plain-text share through the system chooser.
 */
package com.galnovel.fortune;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;

/**
 * 分享适配器项监听
 */
class SettingShareItemListener implements OnItemClickListener {
	
	final SettingActivity activity;
	SettingShareItemListener(SettingActivity activity) {
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> arg0, View v, int item, long id) {
		switch (item) {
		case 0:
			PublicUtils.gotoMarketAction(activity);
			break;
		case 1:
			String subject = activity.getResources().getString(R.string.fengxiangtitle);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The body is the share string followed by a link built from HttpUtils.sDomainName, a
			// fixed path and the apptype value. The domain is read at tap time.
			StringBuffer textBuffer = new StringBuffer();
			textBuffer.append(activity.getResources().getString(R.string.fengxiangcontent_share));
			textBuffer.append("http://").append(HttpUtils.sDomainName).append("/index.php?main_page=appsharejumper&apptype=");
			textBuffer.append("fortunegn");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, textBuffer.toString());
			// The chooser is titled with the activity title. Item values other than 0 and 1 do
			// nothing.
			activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
			break;
		}
	}
}
