/*
 * Hands AndEngine a way to read the tarot bottom picture from the app assets, through the
 * activity's asset manager, each time a loader asks for a stream.
 */
package com.galnovel.zyytarot;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.util.adt.io.in.IInputStreamOpener;

/**
 * Opens the bottom image from the app assets; each call returns a fresh stream.
 */
class DailyBottomImageOpener implements IInputStreamOpener {

	final DailyCardActivity activity ;
	DailyBottomImageOpener(DailyCardActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public InputStream open() throws IOException {
		// A missing asset fails here with the IOException that AssetManager.open throws.
		return activity.getAssets().open("gameimgs/tarot_bottom.png");
	}

}
