package com.facebook.imagepipeline.request;

import android.net.Uri;

/** Stand-in for Fresco's ImageRequest: the URI of a picture to fetch. */
public class ImageRequest {
	private final Uri uri;

	private ImageRequest(Uri uri) {
		this.uri = uri;
	}

	/**
	 * Fresco returns null for a null or empty string; this stub does not check.
	 */
	public static ImageRequest fromUri(String uri) {
		return new ImageRequest(Uri.parse(uri));
	}

	public Uri getSourceUri() {
		return uri;
	}
}
