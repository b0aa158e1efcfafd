package com.db.ta.sdk.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the Tuia ad SDK: no ad server here; a GIF load fails. */
public class GifView extends View {
	private ImageLoadCallback callback;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifUrl(String url) {
		callback.onLoadFailed();
	}

	public void setLoadCallback(ImageLoadCallback callback) {
		this.callback = callback;
	}
}
