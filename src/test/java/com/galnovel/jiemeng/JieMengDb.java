/*
 * Prepares the local database the jiemeng screens read. put() counts the bytes of the raw resource
 * and deletes the database file. It then calls the fortune module's initLocalDatabase to copy the
 * file again, and waits until the file reaches that size. file() gives the path that put() and the
 * tests both use.
 */
package com.galnovel.jiemeng;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

import com.galnovel.host.Backend;
import com.galnovel.publicutils.PublicUtils;

/** Puts the app's database (res/raw/fortune) where the jiemeng code opens it, by the start's own copy. */
final class JieMengDb {
	private JieMengDb() {
	}

	static File file(Context context) {
		return new File(PublicUtils.getFilePath(context, "databasesm"), "fortune3103.db");
	}

	static void put(Context context) throws IOException {
		long size;
		try (InputStream in = context.getResources().openRawResource(R.raw.fortune)) {
			size = in.readAllBytes().length;
		}
		file(context).delete();
		com.galnovel.fortune.util.Utils.initLocalDatabase(context);
		Backend.until(() -> file(context).length() == size);
	}
}
