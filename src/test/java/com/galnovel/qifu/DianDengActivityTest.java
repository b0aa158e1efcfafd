/*
 * Covers choosing and lighting a lamp on Robolectric against the Backend rule's server. Before
 * each test the static period table is cleared and a user logs in, because the form reads both as
 * process-wide state. form primes the period table and starts DianDengActivity with a lamp type.
 * fill types the name, optionally picks a birthday through the date dialog, types the wish and
 * taps one of four period cells; light then confirms the form and its period dialog. The tests
 * check toasts, the balance, result intents and what the backend's own pages report through Lamps.
 */
package com.galnovel.qifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;

/** Choosing a lamp type and lighting a lamp: the form, the period, public or private, the balance checks. */
@RunWith(RobolectricTestRunner.class)
public class DianDengActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		// Clearing the shared table stops one test's loaded periods from leaking into the next.
		QiFuUtils.sItemQiXians = null;
		Accounts.login("小明", "abc123");
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The form for a lamp type, with the period table the home loads first (the shipped one till the backend's comes). */
	private DianDengActivity form(int type) {
		// Fills the static period table before the activity starts, because the form takes its
		// period labels and prices from it.
		QiFuUtils.getQiXianInfos(RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(DianDengActivity.class, new Intent().putExtra("type", type)).setup().get();
	}

	private static void fill(DianDengActivity form, String name, boolean birthday, String wish, int period) {
		Accounts.type(form, R.id.qifu_username, name);
		if (birthday) {
			form.findViewById(R.id.birthday).performClick();
			// The birthday click opens a dialog, taken here as the latest shown; DatePicker months
			// are zero-based, so 4 is May and the birthday text reads 05.
			Dialog date = ShadowDialog.getLatestDialog();
			((DatePicker) date.findViewById(R.id.datepicker)).updateDate(1995, 4, 9);
			date.findViewById(R.id.confirm).performClick();
		}
		Accounts.type(form, R.id.qifu_content, wish);
		// period picks one of the four cells, 0 to 3; any other value throws
		// ArrayIndexOutOfBoundsException before any click.
		form.findViewById(new int[] { R.id.qixian_layout01, R.id.qixian_layout02, R.id.qixian_layout03, R.id.qixian_layout04 }[period])
				.performClick();
	}

	/** Confirms the form and the period dialog. */
	private static void light(DianDengActivity form) {
		form.findViewById(R.id.diandeng).performClick();
		// Assumes the first click opened a dialog; tests that expect a validation toast click the
		// button directly instead of calling this.
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
	}

	@Test
	public void lightingALampFromTheChooserAddsItToMyLampsAndThePlaza() throws Exception {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		View my = home.get().getSupportFragmentManager().findFragmentById(R.id.fragment_my).getView();
		MyQiFuView mine = (MyQiFuView) my.findViewById(R.id.myqifuview);
		GCListView plaza = (GCListView) home.get().getSupportFragmentManager().findFragmentById(R.id.fragment_gc).getView()
				.findViewById(R.id.qifulistview);
		// Waits for the home's first loads (one lamp of mine, three on the plaza and the period
		// table) because the chooser and the form read that table.
		Backend.until(() -> mine.listItemBeans.size() == 1 && plaza.listItemBeans.size() == 3 && QiFuUtils.sItemQiXians != null);
		my.findViewById(R.id.diandeng).performClick();
		// The home starts the chooser for a result; the captured intent builds the chooser, so the
		// result can later go back the same way.
		ShadowActivity.IntentForResult toChooser = shadowOf(home.get()).getNextStartedActivityForResult();

		ActivityController<ChooseActivity> chooser = Robolectric.buildActivity(ChooseActivity.class, toChooser.intent).setup();
		chooser.get().findViewById(R.id.jiankang).performClick();
		chooser.get().findViewById(R.id.begin_diandeng).performClick();
		ShadowActivity.IntentForResult toForm = shadowOf(chooser.get()).getNextStartedActivityForResult();
		// The health option passes lamp type 3 to the form as an int extra.
		assertEquals(3, toForm.intent.getIntExtra("type", 0));

		ActivityController<DianDengActivity> form = Robolectric.buildActivity(DianDengActivity.class, toForm.intent).setup();
		assertEquals("点亮健康灯", text(form.get(), R.id.qf_top_title));
		assertEquals("月灯", text(form.get(), R.id.qixian_textview02));
		fill(form.get(), "小明", true, "愿奶奶早日康复", 1);
		assertEquals("1995年05月9日", text(form.get(), R.id.birthday));
		// The counter shows the characters left: 500 - 7 for this seven-character wish gives 493.
		assertEquals("493", text(form.get(), R.id.numtip_textview));
		// Period cell 1 for this type is 30 days at 50 coins, from the loaded table.
		assertEquals("点亮30天，需要50星币", text(form.get(), R.id.qixianinfo_tip));
		light(form.get());
		Backend.until(form.get()::isFinishing);
		assertEquals("点灯成功", ShadowToast.getTextOfLatestToast());
		assertEquals(50, UserInfoUtils.sUserInfo.getUserMoney());

		// Hands each result back up the chain with the captured intents, form to chooser and then
		// chooser to home; the chooser is expected to finish once it receives the form's result.
		Accounts.back(form, chooser, toForm);
		assertTrue(chooser.get().isFinishing());
		Accounts.back(chooser, home, toChooser);
		QiFuItem lit = mine.listItemBeans.get(0);
		assertEquals("愿奶奶早日康复", lit.content);
		// Times are in seconds: a 30-day period is 30 * 86400 = 2,592,000 between add and expiry.
		assertEquals(30L * 86400, lit.expireTime - lit.addTime);
		assertEquals(lit.id, plaza.listItemBeans.get(0).id);
		// Confirms the backend stored the wish, and not only the app's lists.
		assertTrue(Lamps.mine(backend).contains("<content>愿奶奶早日康复</content>"));
	}

	@Test
	public void theChooserShowsWhatEachLampMeansFromTheBackendOrTheAsset() {
		// The chooser takes deng_type as the string "3", while the form takes an int type.
		Intent intent = new Intent().putExtra("deng_type", "3");
		ChooseActivity chooser = Robolectric.buildActivity(ChooseActivity.class, intent).setup().get();
		QiFuAllDengView all = (QiFuAllDengView) chooser.findViewById(R.id.alldengview);
		// Type 3 opens on page 2, so pages are counted from 0 and types from 1.
		assertEquals(2, ((android.support.v4.view.ViewPager) all.findViewById(R.id.viewpager)).getCurrentItem());
		View page = all.dengViews.get(2);
		// The count tip becomes visible only once the backend's count has arrived.
		Backend.until(() -> page.findViewById(R.id.count_tip).getVisibility() == View.VISIBLE);
		assertEquals("已有1盏在亮", text(page, R.id.count_tip));
		assertEquals("健康灯为你祈求健康顺遂。", text(page, R.id.hanyi_content));
		// Deleting the kept lamp descriptions forces the next chooser to reload them.
		File cache = new File(PublicUtils.getFilePath(chooser, "databasesm"), chooser.getPackageName() + "-denginfos.xml");
		assertTrue(cache.delete());

		// Port 1 on localhost refuses connections, so every request fails and the chooser falls
		// back to the asset text with no count tip.
		HttpUtils.sDomainName = "127.0.0.1:1";
		ChooseActivity offline = Robolectric.buildActivity(ChooseActivity.class).setup().get();
		View first = ((QiFuAllDengView) offline.findViewById(R.id.alldengview)).dengViews.get(0);
		Backend.until(() -> "太岁灯为你祈求太岁顺遂。".equals(text(first, R.id.hanyi_content)));
		assertEquals(View.GONE, first.findViewById(R.id.count_tip).getVisibility());
	}

	@Test
	public void theFormChecksItsFieldsFirst() {
		// This first form is reused for the later checks; each fill retypes every field, and the
		// checks follow in order: name, birthday, wish, then wish length.
		DianDengActivity form = form(1);
		fill(form, "", true, "心愿", 0);
		form.findViewById(R.id.diandeng).performClick();
		assertEquals("请填写祈福人姓名", ShadowToast.getTextOfLatestToast());
		DianDengActivity noBirthday = form(1);
		fill(noBirthday, "小明", false, "心愿", 0);
		noBirthday.findViewById(R.id.diandeng).performClick();
		assertEquals("请选择祈福人生日", ShadowToast.getTextOfLatestToast());
		fill(form, "小明", true, "", 0);
		form.findViewById(R.id.diandeng).performClick();
		assertEquals("请写下你的心愿", ShadowToast.getTextOfLatestToast());
		fill(form, "小明", true, "愿".repeat(501), 0);
		form.findViewById(R.id.diandeng).performClick();
		assertEquals("心愿不能超过500个字", ShadowToast.getTextOfLatestToast());
		// Past the limit the counter goes negative: 500 - 501 = -1.
		assertEquals("-1", text(form, R.id.numtip_textview));
	}

	@Test
	public void aShortBalanceLeadsToPurchaseOnTheAppsCountOrTheBackends() throws Exception {
		// Type 2 with period cell 3 costs more than the logged-in user's count, so the app opens
		// purchase without sending a request.
		DianDengActivity form = form(2);
		fill(form, "小明", true, "长明", 3);
		light(form);
		assertEquals("com.galnovel.wealth.PurchaseActivity", shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals("星币不足，请先充值", ShadowToast.getTextOfLatestToast());

		// The app's count is stale: the backend's balance and its own price decide.
		UserInfoUtils.sUserInfo.setUserMoney(5000);
		// This time the request reaches the backend; its refusal still leads to purchase, and the
		// form stays open.
		light(form);
		// Purchase starts only after the reply, so the test polls with peek, which leaves the
		// intent in place for the get that follows.
		Backend.until(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals("com.galnovel.wealth.PurchaseActivity", shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertFalse(form.isFinishing());
		assertTrue(Lamps.mine(backend).contains("<status>2</status>"));
	}

	@Test
	public void aMemberGetsTheMembersPeriodsAndPrices() throws Exception {
		// Logging in again replaces the user set in setUp with the member account.
		Accounts.login("月亮", "abc123");
		DianDengActivity form = form(11);
		assertEquals(View.GONE, form.findViewById(R.id.member_tip).getVisibility());
		// The member's table for type 11 gives the second period a different name.
		assertEquals("双月灯", text(form, R.id.qixian_textview02));
		fill(form, "月亮", true, "出入平安", 1);
		((android.widget.RadioButton) form.findViewById(R.id.bugongkai)).setChecked(true);
		light(form);
		Backend.until(form::isFinishing);
		// The member's balance after lighting at the member price.
		assertEquals(515, UserInfoUtils.sUserInfo.getUserMoney());
		QiFuItem lit = (QiFuItem) shadowOf(form).getResultIntent().getSerializableExtra("qifu");
		// The member's second period lasts 60 days: 60 * 86400 seconds between add and expiry.
		assertEquals(60L * 86400, lit.expireTime - lit.addTime);
		// The app marks this private lamp with status 2, while the guest query below reports 4 for
		// it.
		assertEquals(2, lit.qiFuStatus);
		// Private: the backend shows it to its owner only.
		assertTrue(Lamps.one(backend, lit.id).contains("<status>4</status>"));
		assertTrue(Lamps.mine(backend).contains("<content>出入平安</content>"));
	}
}
