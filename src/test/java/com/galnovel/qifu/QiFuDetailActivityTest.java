/*
 * Tests QiFuDetailActivity, opened with an oneid string extra, against the Backend rule's server.
 * open waits until the activity holds both the lamp and its reported ids before any check runs.
 * Visitors get support and bless buttons that each act once, plus a report menu. The owner gets a
 * public or private toggle and an extend button that charges through the period dialog. On back
 * the activity returns a result intent with an isdid code and the updated lamp.
 */
package com.galnovel.qifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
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

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;

/** A lamp's detail: support and bless once, report, public or private, extending its term. */
@RunWith(RobolectricTestRunner.class)
public class QiFuDetailActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		QiFuUtils.sItemQiXians = null;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The detail of a lamp by its id, as a page or slide opens it, once the lamp is shown. */
	private static QiFuDetailActivity open(int id) {
		QiFuDetailActivity detail = Robolectric.buildActivity(QiFuDetailActivity.class,
				new Intent().putExtra("oneid", String.valueOf(id))).setup().get();
		// The lamp and the reported ids arrive separately, so the wait covers both.
		Backend.until(() -> detail.qiFuItem != null && detail.reportedIds != null);
		return detail;
	}

	@Test
	public void aVisitorSupportsAndBlessesOnceAndReports() {
		Accounts.login("小明", "abc123");
		QiFuDetailActivity detail = open(1);
		assertEquals("愿家人身体健康", text(detail, R.id.qiyuan));
		assertEquals("星星", text(detail, R.id.username));
		assertEquals("健康灯", text(detail, R.id.deng_name));
		assertEquals("2人加持，1人祈福", text(detail, R.id.jiachi_zhifu_tip));
		assertEquals("为他加持", text(detail, R.id.button01));

		detail.findViewById(R.id.button01).performClick();
		// The support count goes from 2 to 3 once the backend answers.
		Backend.until(() -> detail.qiFuItem.jiaChiNum == 3);
		assertEquals("加持成功", ShadowToast.getTextOfLatestToast());
		// "1--1" (lamp 1, support) must be recorded before the second click, or the local check
		// would not yet refuse it.
		Backend.until(() -> detail.doneActions.contains("1--1"));
		detail.findViewById(R.id.button01).performClick();
		assertEquals("你已经加持过了", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.button02).performClick();
		Backend.until(() -> detail.qiFuItem.zhuFuNum == 2);
		assertEquals("3人加持，2人祈福", text(detail, R.id.jiachi_zhifu_tip));
		// The backend counts each user's support once, whatever the app asks again.
		List<QiFuDo> again = new ArrayList<>();
		// Goes straight to the backend with the same lamp and action, bypassing the app's record,
		// so any refusal comes from the server.
		QiFuUtils.toDoAction(1, UserInfoUtils.sUserInfo.getAuthCode(), -1, 1,
				new Handler(Looper.getMainLooper(), msg -> again.add((QiFuDo) msg.obj)));
		Backend.until(() -> again.size() == 1);
		assertEquals("你已经加持过了", again.get(0).getStatusInfo());

		detail.findViewById(R.id.public_menu_view).performClick();
		ListView menu = (ListView) shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popmenu_listview);
		// The first row of the popup menu is the report entry.
		menu.getAdapter().getView(0, null, menu).performClick();
		assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		// The backend keeps the report: one more from the same user is refused.
		List<JuBaoBean> reports = new ArrayList<>();
		// pending counts reports sent, so the poll sends a new one only after the previous reply
		// arrives, at most three in all, until a reply carries status "4".
		int[] pending = { 0 };
		Backend.until(() -> {
			boolean refused = !reports.isEmpty() && "4".equals(reports.get(reports.size() - 1).getStatus());
			if (!refused && reports.size() < 3 && reports.size() == pending[0]) {
				pending[0]++;
				QiFuUtils.juBao(1, UserInfoUtils.sUserInfo.getAuthCode(), 1,
						new Handler(Looper.getMainLooper(), msg -> reports.add((JuBaoBean) msg.obj)));
			}
			return refused;
		});

		// Back with a null event; the result carries isdid 1 and the lamp with its blessing count
		// of 2.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Intent result = shadowOf(detail).getResultIntent();
		assertEquals(1, result.getIntExtra("isdid", 0));
		assertEquals(2, ((QiFuItem) result.getSerializableExtra("qifu")).zhuFuNum);
	}

	@Test
	public void theOwnerMakesTheLampPrivateAndPublicWhileItIsLit() throws Exception {
		Accounts.login("星星", "abc123");
		QiFuDetailActivity detail = open(1);
		// The report menu is hidden from the lamp's owner.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.public_menu_view).getVisibility());
		assertEquals("不公开", text(detail, R.id.button01));
		detail.findViewById(R.id.button01).performClick();
		Backend.until(() -> "已设为不公开".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("公开", text(detail, R.id.button01));
		// The guest page shows status 4 while the lamp is private and 3 once it is public again.
		assertTrue(Lamps.one(backend, 1).contains("<status>4</status>"));
		detail.findViewById(R.id.button01).performClick();
		Backend.until(() -> "已公开到广场".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Lamps.one(backend, 1).contains("<status>3</status>"));

		// Lamp 3 has expired, so the toggle is refused and its label stays the same.
		QiFuDetailActivity expired = open(3);
		expired.findViewById(R.id.button01).performClick();
		Backend.until(() -> "这盏灯已熄灭".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("不公开", text(expired, R.id.button01));
	}

	@Test
	public void theOwnerExtendsTheTermAtTheBackendsPrice() {
		Accounts.login("星星", "abc123");
		// Loaded first because the extend dialog names and prices its periods from the table.
		QiFuUtils.getQiXianInfos(RuntimeEnvironment.getApplication());
		QiFuDetailActivity detail = open(1);
		long expires = detail.qiFuItem.expireTime;
		assertEquals("我要续灯", text(detail, R.id.button02));
		detail.findViewById(R.id.button02).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("月灯", ((TextView) dialog.findViewById(R.id.yanqi01)).getText().toString());
		assertEquals("续灯30天，需要50星币", ((TextView) dialog.findViewById(R.id.qixian_tip)).getText().toString());
		dialog.findViewById(R.id.queding).performClick();
		// Thirty more days adds 30 * 86400 = 2,592,000 seconds to the expiry.
		Backend.until(() -> detail.qiFuItem.expireTime == expires + 30L * 86400);
		assertEquals("续灯成功", ShadowToast.getTextOfLatestToast());
		assertEquals(250, UserInfoUtils.sUserInfo.getUserMoney());
		assertEquals(detail.qiFuItem.expireTimeStr, text(detail, R.id.daoqishijian));
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Extending gives isdid 3 on back.
		assertEquals(3, shadowOf(detail).getResultIntent().getIntExtra("isdid", 0));

		// Short of the price by the app's count: purchase, nothing asked.
		UserInfoUtils.sUserInfo.setUserMoney(10);
		// With 10 coins, below the 50-coin price, the app opens purchase before sending any
		// request.
		detail.findViewById(R.id.button02).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
		assertEquals("com.galnovel.wealth.PurchaseActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals("星币不足，请先充值", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void privateAndPermanentLampsShowWhatTheirViewerMayDo() {
		Accounts.login("小明", "abc123");
		// Lamp 5 is private, so another user is told it does not exist.
		Robolectric.buildActivity(QiFuDetailActivity.class, new Intent().putExtra("oneid", "5")).setup();
		Backend.until(() -> "这盏灯不存在".equals(ShadowToast.getTextOfLatestToast()));
		Accounts.login("小红", "abc123");
		// Its owner sees the lamp, and the toggle offers to make it public.
		QiFuDetailActivity own = open(5);
		assertEquals("公开", text(own, R.id.button01));
		QiFuDetailActivity forever = open(4);
		assertEquals("永久点亮", text(forever, R.id.daoqishijian));
		// A permanent lamp has no extend button.
		assertEquals(View.GONE, forever.findViewById(R.id.button02).getVisibility());
	}
}
