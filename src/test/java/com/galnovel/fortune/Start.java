/*
 * Gives other tests a main activity started the way the welcome screen starts it, plus helpers to
 * use it. main builds the activity with an optional source bundle and waits until a dialog is
 * showing. laterUpdate then closes that dialog, and the tests call it before they touch any tab.
 * tab and show reach and switch the tab fragments by index. js replays a page's script calls on
 * the WebView's "fortune" bridge by reflection, because no script runs here.
 */
package com.galnovel.fortune;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.galnovel.host.Backend;

/** Tests' access to the main screen: started as the welcome starts it, with the update check's dialog answered. */
public final class Start {
	/**
	 * Only static helpers live here, so no instance is ever made.
	 */
	private Start() {
	}

	/** The main screen opened by a push of the source (null: opened from the launcher). */
	public static ActivityController<FortuneMainActivity> main(String from) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FortuneMainActivity.class);
		// The source is nested as a Bundle under "lanchextrakey" with key "from", the same shape
		// PushReceiverTest reads from a notification's tap intent.
		if (from != null) {
			Bundle source = new Bundle();
			source.putString("from", from);
			intent.putExtra("lanchextrakey", source);
		}
		// setup() drives the activity through create, start and resume, so the fragments and their
		// pages exist once it returns.
		ActivityController<FortuneMainActivity> main = Robolectric.buildActivity(FortuneMainActivity.class, intent).setup();
		// the background start ends with the update check: the seed's newest version is above the app's
		Backend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return main;
	}

	/** The update dialog the start showed, closed with its "later" button. */
	public static Dialog laterUpdate() {
		Dialog update = ShadowDialog.getLatestDialog();
		// The latest dialog must be the one holding R.id.quxiao; any other dialog gives a null
		// view here and a NullPointerException.
		update.findViewById(R.id.quxiao).performClick();
		return update;
	}

	public static Fragment tab(FortuneMainActivity main, int tab) {
		return main.fragment(tab);
	}

	public static void show(FortuneMainActivity main, int tab) {
		// The tab index selects from this array in order, so 0 clicks R.id.tab_yunshi and 4 clicks
		// R.id.tab_gengduo; an index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		main.findViewById(new int[] { R.id.tab_yunshi, R.id.tab_ceping, R.id.tab_joy, R.id.tab_xiaozu,
				R.id.tab_gengduo }[tab]).performClick();
		// the fragment transaction runs on the main looper
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Follows a link of the page (its HTML holds it) as its script would: each "fortune.name(args)" call made
	 * on the page's bridge, since Robolectric runs no JavaScript.
	 */
	public static void js(WebView page, String html, String script) throws Exception {
		// The script text is the assertion message, so a failure names the link the page lacked.
		assertTrue(script, html.contains(script));
		Object bridge = shadowOf(page).getJavascriptInterface("fortune");
		// Calls are split on ";": "fortune.itemclick(-6,3);fortune.beginload()" gives two calls,
		// invoked in that order.
		for (String call : script.split(";")) {
			// For "fortune.itemclick(-6,3)" the name is "itemclick" and inner is "-6,3". For
			// "fortune.beginload()" inner is empty, so no arguments are passed. The limit of -1
			// keeps a trailing empty argument such as the last one in "'a',''".
			String name = call.substring("fortune.".length(), call.indexOf('('));
			String inner = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')'));
			String[] args = inner.isEmpty() ? new String[0] : inner.split(",", -1);
			Method found = null;
			// The match uses only the name and the argument count, and the last public method that
			// fits wins. When none fits, found stays null and the conversion below throws.
			for (Method method : bridge.getClass().getMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == args.length) {
					found = method;
				}
			}
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				// A parameter of type int gets the trimmed text parsed, e.g. "-6" becomes -6. Any
				// other parameter gets a String with one leading and one trailing single quote
				// removed, so "'com.galnovel.fortune.SuanMingMoreActivity'" loses its quotes and
				// "''" becomes "".
				values[i] = found.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(args[i].trim())
						: args[i].trim().replaceAll("^'|'$", "");
			}
			// Without this, invoking a public method declared by a non-public class through
			// reflection throws IllegalAccessException.
			found.setAccessible(true);
			found.invoke(bridge, values);
		}
	}
}
