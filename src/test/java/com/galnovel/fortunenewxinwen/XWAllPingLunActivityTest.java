/*
 * Exercises the all-comments screen of news item 1, with a user logged in before each test. Rows
 * are reached by scrolling to them, the per-row menu by a synthetic finger lift, and results by
 * waiting on the Backend rule. Some tests skip the UI and call XinWenUtils with a handler to read
 * the backend's raw status, then check that the screen agrees with the same server state. Private
 * marker sets of the activity are read by reflection to see optimistic changes roll back when the
 * backend refuses.
 */
package com.galnovel.fortunenewxinwen;

import static com.galnovel.fortunenewxinwen.News.started;
import static com.galnovel.fortunenewxinwen.News.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galnovel.joy.views.PingLunItemView;
import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.userinfo.OtherUserInfoActivity;

/** All comments of a news item: like, reply, the quote chain, report, share, copy, the author; and the reply from the message centre. */
@RunWith(RobolectricTestRunner.class)
public class XWAllPingLunActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.login("小明", "abc123");
		News.baiduBanners();
	}

	private static View row(XWAllPingLunActivity comments, int position) {
		ListView list = (ListView) comments.findViewById(R.id.joy_detail_listview);
		// setSelection scrolls the row into view and idling lays it out; the child index is taken
		// relative to the first visible position, so rows below the first screen are found too.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The comment menu of a row, as a tap on the row opens it. */
	private static View menu(XWAllPingLunActivity comments, int position) {
		((PingLunItemView) row(comments, position)).onTouchEvent(News.up());
		// The row opens its menu when the finger lifts; idling lets the popup show, and the menu
		// is the latest popup window's content.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static int indexOf(XWAllPingLunActivity comments, String content) {
		// Matches the exact content, so a reply is found with its quote suffix; returns -1 when
		// absent, which the tests compare against.
		for (int i = 0; i < comments.listItemBeans.size(); i++) {
			if (content.equals(comments.listItemBeans.get(i).getContent())) {
				return i;
			}
		}
		return -1;
	}

	private static void reload(XWAllPingLunActivity comments, int size) {
		comments.onHeaderRefresh(null);
		// The size tells only that the reload arrived; idling afterwards lets the adapter redraw
		// rows before they are read.
		Backend.until(() -> comments.listItemBeans.size() == size);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void send(XWAllPingLunActivity comments, String text) {
		((EditText) comments.findViewById(R.id.joy_detail_msg_edittext)).setText(text);
		comments.findViewById(R.id.joy_detail_send_msg).performClick();
	}

	@SuppressWarnings("unchecked")
	private static boolean marked(XWAllPingLunActivity comments, String set, int id) {
		try {
			// Reads the named private HashSet<String> field; ids are stored as strings, so the int
			// is converted; a wrong field name fails the test.
			Field field = XWAllPingLunActivity.class.getDeclaredField(set);
			field.setAccessible(true);
			return ((HashSet<String>) field.get(comments)).contains(String.valueOf(id));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The backend's status for a request of XinWenUtils that answers through a handler. */
	private static String status(java.util.function.Consumer<Handler> request) {
		String[] status = new String[1];
		// The single-element array carries the status out of the handler, and Backend.until waits
		// until it is set.
		request.accept(new Handler(Looper.getMainLooper(), msg -> {
			status[0] = ((HttpRetBean) msg.obj).getStatus();
			return true;
		}));
		Backend.until(() -> status[0] != null);
		return status[0];
	}

	@Test
	public void likeReplyAndTheQuoteChain() {
		XWAllPingLunActivity comments = News.openComments(1);
		assertEquals("全部评论", text(comments, R.id.public_top_title));
		// Item 1 has four comments; row 0 carries the hot label and row 2 the newest label.
		assertEquals(4, comments.listItemBeans.size());
		assertEquals("热评", text(row(comments, 0), R.id.pinglun_type));
		assertEquals("最新", text(row(comments, 2), R.id.pinglun_type));

		View menu = menu(comments, 1);
		// Comment 1 starts with one like; liking it from the menu shows the +1 tip on its row at
		// once.
		assertEquals("赞(1)", text(menu, R.id.zan_textview));
		menu.findViewById(R.id.zan_item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, row(comments, 1).findViewById(R.id.pinglun_zan_addtip).getVisibility());
		// The like reaches the backend before the reload asks for the counts.
		Backend.until(() -> backend.page("main_page=xinwen_content&xinwen_id=1&page=1")
				.contains("<content>这周确实运气不错</content><user_id>21</user_id><user_name>星星</user_name><like_it>2</like_it>"));
		// The reload keeps four comments; the like count becomes 2 and isLike is set, so a second
		// tap on the like area is refused with a toast.
		reload(comments, 4);
		Backend.until(() -> comments.listItemBeans.get(1).getLikeIt() == 2);
		assertTrue(comments.listItemBeans.get(1).isLike);
		News.tap(row(comments, 1).findViewById(R.id.zan_layout));
		assertEquals("你已经赞过了", ShadowToast.getTextOfLatestToast());

		// A reply from the menu quotes its target: " //@author:content" is appended to the sent
		// text, and the reply shows in the list before any reload; the sender's money then rises
		// to 102.
		menu(comments, 1).findViewById(R.id.huifu_item).performClick();
		send(comments, "同感");
		Backend.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(indexOf(comments, "同感 //@星星:这周确实运气不错") >= 0);
		Backend.until(() -> UserInfoUtils.sUserInfo.getUserMoney() == 102);
		// After a reload the reply is one of five comments and carries the sender's name.
		reload(comments, 5);
		int mine = indexOf(comments, "同感 //@星星:这周确实运气不错");
		assertEquals("小明", comments.listItemBeans.get(mine).getUserName());

		// The chain of the reply has two entries and hides its reply button; for comment 1 the
		// button shows, and tapping it tags the edit text with that comment as the reply target.
		menu(comments, mine).findViewById(R.id.chakan_item).performClick();
		Dialog chain = ShadowDialog.getLatestDialog();
		ListView parts = (ListView) chain.findViewById(com.galnovel.publicutils.R.id.pingluncheck_listview);
		assertEquals(2, parts.getAdapter().getCount());
		assertEquals(View.GONE, chain.findViewById(com.galnovel.publicutils.R.id.pingluncheck_huifu).getVisibility());
		chain.dismiss();
		menu(comments, 1).findViewById(R.id.chakan_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.galnovel.publicutils.R.id.pingluncheck_huifu).performClick();
		assertEquals(comments.listItemBeans.get(1), comments.findViewById(R.id.joy_detail_msg_edittext).getTag());
	}

	@Test
	public void shareCopyReportAndTheAuthor() {
		XWAllPingLunActivity comments = News.openComments(1);
		// Sharing opens an alert whose first item is WEIXIN, copying puts the comment text on the
		// clipboard, and reporting toasts success.
		menu(comments, 0).findViewById(R.id.fenxiang_item).performClick();
		assertEquals("WEIXIN", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
		menu(comments, 0).findViewById(R.id.fuzhi_item).performClick();
		ClipboardManager clipboard = (ClipboardManager) comments.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("说得太准了！", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		menu(comments, 0).findViewById(R.id.jubao_item).performClick();
		assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());

		// a restricted comment (status 0), as the user's own, offers no like, reply or report
		View restricted = menu(comments, 2);
		assertEquals(View.GONE, restricted.findViewById(R.id.zan_item).getVisibility());
		assertEquals(View.GONE, restricted.findViewById(R.id.jubao_item).getVisibility());
		assertEquals(View.VISIBLE, restricted.findViewById(R.id.fuzhi_item).getVisibility());

		// Tapping the author name opens OtherUserInfoActivity with that user's id, 21, in the
		// currentid extra.
		News.tap(row(comments, 1).findViewById(R.id.pinglun_authorname));
		android.content.Intent profile = started(comments);
		assertEquals(OtherUserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(21, profile.getIntExtra("currentid", 0));
	}

	@Test
	public void likesAndReportsCountOnceAndRollBackWhenRefused() {
		String auth = UserInfoUtils.sUserInfo.getAuthCode();
		// These calls pin the backend's answers: liking comment 2 gives "3" and a repeat gives
		// "4", liking comment 4 gives "2"; reporting comment 2 gives "3" then "4"; a stale auth
		// code gives "1".
		assertEquals("3", status(h -> XinWenUtils.zan(1, auth, 2, h)));
		assertEquals("4", status(h -> XinWenUtils.zan(1, auth, 2, h)));
		assertEquals("2", status(h -> XinWenUtils.zan(1, auth, 4, h)));
		assertEquals("3", status(h -> XinWenUtils.juBao(1, auth, 2, h)));
		assertEquals("4", status(h -> XinWenUtils.juBao(1, auth, 2, h)));
		assertEquals("1", status(h -> XinWenUtils.juBao(1, "stale", 3, h)));

		XWAllPingLunActivity comments = News.openComments(1);
		// The direct like counts, so the comment in row 1 shows two likes.
		assertEquals(2, comments.listItemBeans.get(1).getLikeIt());
		// With a stale auth code, a like on 期待周末 (id 3) gets the re-login toast and the id leaves
		// likedIds; a report puts the id in reportedIds at once and takes it out once refused.
		UserInfoUtils.sUserInfo.setAuthCode("stale");
		int plain = indexOf(comments, "期待周末");
		News.tap(row(comments, plain).findViewById(R.id.zan_layout));
		Backend.until(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		Backend.until(() -> !marked(comments, "likedIds", 3));
		menu(comments, plain).findViewById(R.id.jubao_item).performClick();
		assertTrue(marked(comments, "reportedIds", 3));
		Backend.until(() -> !marked(comments, "reportedIds", 3));
	}

	@Test
	public void commentPagesTellWhenThereAreNoneOrNoMore() {
		XWAllPingLunActivity comments = News.openComments(1);
		// Item 1 has only one page of comments, so the footer load toasts that there are no more;
		// with the server stopped, the header reload toasts the network failure and keeps the four
		// comments already shown.
		comments.onFooterRefresh(null);
		Backend.until(() -> "没有更多评论了".equals(ShadowToast.getTextOfLatestToast()));
		backend.server.stop();
		comments.onHeaderRefresh(null);
		Backend.until(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, comments.listItemBeans.size());
	}

	@Test
	public void replyFromTheMessageCentreQuotesTheComment() {
		String auth = UserInfoUtils.sUserInfo.getAuthCode();
		// Replying with 2 as the last id gives "3" and with 99 gives "2"; the accepted reply then
		// shows on the screen with the quote of 星星's comment appended.
		assertEquals("3", status(h -> XinWenUtils.huifu(1, auth, 1, 2, "我也是", h)));
		assertEquals("2", status(h -> XinWenUtils.huifu(1, auth, 1, 99, "我也是", h)));
		XWAllPingLunActivity comments = News.openComments(1);
		assertTrue(indexOf(comments, "我也是 //@星星:这周确实运气不错") >= 0);
	}
}
