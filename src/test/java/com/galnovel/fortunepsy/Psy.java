/*
 * Shared steps that drive the psychology screens in Robolectric tests: picking a row of the latest
 * popup menu, tapping a row of a test list, starting the activity another one launched, loading
 * one full test by number through PsyUtils, and reading a raw backend page. The menu steps click
 * the title bar's menu view first, and pick then reads the popup Robolectric recorded last, so a
 * pick must follow the click that opened its menu. test blocks in Backend.until until the
 * main-looper handler has stored the loader's reply.
 */
package com.galnovel.fortunepsy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnovel.fortunepsy.beans.TiBean;
import com.galnovel.fortunepsy.beans.TiLoader;
import com.galnovel.fortunepsy.beans.TiLoaderConfig;
import com.galnovel.fortunepsy.views.TiListView;
import com.galnovel.host.Backend;

/** Tests' steps through the psychology screens. */
final class Psy {

	/**
	 * Private constructor: the class holds only static helpers.
	 */
	private Psy() {
	}

	/** Picks the row of the drop-down menu shown last. */
	static void pick(int row) {
		// Idling the main looper first runs any posted work that shows the popup, so the latest
		// popup window is the one just opened.
		ShadowLooper.idleMainLooper();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) window.getContentView().findViewById(com.galnovel.publicutils.R.id.popmenu_listview);
		// getView builds a fresh row for that position and clicks it directly, so the row need not
		// be laid out on screen; only the row's own click listener can carry the action.
		list.getAdapter().getView(row, null, list).performClick();
	}

	/** The title bar's menu, then one of its rows. */
	static void menu(Activity activity, int row) {
		activity.findViewById(R.id.public_menu_view).performClick();
		pick(row);
	}

	/** Taps the test list's row, as the list shows it. */
	static void tap(TiListView tiList, int position) {
		ListView list = (ListView) tiList.findViewById(R.id.detail_listview);
		ListAdapter adapter = list.getAdapter();
		// When the ListView has header or footer views, its adapter is a HeaderViewListAdapter
		// whose positions count the headers; the wrapped adapter's positions match the list's
		// data, so position 0 is the first test and not a header.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		adapter.getView(position, null, list).findViewById(R.id.content_layout).performClick();
	}

	/** Starts the screen the activity started last, with its intent. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checking the class name fails fast if the launch went elsewhere, before the intent is
		// replayed into a new activity that setup takes through create, start and resume.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** One complete test by its number, loaded as the app loads it (psy_list style -2). */
	static TiBean test(int id) {
		// A one-element array lets the handler lambda store the reply, since a lambda can only
		// capture effectively final locals.
		TiLoader[] reply = new TiLoader[1];
		TiLoaderConfig config = new TiLoaderConfig();
		config.style = PsyUtils.S_CHUANSONG;
		config.bianhao = id;
		// The callback returns true so the message counts as handled.
		PsyUtils.getTis(config, RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper(), msg -> {
			reply[0] = (TiLoader) msg.obj;
			return true;
		}), -1);
		Backend.until(() -> reply[0] != null);
		// Until returns only once reply[0] is set; the first bean of its tiBeans is the test asked
		// for.
		return reply[0].tiBeans.get(0);
	}

	/** A backend page's reply. */
	static String page(Backend backend, String query) throws Exception {
		// The query is appended as given, so callers pass it already in name=value&name=value
		// form; the stream is closed by try-with-resources and the whole body is decoded as UTF-8.
		try (InputStream in = new URL("http://" + backend.server.host() + "/?main_page=" + query).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
