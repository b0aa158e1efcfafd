/*
 * Checks the inbox screen. The backend holds seven new messages for the logged-in user, and each
 * is delivered only once. The app lists them newest first and saves them on the device, then reads
 * saved ones back in pages of 50 on later visits, pull-ups and offline. Another user's auth code
 * is kept in setUp so the tests can make the backend create new messages while the inbox is open.
 * The tests also cover clean mode, the menu's clear-all, an empty inbox, a refused sign-in and the
 * login gate.
 */
package com.galnovel.msg;

import static com.galnovel.msg.Inbox.ids;
import static com.galnovel.msg.Inbox.row;
import static com.galnovel.msg.Inbox.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.views.PullToRefreshView;

/** The inbox (user_msg): local pages of 50, new messages merged, sorted and saved, pull to refresh, clean mode, clear all. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public final Backend backend = new Backend();

	private final Context app = RuntimeEnvironment.getApplication();
	/** 小红's auth code: she answers 小明 while he reads his inbox. */
	private String xiaohong;

	@Before
	public void setUp() {
		Accounts.login("小红", "abc123");
		// The code is read before the second login, which replaces sUserInfo.
		xiaohong = UserInfoUtils.sUserInfo.getAuthCode();
		Accounts.login("小明", "abc123");
	}

	private static MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private int saved() {
		// The 1000 limit is above anything a test saves, so this counts every saved message the
		// reads return.
		return DataHelper.getMsgItems(app, 0, 1000).size();
	}

	@Test
	public void newMessagesAreListedNewestFirstSavedAndRefreshed() throws Exception {
		MainActivity main = open();
		Backend.until(() -> main.listView.listItemBeans.size() == 7);
		assertEquals("7 6 5 4 3 2 1", ids(main.listView));
		View first = row(main.listView, 0);
		assertEquals("系统", text(first, R.id.msg_fromuser_textview));
		assertEquals("心愿到期", text(first, R.id.msg_fromtip));
		View topic = row(main.listView, 4);
		assertEquals("星星", text(topic, R.id.msg_fromuser_textview));
		assertEquals("是好兆头", text(topic, R.id.msg_content_textview));
		// The row quotes what was answered, with a prefix naming its kind.
		assertEquals("我的评论: 星星牌代表希望", text(topic, R.id.msg_father_content));
		Backend.until(() -> saved() == 7);

		// 小红 answers 小明's topic and blesses his wish; a pull brings both in
		Inbox.page(2, xiaohong, "talk_reply&talk_id=3&c_id=0&content=" + URLEncoder.encode("多喝水早点睡", "UTF-8"));
		Inbox.page(2, xiaohong, "wish_zhufu&wish_id=4&zhufu_type=2");
		// The pull handler is called directly instead of simulating the gesture.
		main.listView.onHeaderRefresh((PullToRefreshView) main.findViewById(R.id.detail_pullview));
		// 9 is the 7 earlier messages plus the new reply and blessing.
		Backend.until(() -> main.listView.listItemBeans.size() == 9);
		View blessing = row(main.listView, 0);
		assertEquals("来自心愿", text(blessing, R.id.msg_fromtip));
		assertEquals("我的心愿: 想去看一次极光", text(blessing, R.id.msg_father_content));
		View reply = row(main.listView, 1);
		assertEquals("小红", text(reply, R.id.msg_fromuser_textview));
		assertEquals("多喝水早点睡", text(reply, R.id.msg_content_textview));
		assertEquals("我的话题: 水逆期间要注意什么", text(reply, R.id.msg_father_content));
		Backend.until(() -> saved() == 9);

		// each message comes once: the next visit lists them from the phone
		MainActivity again = open();
		Backend.until(() -> again.listView.listItemBeans.size() == 9);
		// Ids stay newest first, with the two newer messages ahead of the seven saved earlier.
		assertEquals("9 8 7 6 5 4 3 2 1", ids(again.listView));
	}

	@Test
	public void savedMessagesComeInPagesOfFifty() {
		ArrayList<MsgItemBean> old = new ArrayList<>();
		// Sixty saved messages for user 1 have ids 101 to 160. One more belongs to user 2 and
		// never appears in user 1's list.
		for (int id = 101; id <= 160; id++) {
			MsgItemBean item = new MsgItemBean();
			item.setId(id);
			item.setUserId(1);
			item.setFromUserName("星星");
			item.setContent("第" + id + "条");
			item.setType(8);
			old.add(item);
		}
		MsgItemBean other = new MsgItemBean();
		other.setId(200);
		other.setUserId(2);
		old.add(other);
		DataHelper.saveMsgItems(app, old);

		MainActivity main = open();
		// the first local page and the 7 new ones
		Backend.until(() -> main.listView.listItemBeans.size() == 57 && saved() == 67);
		assertTrue(ids(main.listView).startsWith("160 159"));
		assertTrue(ids(main.listView).endsWith("112 111 7 6 5 4 3 2 1"));
		// pulling up reads the next page; the saved new ones are not listed twice
		main.listView.onFooterRefresh(null);
		Backend.until(() -> main.listView.listItemBeans.size() == 67);
		// The second page adds 110 to 101. The 7 new ones are saved too but already listed, so the
		// count goes from 57 to 67 rather than 74.
		assertTrue(ids(main.listView).endsWith("102 101 7 6 5 4 3 2 1"));
		main.listView.onFooterRefresh(null);
		Backend.until(() -> "没有更多消息了".equals(ShadowToast.getTextOfLatestToast()));
		// A pull with nothing left only toasts and leaves the list as it was.
		assertEquals(67, main.listView.listItemBeans.size());
	}

	@Test
	public void menuSwitchesCleanModeAndClearsAll() {
		MainActivity main = open();
		Backend.until(() -> main.listView.listItemBeans.size() == 7 && saved() == 7);
		// Detail mode shows the quoted parent.
		assertEquals(View.VISIBLE, row(main.listView, 0).findViewById(R.id.msg_father_layout).getVisibility());

		ListView menu = menu(main);
		assertEquals("简洁模式", text(menu.getAdapter().getView(0, null, menu), com.galnovel.publicutils.R.id.textview));
		menu.getAdapter().getView(0, null, menu).performClick();
		assertEquals(View.GONE, row(main.listView, 0).findViewById(R.id.msg_father_layout).getVisibility());
		// The mode is stored under "msg_clean_key", and the next visit reads it from there.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("msg_clean_key", false));
		// clean mode is kept for the next visit, and the menu offers the details back
		MainActivity again = open();
		Backend.until(() -> again.listView.listItemBeans.size() == 7);
		assertEquals(View.GONE, row(again.listView, 0).findViewById(R.id.msg_father_layout).getVisibility());
		menu = menu(again);
		assertEquals("详细模式", text(menu.getAdapter().getView(0, null, menu), com.galnovel.publicutils.R.id.textview));

		// The second item clears everything: the list, the device's store and the pull view, which
		// gives way to the empty tip.
		menu.getAdapter().getView(1, null, menu).performClick();
		assertEquals(0, again.listView.listItemBeans.size());
		assertEquals(0, saved());
		assertEquals(View.GONE, again.findViewById(R.id.detail_pullview).getVisibility());
		assertEquals("暂时没有消息", text(again.findViewById(R.id.detail_loading), com.galnovel.publicutils.R.id.info_tip));
	}

	private static ListView menu(MainActivity main) {
		main.findViewById(R.id.public_menu_view).performClick();
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(com.galnovel.publicutils.R.id.popmenu_listview);
	}

	@Test
	public void noMessagesSaysSo() throws Exception {
		// Fetching user_msg once as this user takes the new messages, so the screen then gets
		// none.
		Inbox.page(1, UserInfoUtils.sUserInfo.getAuthCode(), "user_msg");
		MainActivity main = open();
		Backend.until(() -> main.findViewById(com.galnovel.publicutils.R.id.info_tip_layout).getVisibility() == View.VISIBLE);
		assertEquals("暂时没有消息", text(main.findViewById(R.id.detail_loading), com.galnovel.publicutils.R.id.info_tip));
	}

	@Test
	public void refusedSignInAsksToLogInAgain() {
		UserInfoUtils.sUserInfo.setAuthCode("stale");
		// A stale auth code is saved so the screen's request is refused by the backend.
		UserInfoUtils.saveUserInfo(app);
		MainActivity main = open();
		Backend.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		// The login screen is started for a result, and the list stays empty.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals("为了账号安全，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(0, main.listView.listItemBeans.size());
	}

	@Test
	public void withoutTheNetworkSavedMessagesStillShow() {
		MainActivity first = open();
		Backend.until(() -> first.listView.listItemBeans.size() == 7 && saved() == 7);
		// With the server stopped, the request fails, but the saved messages still load.
		backend.server.stop();
		MainActivity offline = open();
		// A failure toast may come from an earlier screen's request: wait for this list too.
		Backend.until(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast())
				&& offline.listView.listItemBeans.size() == 7);
		assertEquals("7 6 5 4 3 2 1", ids(offline.listView));
	}

	@Test
	public void inboxAsksToLogInFirst() {
		Accounts.loggedOut();
		android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		MsgUtils.gotoMsg(from);
		assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		Accounts.login("小明", "abc123");
		// Once logged in, the same call opens the inbox.
		MsgUtils.gotoMsg(from);
		assertEquals(MainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void testScreenOpensTheInbox() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		// TestActivity hosts the inbox list itself and loads the same seven messages.
		Backend.until(() -> test.listView.listItemBeans.size() == 7);
		assertEquals("7 6 5 4 3 2 1", ids(test.listView));
	}
}
