/*
 * Applies, on the main thread, the result codes that worker tasks post for the item detail screen.
 * Codes 2 to 6 end a load: each removes dialog 0, code 2 shows the loaded text, and the rest show
 * a toast. Codes 40 to 42 end a collect action: each removes dialog 1, shows a toast, refreshes
 * the collect icon and stores the item's id and shoucang flag as the activity result. Other codes
 * are ignored.
 */
package com.galnovel.jiemeng;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galnovel.jiemeng.utils.Utils;

class ItemDetailHandler extends Handler {
	final ItemDetailActivity activity;

	ItemDetailHandler(ItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.removeDialog(0);
			activity.contentView.setText(activity.itemDetail.getNeirong() + "\n\n\n\n\n\n\n\n\n\n");
			// The scroll reset and word-size change run only when scrollView exists; the text
			// itself is set either way.
			if(activity.scrollView != null) {
				activity.scrollView.scrollTo(0, 0);
				Utils.changeWordSize(activity.contentView);
			}
			break;
		case 3:
			activity.removeDialog(0);
			Toast.makeText(activity, R.string.jiemeng_meng_no, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			activity.removeDialog(0);
			Toast.makeText(activity, R.string.jiemeng_server_error, Toast.LENGTH_SHORT).show();
			break;
		// Codes 4 and 5 lead to the same server-error toast.
		case 5:
			activity.removeDialog(0);
			Toast.makeText(activity, R.string.jiemeng_server_error, Toast.LENGTH_SHORT).show();
			break;
		case 6:
			activity.removeDialog(0);
			Toast.makeText(activity, R.string.jiemeng_net_error, Toast.LENGTH_SHORT).show();
			break;
		case 40:
			{
				Intent intent = new Intent();
				// These extras match what ZiLeiItemsActivity.onActivityResult reads, and that
				// method ignores the result when either extra is -1.
				intent.putExtra("shoucangid", activity.itemDetail.getId());
				intent.putExtra("shoucangflag", activity.itemDetail.getShoucangFlag());
				activity.setResult(Activity.RESULT_OK, intent);
				
				activity.removeDialog(1);
				Toast.makeText(activity, R.string.jiemeng_shoucang_success, Toast.LENGTH_SHORT).show();
				activity.updateCollectIcon();
			}
			break;
		case 41:
			{
				activity.removeDialog(1);
				Toast.makeText(activity, R.string.jiemeng_shanchu_shoucang_success, Toast.LENGTH_SHORT).show();
				activity.updateCollectIcon();
				
				Intent intent = new Intent();
				intent.putExtra("shoucangid", activity.itemDetail.getId());
				intent.putExtra("shoucangflag", activity.itemDetail.getShoucangFlag());
				activity.setResult(Activity.RESULT_OK, intent);
			}
			break;
		case 42:
			{
				activity.removeDialog(1);
				// Even on failure the icon is refreshed and a result is set, so the caller still
				// receives the item's current flag.
				Toast.makeText(activity, R.string.jiemeng_shoucang_fail, Toast.LENGTH_SHORT).show();
				activity.updateCollectIcon();
				
				Intent intent = new Intent();
				intent.putExtra("shoucangid", activity.itemDetail.getId());
				intent.putExtra("shoucangflag", activity.itemDetail.getShoucangFlag());
				activity.setResult(Activity.RESULT_OK, intent);
			}
			break;
		default:
			break;
		}
	}

}
