/*
 * Accepts only files whose names start with the tag "jiemengsc" and end in ".txt", whatever the
 * directory.
 */
package com.galnovel.jiemeng.utils;

import java.io.File;
import java.io.FilenameFilter;

class JiemengScFilter implements FilenameFilter {
	public static final String tag = "jiemengsc";

	@Override
	public boolean accept(File dir, String name) {
		return ((name.startsWith(tag)) && (name.endsWith(".txt")));
	}
}
