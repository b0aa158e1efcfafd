/*
 * Static helpers for the fortune calculator tests. begin must run first: it resets the language
 * flag and preferences and waits for the local database to be copied. After that, hub, open and
 * choose drive screens as a user would, each building and setting up a real activity through
 * Robolectric, and text reads what the screen shows.
 */
package com.galnovel.fortune;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.fortune.util.Utils;
import com.galnovel.fortune.views.ChooserPanel;
import com.galnovel.host.Backend;
import com.galnovel.publicutils.PublicUtils;

/** What the calculator tests share: the database put in place as the start does, the hub, choosing. */
final class Calculators {
	private Calculators() {
	}

	/** Simplified texts, no saved choices, and the database copied by the start's own call. */
	static void begin() throws IOException {
		// YUYAN is static, so it is set on every begin rather than left as an earlier test set it.
		PublicUtils.YUYAN = 1;
		Context app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		File file = new File(PublicUtils.getFilePath(app, "databasesm"), "fortune3103.db");
		long size;
		try (InputStream in = app.getResources().openRawResource(R.raw.fortune)) {
			// The raw resource's byte count is the size the copy must reach; the bytes themselves
			// are only counted.
			size = in.readAllBytes().length;
		}
		Utils.initLocalDatabase(app);
		// Waiting on the full length rather than on the file existing means no test opens a partly
		// copied database.
		Backend.until(() -> file.length() == size);
	}

	/** Taps the hub's item at the position and returns the screen it starts. */
	static Intent hub(int position) {
		SuanMingMoreActivity hub = Robolectric.buildActivity(SuanMingMoreActivity.class).setup().get();
		GridView grid = (GridView) hub.findViewById(com.galnovel.publicutils.R.id.items_grid);
		// The adapter builds the cell fresh; its imagebutton carries the click that starts the
		// calculator.
		grid.getAdapter().getView(position, null, grid).findViewById(com.galnovel.publicutils.R.id.imagebutton)
				.performClick();
		// Null if the tap started no activity.
		return shadowOf(hub).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the chooser's dialog and taps its row at the index (0 is the prompt). */
	static void choose(ChooserPanel panel, int index) {
		panel.performClick();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		rows.getAdapter().getView(index, null, rows).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
