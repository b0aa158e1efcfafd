package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for UMeng social's shared picture: the URL of the picture a share carries. */
public class UMImage {
	public final String url;

	/**
	 * Keeps only the URL; the context is ignored.
	 */
	public UMImage(Context context, String url) {
		this.url = url;
	}
}
