/*
 * Maps seek bar progress from 0 to 100 onto a word size between wordSizeMIN and wordSizeMIN +
 * wordSizeDIS. Every change updates wordSize and the sample text live. Releasing the thumb also
 * writes the whole-pixel size to the settings row and refreshes the list.
 */
package com.galnovel.fortune;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;

/**
 * 字号SeekBar监听
 */
class WordSizeSeekBarListener implements OnSeekBarChangeListener {
	
	private final TextView textView;
	private final int position;
	
	final PushContextHolder owner;
	
	WordSizeSeekBarListener(PushContextHolder owner, TextView textView, int position){
		this.owner = owner;
		this.textView = textView;
		this.position = position;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// For example, with wordSizeMIN 12 and wordSizeDIS 24, progress 25 gives 12 + 24 × 0.25 =
		// 18. Dividing by 100.0f keeps fractional sizes.
		PublicUtils.wordSize = PublicUtils.wordSizeMIN + PublicUtils.wordSizeDIS
				* (progress / 100.0f);
		owner.activity.updateWordSizeView(textView, progress);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// The size is recomputed from the bar's final progress, so the row label matches where the
		// thumb stopped.
		int progress = seekBar.getProgress();
		PublicUtils.wordSize = PublicUtils.wordSizeMIN + PublicUtils.wordSizeDIS
				* (progress / 100.0f);
		owner.activity.updateWordSizeView(textView, progress);
		owner.activity.item02Data
				.get(position)
				.put("tip2",
						(int) PublicUtils.wordSize + "像素");
		owner.activity.item02Adapter.notifyDataSetChanged();
	}
}
