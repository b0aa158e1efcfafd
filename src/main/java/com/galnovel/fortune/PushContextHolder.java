/*
 * Dispatches taps on the settings list by row position. Rows 0 to 2 open dialogs for word size,
 * language and push mode, row 3 flips the reading mode, row 4 calls showClearDialog, and row 5
 * toggles fortune push. Each dialog's listeners are built with this object as owner and reach
 * item02Data, item02Adapter and the save methods through its activity field. The state they read
 * and write lives in static fields of PublicUtils and PusherUtils. Each dialog's dismiss listener
 * writes the row's "tip2" label after the option listener has changed that state.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.pusher.PusherUtils;

/**
 * 设置项点击监听
 */
class PushContextHolder implements OnItemClickListener {
	
	/**
	 * Activity whose list data, adapter and save methods are reached through this field by every
	 * listener created here.
	 */
	final SettingActivity activity;
	PushContextHolder(SettingActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * position is the index of the tapped row, and values other than 0 to 5 do nothing. The same
	 * position goes to the dismiss and seek bar listeners so they relabel the row that was tapped.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (position) {
		case 0:
			// 自定义字体
			final Dialog wordSizedialog = new Dialog(activity,
					R.style.public_dialog_style);
			// The window feature must be requested before setContentView, or Android throws.
			wordSizedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			wordSizedialog.setContentView(R.layout.setting_ziti);
			wordSizedialog.setCanceledOnTouchOutside(true);
			// 字体示例
			final TextView wordSizeSample = (TextView) wordSizedialog
					.findViewById(R.id.zitishili);
			// 确定
			TextView queding = (TextView) wordSizedialog
					.findViewById(R.id.queding);
			// 重置
			TextView chongzhi = (TextView) wordSizedialog
					.findViewById(R.id.chongzhi);
			// 确定
			queding.setOnClickListener(new ZitiConfirmListener(this,wordSizedialog));
			// 重置
			chongzhi.setOnClickListener(new WordSizeResetListener(this,position,wordSizedialog));
			// 显示样例文字
			wordSizeSample.setTextSize(0, PublicUtils.wordSize);
			// The line above sets the sample size in raw pixels (unit 0). The text shows the size
			// truncated to whole pixels, so 18.6 appears as (18).
			wordSizeSample.setText(activity.getResources().getString(
					R.string.xing)
					+ "(" + (int) PublicUtils.wordSize + ")");
			// SeekBar
			final SeekBar wordSizeSeekBar = (SeekBar) wordSizedialog
					.findViewById(R.id.seekbar);
			// 进度设置
			wordSizeSeekBar
					.setProgress((int) ((PublicUtils.wordSize - PublicUtils.wordSizeMIN) / PublicUtils.wordSizeDIS * 100.0f));
			// Saves the word size on any close, whether by confirm, reset or a tap outside.
			wordSizedialog.setOnDismissListener(new WordSizeDismissListener(this));
			// The progress set above maps wordSize into 0 to 100. For example, with wordSizeMIN
			// 12, wordSizeDIS 24 and wordSize 24, progress is (24-12)/24*100 = 50. The listener is
			// attached after setProgress, so that initial position does not fire
			// onProgressChanged.
			wordSizeSeekBar
					.setOnSeekBarChangeListener(new WordSizeSeekBarListener(this,wordSizeSample,position));
			// Sets the dialog width to 19/20 of the screen width on the attributes object before
			// show(). A 1080 px screen gives 1026 px.
			wordSizedialog.getWindow().getAttributes().width = 19 * PublicUtils.screenWidth / 20;
			wordSizedialog.show();
			break;
		case 1:
			// Language dialog with three rows, each with its own check image.
			final Dialog yuyankdialog = new Dialog(activity,R.style.public_dialog_style);
			yuyankdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			yuyankdialog.setContentView(R.layout.fortune_yuyan_dialog);
			yuyankdialog.setCanceledOnTouchOutside(true);
			yuyankdialog.getWindow().getAttributes().width = 19 * PublicUtils.screenWidth / 20;
			// 选项
			LinearLayout yuyan_item1 = (LinearLayout) yuyankdialog
					.findViewById(R.id.item1);
			LinearLayout yuyan_item2 = (LinearLayout) yuyankdialog
					.findViewById(R.id.item2);
			LinearLayout yuyan_item3 = (LinearLayout) yuyankdialog
					.findViewById(R.id.item3);
			ImageView yuyan_imageview1 = (ImageView) yuyankdialog
					.findViewById(R.id.imageview1);
			ImageView yuyan_imageview2 = (ImageView) yuyankdialog
					.findViewById(R.id.imageview2);
			ImageView yuyan_imageview3 = (ImageView) yuyankdialog
					.findViewById(R.id.imageview3);
			// All three images are reset to unchecked first, so exactly one shows checked for -1,
			// 1 or 0 and none for any other value.
			yuyan_imageview1
					.setBackgroundResource(R.drawable.not_checked);
			yuyan_imageview2
					.setBackgroundResource(R.drawable.not_checked);
			yuyan_imageview3
					.setBackgroundResource(R.drawable.not_checked);
			if (PublicUtils.YUYAN_SHOUDONG == -1) {
				yuyan_imageview1.setBackgroundResource(R.drawable.checked);
			} else if (PublicUtils.YUYAN_SHOUDONG == 1) {
				yuyan_imageview2.setBackgroundResource(R.drawable.checked);
			} else if (PublicUtils.YUYAN_SHOUDONG == 0) {
				yuyan_imageview3.setBackgroundResource(R.drawable.checked);
			}
			// Each choice listener stores its value and dismisses the dialog.
			// LanguageDismissListener then relabels this row.
			yuyan_item1.setOnClickListener(new SystemLanguageListener(this,yuyankdialog));
			yuyan_item2.setOnClickListener(new SimplifiedLanguageListener(this,yuyankdialog));
			yuyan_item3.setOnClickListener(new TraditionalLanguageListener(this,yuyankdialog));
			yuyankdialog.setOnDismissListener(new LanguageDismissListener(this,position));
			yuyankdialog.show();
			break;
		case 2:
			// Push-mode dialog with five rows, built in the same way as the language dialog.
			final Dialog tuisongkdialog = new Dialog(activity,R.style.public_dialog_style);
			tuisongkdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			tuisongkdialog.setContentView(R.layout.fortune_tuisong_dialog);
			tuisongkdialog.setCanceledOnTouchOutside(true);
			tuisongkdialog.getWindow().getAttributes().width = 19 * PublicUtils.screenWidth / 20;
			// 选项
			LinearLayout tuisong_item1 = (LinearLayout) tuisongkdialog
					.findViewById(R.id.item1);
			LinearLayout tuisong_item2 = (LinearLayout) tuisongkdialog
					.findViewById(R.id.item2);
			LinearLayout tuisong_item3 = (LinearLayout) tuisongkdialog
					.findViewById(R.id.item3);
			LinearLayout tuisong_item4 = (LinearLayout) tuisongkdialog
					.findViewById(R.id.item4);
			LinearLayout tuisong_item5 = (LinearLayout) tuisongkdialog
					.findViewById(R.id.item5);
			ImageView tuisong_imageview1 = (ImageView) tuisongkdialog
					.findViewById(R.id.imageview1);
			ImageView tuisong_imageview2 = (ImageView) tuisongkdialog
					.findViewById(R.id.imageview2);
			ImageView tuisong_imageview3 = (ImageView) tuisongkdialog
					.findViewById(R.id.imageview3);
			ImageView tuisong_imageview4 = (ImageView) tuisongkdialog
					.findViewById(R.id.imageview4);
			ImageView tuisong_imageview5 = (ImageView) tuisongkdialog
					.findViewById(R.id.imageview5);
			// All five images are cleared first, so at most one ends up checked.
			tuisong_imageview1
					.setBackgroundResource(R.drawable.not_checked);
			tuisong_imageview2
					.setBackgroundResource(R.drawable.not_checked);
			tuisong_imageview3
					.setBackgroundResource(R.drawable.not_checked);
			tuisong_imageview4
					.setBackgroundResource(R.drawable.not_checked);
			tuisong_imageview5
					.setBackgroundResource(R.drawable.not_checked);
			// Values 1 to 5 check the matching image, and any other value leaves all five
			// unchecked.
			if (PusherUtils.sTuiSong == 1) {
				tuisong_imageview1.setBackgroundResource(R.drawable.checked);
			} else if (PusherUtils.sTuiSong == 2) {
				tuisong_imageview2.setBackgroundResource(R.drawable.checked);
			} else if (PusherUtils.sTuiSong == 3) {
				tuisong_imageview3.setBackgroundResource(R.drawable.checked);
			} else if (PusherUtils.sTuiSong == 4) {
				tuisong_imageview4.setBackgroundResource(R.drawable.checked);
			} else if (PusherUtils.sTuiSong == 5) {
				tuisong_imageview5.setBackgroundResource(R.drawable.checked);
			}
			// Every option listener dismisses the dialog. PushModeDismissListener then saves
			// sTuiSong and relabels the row.
			tuisong_item1.setOnClickListener(new PushResumeDismissListener(this,tuisongkdialog));
			tuisong_item2.setOnClickListener(new PushNoDisturbListener(this,tuisongkdialog));
			tuisong_item3.setOnClickListener(new PushMuteListener(this,tuisongkdialog));
			tuisong_item4.setOnClickListener(new PushVibrateListener(this,tuisongkdialog));
			tuisong_item5.setOnClickListener(new PushCloseListener(this,tuisongkdialog));
			tuisongkdialog.setOnDismissListener(new PushModeDismissListener(this,position));
			tuisongkdialog.show();
			break;
		case 3:
			// 日夜模式
			if (PublicUtils.sReadMode == 1) {
				// When sReadMode is 1, switches to night and stores 0. Any other value switches to
				// day and stores 1, so repeated taps alternate.
				activity.switchToNightMode();
				activity.item02Data.get(position).put(
						"tip2",
						activity.getResources().getString(
								R.string.read_day_mode));
				PublicUtils.sReadMode = 0;
			} else {
				activity.switchToDayMode();
				activity.item02Data.get(position).put(
						"tip2",
						activity.getResources().getString(
								R.string.read_night_mode));
				PublicUtils.sReadMode = 1;
			}
			// Runs after sReadMode holds its new value in either branch.
			activity.saveReadMode();
			activity.item02Adapter.notifyDataSetChanged();
			break;
		case 4:
			// 清除缓存
			activity.showClearDialog();
			break;
		case 5:
			// 运势推送
			if (PusherUtils.YUNSHI_TUISONG) {
				// When YUNSHI_TUISONG is set, a confirm dialog comes first and
				// YunShiPushConfirmListener toggles only on confirm. Otherwise the toggle happens
				// at once.
				PublicUtils.infoTipDialog(activity, R.string.public_tishi,
						R.string.fortune_yunshi_tuisong_close_tip,
						new YunShiPushConfirmListener(this,position));
			} else {
				activity.toggleYunshiPush(position);
			}
			break;
		}
	}
}
