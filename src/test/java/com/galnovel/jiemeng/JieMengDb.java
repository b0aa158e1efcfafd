package com.galnovel.jiemeng;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import android.content.Context;

import com.galnovel.publicutils.PublicUtils;

/**
 * Puts the app's database (res/raw/fortune) where the jiemeng code opens it, as the start's
 * fortune.util.Utils.initLocalDatabase does; fortune (and its R) is not in the build yet, so the raw
 * resource is named through this package's R, which shares the one resource table.
 */
final class JieMengDb {
	private JieMengDb() {
	}

	static File file(Context context) {
		return new File(PublicUtils.getFilePath(context, "databasesm"), "fortune3103.db");
	}

	static void put(Context context) throws IOException {
		try (InputStream in = context.getResources().openRawResource(R.raw.fortune)) {
			Files.copy(in, file(context).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
