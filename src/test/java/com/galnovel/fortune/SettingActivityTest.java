/*
 * Opens SettingActivity after logging out and setting the static push fields, then taps rows in
 * its three grouped lists. After each tap it checks the row's shown value, the default preferences
 * and the static fields in PublicUtils and PusherUtils. tearDown puts those statics back, because
 * static fields outlive each activity and would carry into later tests. Dialogs and toasts are
 * read through Robolectric shadows, and Backend.until(() -> true) after each tap lets queued
 * main-looper work run. The last test follows the outgoing intents to the backend's pages.
 */
package com.galnovel.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.pusher.PusherUtils;
import com.galnovel.webpage.WebAcvitity;

/** The settings: display, language, push, cache, and the links of the first and last groups. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	@Rule
	public final Backend backend = new Backend();
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private SettingActivity settings;

	@Before
	public void setUp() {
		Accounts.loggedOut();
		// Push mode 3 with the fortune push on is the state the push test changes from.
		PusherUtils.sTuiSong = 3;
		PusherUtils.YUNSHI_TUISONG = true;
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		PublicUtils.YUYAN_SHOUDONG = -1;
		PublicUtils.sIsChangedYuYan = false;
		PublicUtils.sReadMode = 1;
		PublicUtils.wordSize = PublicUtils.wordSizeDefault;
	}

	private ListView group(int id) {
		// Each group is an included layout holding its own listview, found under the group's id.
		return (ListView) settings.findViewById(id).findViewById(R.id.listview);
	}

	private void click(int group, int row) {
		ListView list = group(group);
		// The tap goes through the list's item listener with the adapter's row view; the wait
		// afterwards lets posted work finish.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Backend.until(() -> true);
	}

	/** A tap in a dialog: its dismissal reaches the listeners through the main looper. */
	private static void press(android.view.View view) {
		view.performClick();
		Backend.until(() -> true);
	}

	/** The value a row of the second group shows. */
	private String value(int row) {
		ListView list = group(R.id.item02);
		// tip2 is the view in a row that shows its current value.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tip2)).getText().toString();
	}

	@Test
	public void fontSizeLanguageAndDayNightAreSetAndKept() {
		click(R.id.item02, 0);
		Dialog font = ShadowDialog.getLatestDialog();
		SeekBar bar = (SeekBar) font.findViewById(R.id.seekbar);
		// At 50 the font size is 22 and at 100 it is 32, so DIS = 20 and MIN = 12.
		bar.setProgress(50);
		// The listener is called directly, because setProgress does not call onStopTrackingTouch.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// MIN + DIS * p / 100
		assertEquals(22f, PublicUtils.wordSize, 0.01f);
		assertEquals(settings.getString(R.string.xing) + "(22)", ((TextView) font.findViewById(R.id.zitishili)).getText());
		bar.setProgress(100);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// queding confirms 32, which the row shows and which is stored under worldsizekey905.
		press(font.findViewById(R.id.queding));
		assertEquals("32像素", value(0));
		assertEquals(32f, prefs.getFloat("worldsizekey905", 0), 0.01f);
		click(R.id.item02, 0);
		// chongzhi resets the size to wordSizeDefault, both shown and stored.
		press(ShadowDialog.getLatestDialog().findViewById(R.id.chongzhi));
		assertEquals((int) PublicUtils.wordSizeDefault + "像素", value(0));
		assertEquals(PublicUtils.wordSizeDefault, prefs.getFloat("worldsizekey905", 0), 0.01f);

		click(R.id.item02, 1);
		// item3 stores 0 under "yyk", shows fantizi and a restart toast. item1 then stores −1 and
		// shows the system default.
		press(ShadowDialog.getLatestDialog().findViewById(R.id.item3));
		assertEquals(0, prefs.getInt("yyk", -1));
		assertEquals(settings.getString(R.string.fantizi), value(1));
		assertEquals(settings.getString(R.string.qiehuantishi), ShadowToast.getTextOfLatestToast());
		click(R.id.item02, 1);
		press(ShadowDialog.getLatestDialog().findViewById(R.id.item1));
		assertEquals(-1, prefs.getInt("yyk", 0));
		assertEquals(settings.getString(R.string.xitongmoren), value(1));

		// day mode now: the row offers the night
		assertEquals(settings.getString(R.string.read_night_mode), value(3));
		// Each tap on row 3 flips readmodekey between 1 and 0, and the row's label to the other
		// mode.
		click(R.id.item02, 3);
		assertEquals(0, prefs.getInt("readmodekey", 1));
		assertEquals(settings.getString(R.string.read_day_mode), value(3));
		click(R.id.item02, 3);
		assertEquals(1, prefs.getInt("readmodekey", 0));
	}

	@Test
	public void pushModeAndTheFortunePushSwitch() {
		click(R.id.item02, 2);
		// item5 sets push mode 5 in both the static and "tuisong_key", and item4 sets 4; each
		// shows its own label.
		press(ShadowDialog.getLatestDialog().findViewById(R.id.item5));
		assertEquals(5, PusherUtils.sTuiSong);
		assertEquals(5, prefs.getInt("tuisong_key", 0));
		assertEquals(settings.getString(R.string.fotune_tuisong_close), value(2));
		click(R.id.item02, 2);
		press(ShadowDialog.getLatestDialog().findViewById(R.id.item4));
		assertEquals(4, prefs.getInt("tuisong_key", 0));
		assertEquals(settings.getString(R.string.fotune_tuisong_vibrate), value(2));

		// turning the fortune push off asks first; on again at once
		click(R.id.item02, 5);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// Only switching off asks first, and the positive button sets both the static and the
		// stored flag to false. The second tap switches on without a dialog.
		press(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(PusherUtils.YUNSHI_TUISONG);
		assertFalse(prefs.getBoolean("yunshi_tuisong_key", true));
		assertEquals(settings.getString(R.string.fortune_yunshi_tuisong_close), value(5));
		click(R.id.item02, 5);
		assertTrue(prefs.getBoolean("yunshi_tuisong_key", false));
		assertEquals(settings.getString(R.string.fortune_yunshi_tuisong_open), value(5));
	}

	@Test
	public void clearingTheImageCacheDeletesThePictures() throws Exception {
		File dir = new File(PublicUtils.getFilePath(app, ".fortunepic"));
		// createNewFile must return true, so none of the three pictures existed before.
		File[] pictures = { new File(dir, "a.jpg"), new File(dir, "b.png"), new File(dir, "c.gif") };
		for (File picture : pictures) {
			assertTrue(picture.createNewFile());
		}
		click(R.id.item02, 4);
		// The wait ends on the finished toast. By then the pictures are gone and clearDialog is
		// closed, and a second clear with nothing left ends on a different toast.
		Backend.until(() -> settings.getString(R.string.clear_pics_over).equals(ShadowToast.getTextOfLatestToast()));
		for (File picture : pictures) {
			assertFalse(picture.exists());
		}
		assertFalse(settings.clearDialog.isShowing());
		click(R.id.item02, 4);
		Backend.until(() -> settings.getString(R.string.clear_pics_already).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rateShareUpdateFeedbackAndAbout() throws Exception {
		click(R.id.item01, 0);
		assertEquals("market://details?id=" + app.getPackageName(),
				shadowOf(settings).getNextStartedActivity().getDataString());
		click(R.id.item01, 1);
		// Share sends a chooser, so the actual send intent is its EXTRA_INTENT. Its text starts
		// with the share string and ends with the backend share link.
		Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		String link = "http://" + backend.server.host() + "/index.php?main_page=appsharejumper&apptype=fortunegn";
		assertTrue(text, text.startsWith(settings.getString(R.string.fengxiangcontent_share)) && text.endsWith(link));
		// The backend page behind the shared link must contain the app's market link.
		assertTrue(Backend.get(link).contains("market://details?id=" + app.getPackageName()));

		// the seed's newest version is above the app's
		click(R.id.item03, 0);
		assertEquals(settings.getString(R.string.public_checkingnewversion_tip), ShadowToast.getTextOfLatestToast());
		// The wait ends when the update AlertDialog appears; its positive button opens the app's
		// market page.
		Backend.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=" + app.getPackageName(),
				shadowOf(settings).getNextStartedActivity().getDataString());

		click(R.id.item03, 1);
		Intent feedback = shadowOf(settings).getNextStartedActivity();
		assertEquals(WebAcvitity.class.getName(), feedback.getComponent().getClassName());
		WebAcvitity web = Robolectric.buildActivity(WebAcvitity.class, feedback).setup().get();
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		// The feedback page loads through the backend's jumper with type=14, and that page must
		// hold the feedback form.
		assertTrue(url, url.startsWith("http://" + backend.server.host() + "/webpage_jumper.php?") && url.contains("type=14"));
		assertTrue(Backend.get(url).contains("action=\"/?main_page=feedback\""));

		click(R.id.item03, 2);
		FortuneGuanYuActivity about = Robolectric.buildActivity(FortuneGuanYuActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// The about page shows the installed versionName, and its know-more row opens a web page
		// served by the backend.
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
				((TextView) about.findViewById(R.id.banbenhao)).getText().toString());
		about.findViewById(R.id.knowmore_layout).performClick();
		FortuneKnowMore more = Robolectric.buildActivity(FortuneKnowMore.class,
				shadowOf(about).getNextStartedActivity()).setup().get();
		String page = shadowOf((WebView) more.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("http://" + backend.server.host() + "/special/fortunemore.html", page);
		assertFalse(Backend.get(page).isEmpty());
	}
}
