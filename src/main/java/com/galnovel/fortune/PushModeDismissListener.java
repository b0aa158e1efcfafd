/*
 * When the push-mode dialog closes, labels the settings row with the string for the current
 * PusherUtils.sTuiSong, saves sTuiSong under "tuisong_key" in default shared preferences, and
 * refreshes the list. It runs after an option listener has set sTuiSong. It also runs when the
 * dialog is closed without a choice, and then it saves the unchanged value again.
 */
package com.galnovel.fortune;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnovel.pusher.PusherUtils;

/**
 * 推送模式关闭监听
 */
class PushModeDismissListener implements OnDismissListener {
	
	final PushContextHolder owner;
	private final int position;
	
	PushModeDismissListener(PushContextHolder owner, int position){
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Values 1 to 5 each pick a label. Any other value keeps the old label but is still saved
		// below.
		if (PusherUtils.sTuiSong == 1) {
			owner.activity.item02Data
					.get(position)
					.put("tip2",
							owner.activity.getResources().getString(
									R.string.fotune_tuisong_open));
		} else if (PusherUtils.sTuiSong == 2) {
			owner.activity.item02Data
					.get(position)
					.put("tip2",
							owner.activity
									.getResources()
									.getString(
											R.string.fotune_tuisong_nodis_tip));
		} else if (PusherUtils.sTuiSong == 3) {
			owner.activity.item02Data
					.get(position)
					.put("tip2",
							owner.activity.getResources().getString(
									R.string.fotune_tuisong_mute));
		} else if (PusherUtils.sTuiSong == 4) {
			owner.activity.item02Data
					.get(position)
					.put("tip2",
							owner.activity.getResources().getString(
									R.string.fotune_tuisong_vibrate));
		} else if (PusherUtils.sTuiSong == 5) {
			owner.activity.item02Data
					.get(position)
					.put("tip2",
							owner.activity.getResources().getString(
									R.string.fotune_tuisong_close));
		}
		SharedPreferences appPreferences = PreferenceManager
				.getDefaultSharedPreferences(owner.activity);
		// commit() writes synchronously on the calling thread before the adapter refresh.
		appPreferences
				.edit()
				.putInt("tuisong_key", PusherUtils.sTuiSong)
				.commit();
		owner.activity.item02Adapter.notifyDataSetChanged();
	}

}
