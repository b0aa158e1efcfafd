/*
 * Robolectric tests of the promoted-apps feature, run against a Backend rule that serves stub
 * replies and files. Each test starts logged in, with the bean list cleared and the list screen
 * launched, and waits until the reply fills it with two apps, which the tests then pick by index.
 * Every asynchronous result (the list reply, the download, the reward) is awaited with
 * Backend.until on a condition, never assumed. Balances come from the backend's own page, not from
 * the app's cached value.
 */
package com.galnovel.adbyzyy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.adbyzyy.view.ADEnterView;
import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.publicutils.PublicUtils;

/**
 * Promoted apps: the list (adbyzyy), the detail with the APK download and install, the install reward
 * (AdReceiver, user_reward type 8 once per app) and the corner entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AdByZyyTest {
	@Rule
	public final Backend backend = new Backend();

	private MainActivity list;

	@Before
	public void setUp() {
		Accounts.login("小明", "abc123");
		// sAdBeans is static and outlives each test, so it is cleared first; otherwise the size
		// check could pass on entries left from an earlier run.
		AdByZyyUtils.sAdBeans.clear();
		list = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.until(() -> AdByZyyUtils.sAdBeans.size() == 2);
		// the app's other screens keep the current one here on resume; the reward's tip shows on it
		PublicUtils.onResumeAction(list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private View row(int position) {
		ListView apps = list.findViewById(R.id.ad_listview);
		return apps.getAdapter().getView(position, null, apps);
	}

	private String balance() throws Exception {
		// The regex keeps only the digits inside the u_money element, e.g. a page containing
		// <u_money>110< gives "110".
		return backend.page("main_page=user_moneyupdate&user_id=1").replaceAll(".*<u_money>(\\d+)<.*", "$1");
	}

	/** The detail screen of the first app, bound to a running download service. */
	private AdDetailActivity detail(AdByZyyBean app) {
		// The service is created and its binder registered before the screen starts, so the
		// detail's bindService connects to this instance.
		AdByZyyDowloadService service = Robolectric.setupService(AdByZyyDowloadService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), AdByZyyDowloadService.class), service.onBind(null));
		// The bean goes in the serializable "item" extra, the same key the list puts on the detail
		// intent.
		return Robolectric.buildActivity(AdDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class).putExtra("item", app)).setup().get();
	}

	@Test
	public void listShowsTheAppsAndTheirRewardAndOpensTheDetail() {
		assertEquals("星座日历", text(row(0), R.id.item_text));
		assertEquals("+10", text(row(0), R.id.adzyy_money));
		// Row 1 is tapped, not row 0, to show that the tapped position picks the bean passed on.
		row(1).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(AdDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("塔罗占卜", ((AdByZyyBean) open.getSerializableExtra("item")).getAppName());
	}

	@Test
	public void detailDownloadsTheApkAndStartsItsInstall() throws Exception {
		AdByZyyBean app = AdByZyyUtils.sAdBeans.get(0);
		AdDetailActivity detail = detail(app);
		TextView button = detail.findViewById(R.id.detail_download);
		assertEquals("下载", button.getText().toString());
		button.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-element array lets the lambda store the intent it finds, since captured locals
		// must be effectively final.
		Intent[] install = new Intent[1];
		Backend.until(() -> (install[0] = shadowOf(detail).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// The saved file must match the stub server's APK byte for byte.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/apk/xingzuo.apk")), Files.readAllBytes(apk.toPath()));

		// downloaded, not installed: install; installed at an older version: upgrade
		assertEquals("安装", button.getText().toString());
		PackageInfo older = new PackageInfo();
		older.packageName = app.getAppPackage();
		older.versionName = "1.0";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(older);
		// Called after the package is registered so that the button label is worked out again.
		detail.refreshRewardView();
		assertEquals("升级", button.getText().toString());
	}

	@Test
	public void aFailedDownloadIsReported() {
		AdByZyyBean app = AdByZyyUtils.sAdBeans.get(1);
		// The bean is pointed at an APK path the test expects not to be served, so the download
		// fails.
		app.setApkPath("missing.apk");
		AdDetailActivity detail = detail(app);
		detail.findViewById(R.id.detail_download).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.until(() -> "下载失败，请稍后再试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	/** The system's broadcast of an installed package, to the receivers the manifest registers for it. */
	private static void install(Intent added) {
		List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(added);
		// Exactly one manifest receiver must handle the intent; it is then called directly with
		// that intent.
		assertEquals(1, receivers.size());
		receivers.get(0).onReceive(RuntimeEnvironment.getApplication(), added);
	}

	@Test
	public void installingAPromotedAppIsRewardedOnce() throws Exception {
		// The URI names the first app's package, and that app's +10 turns the starting 100 into
		// the 110 checked below.
		Intent added = new Intent("android.intent.action.PACKAGE_ADDED", Uri.parse("package:com.example.xingzuorili"));
		install(added);
		Backend.until(() -> AdByZyyUtils.sAdBeans.get(0).getIsReward() == 1);
		assertEquals("110", balance());
		// A second broadcast for the same package leaves the balance at 110, since the reward is
		// granted once.
		install(added);
		assertEquals("110", balance());

		// the list, once the backend answers (after the cached reply), tells the reward was had
		AdByZyyUtils.sAdBeans.clear();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.until(() -> AdByZyyUtils.sAdBeans.size() == 2 && AdByZyyUtils.sAdBeans.get(0).getIsReward() == 1);
		ListView apps = again.findViewById(R.id.ad_listview);
		assertTrue(text(apps.getAdapter().getView(0, null, apps), R.id.adzyy_points).endsWith("已领取"));
	}

	@Test
	public void cornerEntryShowsWhenThereAreAppsAndOpensTheList() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ADEnterView entry = new ADEnterView(host);
		// On a fresh plain host the entry starts hidden and turns visible only once the backend's
		// app list arrives.
		assertEquals(View.GONE, entry.getVisibility());
		Backend.until(() -> entry.getVisibility() == View.VISIBLE);
		entry.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
