/*
 * Robolectric tests for the topic detail screen against the rule's test backend, starting logged
 * out. Helpers open a topic by id and wait for its first comment page. Others build comment rows
 * from the list's wrapped adapter, simulate taps, drive the comment and top popup menus, and read
 * saved preference sets. Each test checks the screen's views, then asks the backend through
 * backend.page whether replies, likes, favourites and reports were stored, or checks that failed
 * actions were undone in the saved preferences.
 */
package com.galnovel.xiaozu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HuiFuBean;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.userinfo.OtherUserInfoActivity;
import com.galnovel.xiaozu.beans.JuBaoBean;
import com.galnovel.xiaozu.utils.XiaoZuUtils;
import com.galnovel.xiaozu.views.PingLunItemView;

/** A topic: its text and pictures, paged comments, replies, likes, favourite, report, share, copy, profiles. */
@RunWith(RobolectricTestRunner.class)
public class HuaTiDetailActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.loggedOut();
	}

	/** Opens a topic by id, as messages and slides do, and waits for its first page of comments. */
	private ActivityController<HuaTiDetailActivity> open(int id) {
		ActivityController<HuaTiDetailActivity> detail = Robolectric.buildActivity(HuaTiDetailActivity.class,
				new Intent().putExtra("onehuatiid", id)).setup();
		// && binds tighter than ||. The wait ends when comments are loaded and the loading tip has
		// left the layout, or as soon as any toast appears, which covers a topic that does not
		// exist.
		Backend.until(() -> detail.get().listItemBeans != null && detail.get().findViewById(R.id.huati_detail_pinglunload_tip) == null
				|| ShadowToast.getTextOfLatestToast() != null);
		return detail;
	}

	private String get(String page) {
		// Pages are read unsigned, and callers that need a user sign the query themselves, as
		// contains does.
		return backend.page("main_page=" + page);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(HuaTiDetailActivity detail, int id) {
		return text(detail.getWindow().getDecorView(), id);
	}

	private static PingLunItemView comment(HuaTiDetailActivity detail, int position) {
		ListView list = (ListView) detail.findViewById(R.id.huati_detail_listview);
		// The list has header views, so rows are built from the wrapped adapter, where position 0
		// is the first comment and not a header.
		return (PingLunItemView) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
	}

	private static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// A down event and an up event 50 ms later at (5,5) make a tap that goes through the
		// view's touch handling instead of performClick.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		Backend.until(() -> true);
	}

	private static int indexOf(HuaTiDetailActivity detail, String content) {
		for (int i = 0; i < detail.listItemBeans.size(); i++) {
			if (content.equals(detail.listItemBeans.get(i).getContent())) {
				return i;
			}
		}
		// Fails the test instead of returning -1, so a missing comment is reported by its text.
		throw new AssertionError("no comment " + content);
	}

	/** Touches a comment, which opens its menu, and picks an item of the menu. */
	private static void commentMenu(HuaTiDetailActivity detail, int position, int item) {
		PingLunItemView row = comment(detail, position);
		touch(row);
		// The menu is the popup the row holds, so its items are found in the popup's content view
		// and not in the activity.
		row.getPingLunPopWindow().getContentView().findViewById(item).performClick();
	}

	/** Opens the topic's top menu and picks an item. */
	private static void topMenu(HuaTiDetailActivity detail, int item) {
		detail.findViewById(R.id.public_menu_view).performClick();
		// The top menu is a popup window, taken as the latest one Robolectric recorded for the
		// application.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(item).performClick();
	}

	/** Lets requests that show nothing when answered come back. */
	private static boolean settle() {
		// Waits about 800 ms of wall time for replies that change no view, since there is nothing
		// to poll for. It always returns true.
		long end = System.currentTimeMillis() + 800;
		Backend.until(() -> System.currentTimeMillis() > end);
		return true;
	}

	private static HashSet<String> saved(String key) {
		return PublicUtils.getPreStringSet(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()), key);
	}

	@Test
	public void aTopicByIdShowsItsPicturesAndPagedComments() {
		HuaTiDetailActivity detail = open(1).get();
		assertEquals("今天的星空好美", text(detail, R.id.huati_title));
		assertEquals("星星", text(detail, R.id.detail_authorname));
		assertEquals("11回复", text(detail, R.id.detail_hottip));
		assertEquals("星座杂谈", text(detail, R.id.detail_fenzutip));
		assertEquals(10, detail.listItemBeans.size());
		assertEquals("真好看，在哪里拍的？", detail.listItemBeans.get(0).getContent());
		// The first row is labelled hot and shows its 2 likes, and the next is labelled latest, so
		// hot comments come ahead of the rest.
		assertEquals("热门评论", text(comment(detail, 0), R.id.pinglun_type));
		assertEquals("赞(2)", text(comment(detail, 0), R.id.pinglun_zantip));
		assertEquals("学到了", detail.listItemBeans.get(1).getContent());
		assertEquals("最新评论", text(comment(detail, 1), R.id.pinglun_type));

		// Topic 1 has 11 comments. The first page holds 10, one footer refresh brings the 11th,
		// and a further refresh only toasts that nothing is left.
		detail.onFooterRefresh(null);
		Backend.until(() -> detail.listItemBeans.size() == 11);
		detail.onFooterRefresh(null);
		Backend.until(() -> "没有更多评论了".equals(ShadowToast.getTextOfLatestToast()));

		GridView grid = (GridView) detail.findViewById(R.id.images_grid);
		assertEquals(2, grid.getAdapter().getCount());
		// Clicking the second picture opens the in-screen viewer. Back then closes only the viewer
		// and leaves the activity running.
		grid.performItemClick(null, 1, 1);
		View viewer = detail.findViewById(R.id.picviewerview);
		assertEquals(View.VISIBLE, viewer.getVisibility());
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, viewer.getVisibility());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void aTopicThatIsNotThereSaysSo() {
		HuaTiDetailActivity detail = open(99).get();
		Backend.until(() -> "这个话题不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
		// A missing topic leaves listItemBeans null, which open's wait tolerates through its toast
		// branch.
		assertEquals(null, detail.listItemBeans);
	}

	@Test
	public void repliesToTheTopicAndToACommentAreKeptAndRewarded() {
		Accounts.login("小明", "abc123");
		HuaTiDetailActivity detail = open(2).get();
		EditText box = (EditText) detail.findViewById(R.id.huati_detail_msg_edittext);
		box.setText("我也抽到过");
		detail.findViewById(R.id.huati_detail_send_msg).performClick();
		Backend.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new reply lands at index 1, after the hot comment at index 0, and is labelled
		// latest. The reward shows in the balance reaching 102.
		assertEquals(1, indexOf(detail, "我也抽到过"));
		assertEquals("最新评论", text(comment(detail, 1), R.id.pinglun_type));
		Backend.until(() -> UserInfoUtils.sUserInfo.getUserMoney() == 102);

		// Replying through a comment's menu quotes it: the sent text becomes the reply followed by
		// //@author:quoted text, and the backend stores it that way too.
		commentMenu(detail, indexOf(detail, "是好兆头"), R.id.huifu_item);
		box.setText("同意");
		detail.findViewById(R.id.huati_detail_send_msg).performClick();
		Backend.until(() -> detail.listItemBeans.size() == 4);
		assertEquals(1, indexOf(detail, "同意 //@星星:是好兆头"));
		String comments = get("talkv2_content&talk_id=2&page=1");
		assertTrue(comments.contains("<content>我也抽到过</content>"));
		assertTrue(comments.contains("<content>同意 //@星星:是好兆头</content><addtime>"));
		assertTrue(get("talkv2_info&talk_id=2").contains("<renum>4</renum>"));

		HuiFuBean[] reply = new HuiFuBean[1];
		// Calls the reply API directly, with the handler capturing the parsed reply. Its status is
		// compared as returned, and the topic's reply count still rises, to 5.
		XiaoZuUtils.huifu(1, UserInfoUtils.sUserInfo.getAuthCode(), 2, 0, 0, "消息里回复",
				new Handler(msg -> (reply[0] = (HuiFuBean) msg.obj) != null));
		Backend.until(() -> reply[0] != null);
		assertEquals("3", reply[0].getStatus());
		assertTrue(get("talkv2_info&talk_id=2").contains("<renum>5</renum>"));
	}

	@Test
	public void aCommentAndTheTopicAreLikedOnceAndNotByTheirAuthor() {
		Accounts.login("小明", "abc123");
		HuaTiDetailActivity detail = open(2).get();
		int star = indexOf(detail, "是好兆头");
		// The liked flag is set on the bean at once, and the backend's count for the comment is
		// polled until it shows 2.
		touch(comment(detail, star).findViewById(R.id.zan_layout));
		assertTrue(detail.listItemBeans.get(star).isLike);
		assertFalse(detail.listItemBeans.get(star).isAddZan());
		Backend.until(() -> get("talkv2_content&talk_id=2&page=1").contains("<like_it>2</like_it>"));
		// A second like through the menu is refused locally, and so is a like on the user's own
		// comment.
		commentMenu(detail, star, R.id.zan_item);
		assertEquals("你已经赞过这条评论", ShadowToast.getTextOfLatestToast());
		touch(comment(detail, indexOf(detail, "星星牌代表希望")).findViewById(R.id.zan_layout));
		assertEquals("不能赞自己的评论", ShadowToast.getTextOfLatestToast());

		// Liking the topic updates its count on screen at once. A second tap only toasts and
		// leaves the count at 1.
		detail.findViewById(R.id.huati_like).performClick();
		assertEquals("1", text(detail, R.id.huati_like_num));
		Backend.until(() -> get("talkv2_info&talk_id=2").contains("<like_it>1</like_it>"));
		detail.findViewById(R.id.huati_like).performClick();
		assertEquals("你已经赞过这个话题", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(detail, R.id.huati_like_num));
	}

	@Test
	public void theMenusFavouriteReportShareShowCopyAndOpenTheAuthor() {
		Accounts.login("小明", "abc123");
		ActivityController<HuaTiDetailActivity> controller = open(2);
		HuaTiDetailActivity detail = controller.get();
		topMenu(detail, R.id.shoucang_item);
		// isShouCanging stays true while the favourite request is out. Once it clears, the
		// backend's favourites list is checked, and a second pick removes the topic again.
		Backend.until(() -> !detail.huatiItem.isShouCanging());
		assertTrue(contains("user_favtalk", "<id>2</id>"));
		topMenu(detail, R.id.shoucang_item);
		Backend.until(() -> !detail.huatiItem.isShouCanging());
		assertFalse(contains("user_favtalk", "<id>2</id>"));

		topMenu(detail, R.id.jubao_item);
		assertEquals("已举报，谢谢", ShadowToast.getTextOfLatestToast());
		// Reporting toasts at once, and settle waits for the request. A direct second report of
		// the same content then gets status 4 back.
		settle();
		JuBaoBean[] again = new JuBaoBean[1];
		XiaoZuUtils.juBao(1, UserInfoUtils.sUserInfo.getAuthCode(), detail.huatiItem.getContentId(),
				new Handler(msg -> (again[0] = (JuBaoBean) msg.obj) != null));
		Backend.until(() -> again[0] != null);
		assertEquals("4", again[0].getStatus());

		topMenu(detail, R.id.fenxiang_item);
		AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
		// The share panel for the topic lists five entries, and a comment's menu opens a share
		// dialog as well.
		assertEquals(5, panel.getListView().getAdapter().getCount());
		panel.dismiss();
		int star = indexOf(detail, "是好兆头");
		commentMenu(detail, star, R.id.fenxiang_item);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		ShadowDialog.getLatestDialog().dismiss();

		commentMenu(detail, star, R.id.fuzhi_item);
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("是好兆头", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		commentMenu(detail, star, R.id.chakan_item);
		Dialog full = ShadowDialog.getLatestDialog();
		full.findViewById(com.galnovel.publicutils.R.id.pingluncheck_huifu).performClick();
		// Reply in the full-comment dialog puts that comment bean on the input box as its tag.
		assertEquals(detail.listItemBeans.get(star), ((EditText) detail.findViewById(R.id.huati_detail_msg_edittext)).getTag());

		detail.findViewById(R.id.author_imageview).performClick();
		Intent profile = shadowOf(detail).getNextStartedActivity();
		assertEquals(OtherUserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(2, profile.getIntExtra("currentid", 0));
		controller.pause().stop().destroy();
		// After the screen is destroyed, the reported content id is in the saved set
		// xiaozu_jubao_key1.
		assertTrue(saved("xiaozu_jubao_key1").contains(String.valueOf(detail.huatiItem.getContentId())));
	}

	private boolean contains(String page, String text) {
		// The MD5 of 1@authCode signs the request as user 1, the same signing Wishes.page uses.
		return get(page + "&user_id=1&auth_code=" + PublicUtils.stringToMD5("1@" + UserInfoUtils.sUserInfo.getAuthCode())
				+ "&page=1").contains(text);
	}

	@Test
	public void aFavouriteOrReportTheBackendDidNotTakeIsUndone() {
		Accounts.login("小明", "abc123");
		ActivityController<HuaTiDetailActivity> controller = open(2);
		HuaTiDetailActivity detail = controller.get();
		// With the server stopped, both requests fail. After the failure toast and a settle,
		// destroying the screen must leave neither the favourite nor the report saved.
		backend.server.stop();
		topMenu(detail, R.id.jubao_item);
		topMenu(detail, R.id.shoucang_item);
		Backend.until(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		settle();
		controller.pause().stop().destroy();
		assertFalse(saved("xiaozu_shoucang_key1").contains("2"));
		assertFalse(saved("xiaozu_jubao_key1").contains(String.valueOf(detail.huatiItem.getContentId())));
	}

	@Test
	public void theProfileAndTheMenusAskALoggedOutUserToLogIn() {
		HuaTiDetailActivity detail = open(2).get();
		// Logged out, opening the author's profile and liking the topic both start the login
		// screen instead.
		detail.findViewById(R.id.author_imageview).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.huati_like).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}
}
