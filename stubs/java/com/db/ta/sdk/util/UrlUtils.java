package com.db.ta.sdk.util;

/** Stand-in for the Tuia ad SDK: gives scheme-relative URLs ("//host/...") the http scheme. */
public class UrlUtils {

	public static String formatUrl(String url) {
		return url != null && url.startsWith("//") ? "http:" + url : url;
	}
}
