package com.facebook.cache.common;

/** Stand-in for Fresco's CacheKey: the URI a cached picture came from. */
public class CacheKey {
	private final String key;

	public CacheKey(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		return key;
	}
}
