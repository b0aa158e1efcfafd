/*
 * Checks the menu each message type opens in the inbox and what each item does. setUp opens the
 * inbox and waits until all seven messages are both listed and saved, so deletions can be checked
 * against the device's store. tap clicks a row and returns the latest dialog. choose taps again
 * and clicks one slot of the bottom menu, then returns the intent the screen started. Menus are
 * compared by joining their button texts.
 */
package com.galnovel.msg;

import static com.galnovel.msg.Inbox.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.galnovel.fortunenewxinwen.XinWenActivity;
import com.galnovel.host.Backend;
import com.galnovel.joy.JoyDetailActivity;
import com.galnovel.login.Accounts;
import com.galnovel.userinfo.OtherUserInfoActivity;
import com.galnovel.wish.WishDetailActivity;
import com.galnovel.wish.WishListActivity;
import com.galnovel.xiaozu.HuaTiDetailActivity;

/**
 * Acting on a message by its type (seed messages of 小明: 1 system, 2 private from 星星, 3 topic, 4 joke, 5 news,
 * 6 wish blessing, 7 wish expiry): reply, view the comment, open what it concerns, the sender, delete one or all.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgListViewTest {
	@Rule
	public final Backend backend = new Backend();

	private MainActivity main;

	@Before
	public void setUp() {
		Accounts.login("小明", "abc123");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waiting for the saved count as well keeps a late save from undoing the deletes.
		Backend.until(() -> main.listView.listItemBeans.size() == 7 && DataHelper.getMsgItems(main, 0, 50).size() == 7);
		// Reset so no dialog shown while loading is taken for a menu.
		ShadowDialog.reset();
	}

	/** Taps the message's row: the menu of its type, or null. */
	private Dialog tap(int id) {
		for (int i = 0; i < main.listView.listItemBeans.size(); i++) {
			if (main.listView.listItemBeans.get(i).getId() == id) {
				Inbox.row(main.listView, i).performClick();
			}
		}
		Backend.until(() -> true);
		// Null means tapping showed no dialog, as for the system message.
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The bottom menu has five fixed slots. Shorter menus leave the later slots out.
	 */
	private static final int[] ITEMS = { com.galnovel.publicutils.R.id.bottom_menuitem01, com.galnovel.publicutils.R.id.bottom_menuitem02,
			com.galnovel.publicutils.R.id.bottom_menuitem03, com.galnovel.publicutils.R.id.bottom_menuitem04,
			com.galnovel.publicutils.R.id.bottom_menuitem05 };

	private static Button item(Dialog menu, int position) {
		return (Button) menu.findViewById(ITEMS[position]).findViewById(com.galnovel.publicutils.R.id.item_button);
	}

	/** The menu's items, "|" between. */
	private static String items(Dialog menu) {
		StringBuilder items = new StringBuilder();
		// Stops at the first absent slot, so a three-item menu yields three texts.
		for (int i = 0; i < ITEMS.length && menu.findViewById(ITEMS[i]) != null; i++) {
			items.append(i == 0 ? "" : "|").append(item(menu, i).getText());
		}
		return items.toString();
	}

	/** Taps the message and picks the menu item; the screen it started. */
	private Intent choose(int id, int position) {
		// Each call taps the row again, so every choice opens a fresh menu.
		item(tap(id), position).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, String extra, int value, Intent started) {
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// A missing extra gives -1, which fails the comparison.
		assertEquals(value, started.getIntExtra(extra, -1));
	}

	@Test
	public void topicMessageRepliesShowsTheCommentAndOpensTheTopic() {
		assertEquals("回复|查看评论|查看话题|删除这条消息|清空所有消息", items(tap(3)));
		Intent reply = choose(3, 0);
		assertEquals(MsgHuiFuActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals(3, ((MsgItemBean) reply.getSerializableExtra("item")).getId());
		assertOpens(HuaTiDetailActivity.class, "onehuatiid", 2, choose(3, 2));

		// Viewing the comment shows a dialog rather than starting a screen.
		assertNull(choose(3, 1));
		Dialog comment = ShadowDialog.getLatestDialog();
		ListView lines = (ListView) comment.findViewById(com.galnovel.publicutils.R.id.pingluncheck_listview);
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("我:星星牌代表希望", Inbox.text(lines.getAdapter().getView(0, null, lines), com.galnovel.publicutils.R.id.item_content));
		assertEquals("星星:是好兆头", Inbox.text(lines.getAdapter().getView(1, null, lines), com.galnovel.publicutils.R.id.item_content));
		// The dialog's reply button closes it and starts the reply screen for the same message.
		comment.findViewById(com.galnovel.publicutils.R.id.pingluncheck_huifu).performClick();
		assertFalse(comment.isShowing());
		assertEquals(3, ((MsgItemBean) shadowOf(main).getNextStartedActivity().getSerializableExtra("item")).getId());
	}

	@Test
	public void jokeAndNewsMessagesOpenTheirItem() {
		assertEquals("回复|查看评论|查看笑话|删除这条消息|清空所有消息", items(tap(4)));
		assertOpens(JoyDetailActivity.class, "onejoyid", 1, choose(4, 2));
		assertEquals("回复|查看评论|查看星闻|删除这条消息|清空所有消息", items(tap(5)));
		assertOpens(XinWenActivity.class, "onexinwenid", 1, choose(5, 2));
	}

	@Test
	public void wishMessagesOpenTheWishTheSenderOrMyWishes() {
		assertEquals("查看心愿|查看Ta的资料|删除这条消息|清空所有消息", items(tap(6)));
		assertOpens(WishDetailActivity.class, "onewishid", 4, choose(6, 0));
		assertOpens(OtherUserInfoActivity.class, "currentid", 2, choose(6, 1));
		assertEquals("查看我的心愿|删除这条消息|清空所有消息", items(tap(7)));
		Intent mine = choose(7, 0);
		assertOpens(WishListActivity.class, "viewmode", 3, mine);
		assertEquals(15, mine.getIntExtra("currenttype", -1));
		assertEquals(1, mine.getIntExtra("frommsg", -1));
	}

	@Test
	public void privateMessageRepliesToOrShowsTheSender() {
		assertEquals("回复|查看Ta的资料|删除这条消息|清空所有消息", items(tap(2)));
		MsgItemBean reply = (MsgItemBean) choose(2, 0).getSerializableExtra("item");
		assertEquals(8, reply.getType());
		assertEquals(21, reply.getFromUserId());
		assertOpens(OtherUserInfoActivity.class, "currentid", 21, choose(2, 1));
	}

	@Test
	public void systemMessageHasNoMenu() {
		assertNull(tap(1));
	}

	@Test
	public void deletesOneOrAllHereAndOnThePhone() {
		// Delete sits at a different slot per menu: 3 in the news menu, 2 in the private menu and
		// 1 in the wish-expiry menu.
		choose(5, 3);
		choose(2, 2);
		choose(7, 1);
		assertEquals("6 4 3 1", ids(main.listView));
		assertEquals(4, DataHelper.getMsgItems(main, 0, 50).size());
		assertFalse(DataHelper.isHave(main, 5));
		// In the blessing menu, slot 3 is clear-all, which empties both the list and the device's
		// store.
		choose(6, 3);
		assertEquals("", ids(main.listView));
		assertEquals(0, DataHelper.getMsgItems(RuntimeEnvironment.getApplication(), 0, 50).size());
	}
}
