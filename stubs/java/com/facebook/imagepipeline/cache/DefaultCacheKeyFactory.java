package com.facebook.imagepipeline.cache;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.request.ImageRequest;

/** Stand-in for Fresco's DefaultCacheKeyFactory: a picture is keyed by its URI. */
public class DefaultCacheKeyFactory {
	private static final DefaultCacheKeyFactory INSTANCE = new DefaultCacheKeyFactory();

	public static DefaultCacheKeyFactory getInstance() {
		return INSTANCE;
	}

	public CacheKey getEncodedCacheKey(ImageRequest request, Object callerContext) {
		return new CacheKey(request.getSourceUri().toString());
	}
}
