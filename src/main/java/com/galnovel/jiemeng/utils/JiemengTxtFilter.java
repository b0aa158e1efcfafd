/*
 * Accepts only files whose names start with "jiemeng-" and end in ".txt"; the directory argument
 * is ignored.
 */
package com.galnovel.jiemeng.utils;

import java.io.File;
import java.io.FilenameFilter;

class JiemengTxtFilter implements FilenameFilter {

	public static final String TAG = "jiemeng-";

	public JiemengTxtFilter() {
	}

	@Override
	public boolean accept(File dir, String name) {

		return ((name.startsWith(TAG)) && (name.endsWith(".txt")));
	}

}
