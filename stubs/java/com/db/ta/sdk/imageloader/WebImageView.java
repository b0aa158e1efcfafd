package com.db.ta.sdk.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the Tuia ad SDK: no ad server here; a load shows the placeholder and fails. */
public class WebImageView extends ImageView {
	private ImageLoadCallback callback;

	public WebImageView(Context context) {
		super(context);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void load(String url, int placeholder) {
		setImageResource(placeholder);
		callback.onLoadFailed();
	}

	public void cancelLoad(boolean clear) {
	}

	public void setLoadCallback(ImageLoadCallback callback) {
		this.callback = callback;
	}
}
