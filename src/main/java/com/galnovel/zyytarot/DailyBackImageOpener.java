/*
 * Supplies AndEngine with a stream for the card-back image, opened fresh from the daily card
 * activity's bundled assets on each call to open.
 */
package com.galnovel.zyytarot;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.adt.io.in.IInputStreamOpener;

/**
 * 图片加载
 *
 */
class DailyBackImageOpener implements IInputStreamOpener {
	final DailyCardActivity activity;

	DailyBackImageOpener(DailyCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public InputStream open() throws IOException {
		return activity.getAssets().open("gameimgs/pai_back.png");
	}
}
