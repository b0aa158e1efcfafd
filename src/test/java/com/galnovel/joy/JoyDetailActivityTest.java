/*
 * Robolectric tests for the single-joke screen against the backend the rule runs. open() goes
 * through JoyUtils.openOneJoy, as the app's callers do, and waits for the first page of comments.
 * The static helpers scroll comment rows into view, tap them, and pick items from the comment and
 * top popup menus. Assertions read both the screen's listItemBeans and the backend's JoyPages
 * data, so each action is checked where it is shown and where it is kept. setUp logs out so each
 * test picks its own account.
 */
package com.galnovel.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.joy.beans.PingLunItemBean;
import com.galnovel.joy.utils.JoyUtils;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HuiFuBean;
import com.galnovel.server.JoyPages;
import com.galnovel.userinfo.OtherUserInfoActivity;

/** One joke (JoyDetailActivity): its picture and paged comments, and commenting, liking, favouriting, reporting, sharing. */
@RunWith(RobolectricTestRunner.class)
public class JoyDetailActivityTest {
	/**
	 * data() and signInElsewhere reach the running server through this field.
	 */
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.loggedOut();
	}

	/** Opens a joke by id, as the messages, slides and web pages do, and waits for its first page of comments. */
	private ActivityController<JoyDetailActivity> opened;

	/**
	 * The controller is kept in opened so a test can take the screen through pause, stop and
	 * destroy; comments is the exact size the first page must reach, 0 for a joke with none.
	 */
	JoyDetailActivity open(int jokeId, int comments) {
		Intent started = openOneJoy(jokeId);
		opened = Robolectric.buildActivity(JoyDetailActivity.class, started).setup();
		JoyDetailActivity detail = opened.get();
		Backend.until(() -> detail.listItemBeans != null && detail.listItemBeans.size() == comments);
		return detail;
	}

	/** The screen JoyUtils.openOneJoy starts from a caller's screen. */
	static Intent openOneJoy(int jokeId) {
		// A bare Activity acts as the caller so the intent it starts can be read from its shadow.
		android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).create().get();
		JoyUtils.openOneJoy(caller, jokeId);
		return shadowOf(caller).getNextStartedActivity();
	}

	/** The row of comment i, scrolled into view. */
	static View row(JoyDetailActivity detail, int i) {
		ListView list = (ListView) detail.findViewById(R.id.joy_detail_listview);
		// Header rows come before the comments, so the position is offset by their count; the idle
		// lets the list lay out the new selection.
		list.setSelection(list.getHeaderViewsCount() + i);
		shadowOf(Looper.getMainLooper()).idle();
		// A ListView has children only for shown rows, so the child index is the position minus
		// the first visible position.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	/** A tap: down, then up. */
	static void up(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens comment i's menu and picks an item of it. */
	static void commentMenu(JoyDetailActivity detail, int i, int item) {
		View row = row(detail, i);
		// Only an up event is sent, straight to onTouchEvent, and the popup it opens is then read
		// from the application shadow.
		row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		latestPopup().getContentView().findViewById(item).performClick();
	}

	/** Opens the top menu and picks an item of it. */
	static void topMenu(JoyDetailActivity detail, int item) {
		detail.findViewById(R.id.public_menu_view).performClick();
		latestPopup().getContentView().findViewById(item).performClick();
	}

	static PopupWindow latestPopup() {
		// Both the comment menu and the top menu are read from here, as the last popup shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static JoyPages.Data data(Backend backend) {
		// The backend's store of jokes, comments, favourites and reports, which the tests read and
		// edit directly.
		return backend.server.store.joy;
	}

	static void send(JoyDetailActivity detail, String text) {
		EditText edit = (EditText) detail.findViewById(R.id.joy_detail_msg_edittext);
		// A reply begun from a comment leaves that comment as this field's tag (see the share
		// test), so the same send also carries replies.
		edit.requestFocus();
		edit.setText(text);
		detail.findViewById(R.id.joy_detail_send_msg).performClick();
	}

	@Test
	public void jokeByIdShowsItsPictureAndPagedComments() {
		// Joke 1, with five comments on its first page.
		JoyDetailActivity detail = open(1, 5);
		assertEquals("冷笑话", ((TextView) detail.findViewById(R.id.public_top_title)).getText().toString());
		assertEquals("小明问爸爸：为什么星星会眨眼？爸爸说：因为它们困了。",
				((TextView) detail.findViewById(R.id.joy_detail_content)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.like_layout).getVisibility());
		// Liked comments first, labelled hot; the first unliked one is labelled new.
		assertEquals("1,5,6,4,3,", ids(detail));
		// Type 0 is the hot label and 1 the new label, found at index 0 and index 2 of the order
		// 1,5,6,4,3.
		assertEquals(0, detail.listItemBeans.get(0).getItemType());
		assertEquals(1, detail.listItemBeans.get(2).getItemType());
		assertEquals("热门评论", ((TextView) row(detail, 0).findViewById(R.id.pinglun_type)).getText().toString());
		assertEquals("赞(3)", ((TextView) row(detail, 0).findViewById(R.id.pinglun_zantip)).getText().toString());
		assertEquals("打赏5星币", ((TextView) row(detail, 0).findViewById(R.id.reward_textview)).getText().toString());

		// The second page adds one comment (six in all); the third brings none and is toasted.
		detail.onFooterRefresh(null);
		Backend.until(() -> detail.listItemBeans.size() == 6);
		detail.onFooterRefresh(null);
		Backend.until(() -> "没有更多评论了".equals(ShadowToast.getTextOfLatestToast()));

		// The picture view sits in a shared publicutils layout, hence the other R class.
		View picture = detail.findViewById(R.id.joy_detail_image).findViewById(com.galnovel.publicutils.R.id.content_imageview);
		picture.performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.picviewerview).getVisibility());
		// Back while the viewer is showing hides it again.
		detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, detail.findViewById(R.id.picviewerview).getVisibility());
	}

	@Test
	public void unknownJokeAndAJokeWithoutCommentsAreTold() {
		// Joke 99 is unknown to the backend; the screen toasts this and never shows dialog 2, and
		// is then destroyed.
		Intent started = openOneJoy(99);
		ActivityController<JoyDetailActivity> missing = Robolectric.buildActivity(JoyDetailActivity.class, started).setup();
		Backend.until(() -> "这个笑话不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(missing.get()).getDialogById(2));
		missing.pause().stop().destroy();

		// Joke 2 exists but has no comments, so the load tip shows the empty text.
		JoyDetailActivity none = open(2, 0);
		Backend.until(() -> "还没有评论，快来抢沙发".equals(((TextView) none.findViewById(R.id.joy_detail_pinglunload_tip)).getText().toString()));
	}

	private static String ids(JoyDetailActivity detail) {
		StringBuilder ids = new StringBuilder();
		for (PingLunItemBean item : detail.listItemBeans) {
			ids.append(item.getId()).append(',');
		}
		return ids.toString();
	}

	@Test
	public void commentAndReplyAreKeptEchoedAndRewarded() {
		// This account is user 1 on the backend, as the kept comment's userId shows.
		Accounts.login("小明", "abc123");
		JoyDetailActivity detail = open(1, 5);
		send(detail, "笑死我了");
		Backend.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		JoyPages.Comment kept = data(backend).comments.lastEntry().getValue();
		assertEquals("笑死我了", kept.content);
		assertEquals(1, kept.userId);
		assertEquals(1, kept.jokeId);
		// The echo is inserted at index 2, after the two hot comments, as the first new one.
		PingLunItemBean echo = detail.listItemBeans.get(2);
		assertEquals("笑死我了", echo.getContent());
		assertEquals(1, echo.getItemType());
		assertEquals("http://" + backend.server.host() + "/", echo.getAuthorPic());
		// Commenting is rewarded: the user's money reaches 102.
		Backend.until(() -> UserInfoUtils.sUserInfo.getUserMoney() == 102);

		// A reply through comment 0's menu is kept and shown as the reply text, then //@ with that
		// comment's author and content.
		commentMenu(detail, 0, R.id.huifu_item);
		send(detail, "同意");
		Backend.until(() -> data(backend).comments.lastEntry().getValue().content.startsWith("同意"));
		assertEquals("同意 //@小红:哈哈，困了的星星", data(backend).comments.lastEntry().getValue().content);
		// Seven rows: the first five, the earlier comment and the reply.
		Backend.until(() -> detail.listItemBeans.size() == 7);
		assertEquals("同意 //@小红:哈哈，困了的星星", detail.listItemBeans.get(2).getContent());
	}

	@Test
	public void replyMustHoldTextOfAtMost500Characters() {
		Accounts.login("小明", "abc123");
		JoyDetailActivity detail = open(1, 5);
		// Blank text is refused at once with a toast.
		send(detail, "  ");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		StringBuilder tooLong = new StringBuilder();
		// 501 characters is one over the limit; dropping one leaves exactly 500, which is
		// accepted.
		for (int i = 0; i < 501; i++) {
			tooLong.append('哈');
		}
		send(detail, tooLong.toString());
		assertEquals("评论不能超过500个字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getDialogById(1));
		// Seven is the backend's starting count, unchanged by both refusals.
		assertEquals(7, data(backend).comments.size());
		send(detail, tooLong.substring(1));
		Backend.until(() -> data(backend).comments.size() == 8);
	}

	@Test
	public void sendingNeedsALogin() {
		JoyDetailActivity detail = open(1, 5);
		send(detail, "笑死我了");
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// Logged out, sending opens login and the backend still holds its seven comments.
		assertEquals(7, data(backend).comments.size());
	}

	@Test
	public void aCommentIsLikedOnceAndNotByItsAuthor() throws Exception {
		Accounts.login("小明", "abc123");
		JoyDetailActivity detail = open(1, 5);
		// Tapping comment 0's like area raises comment 1's likes from the 3 shown to 4.
		up(row(detail, 0).findViewById(R.id.zan_layout));
		Backend.until(() -> data(backend).comments.get(1).likes == 4);
		assertTrue(detail.listItemBeans.get(0).isLike);
		// A second like on the same comment is refused with a toast.
		commentMenu(detail, 0, R.id.zan_item);
		assertEquals("已经赞过了", ShadowToast.getTextOfLatestToast());
		// Row 1 is comment 5, whose likes go to 2.
		commentMenu(detail, 1, R.id.zan_item);
		Backend.until(() -> data(backend).comments.get(5).likes == 2);
		// The user's own comment becomes row 2, and liking it is refused.
		send(detail, "我的评论");
		Backend.until(() -> detail.listItemBeans.size() == 6);
		up(row(detail, 2).findViewById(R.id.zan_layout));
		assertEquals("不能赞自己的评论", ShadowToast.getTextOfLatestToast());

		// A like the backend refuses (the sign-in no longer holds) is taken back, so it can be tried again.
		JoyFragmentTest.signInElsewhere(backend, "小明");
		// After the own comment, row 3 is comment 6; its like is refused, so its likes stay 0.
		up(row(detail, 3).findViewById(R.id.zan_layout));
		Backend.until(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, data(backend).comments.get(6).likes);
		// Destroying the screen stores the liked ids under joy_zan_key plus user id 1: 1 and 5,
		// but not 6, whose like was taken back.
		opened.pause().stop().destroy();
		assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1", "5")), com.galnovel.publicutils.PublicUtils.getPreStringSet(
				android.preference.PreferenceManager.getDefaultSharedPreferences(detail), "joy_zan_key1"));
	}

	@Test
	public void favouriteIsKeptAndRolledBackWhenRefused() {
		Accounts.login("小明", "abc123");
		JoyDetailActivity detail = open(1, 5);
		// The backend keeps a favourite as user/joke, so "1/1" is user 1 and joke 1.
		topMenu(detail, R.id.shoucang_item);
		Backend.until(() -> data(backend).favourites.contains("1/1"));
		// isShouCanging stays true while the request runs, so the icon is checked only after it
		// clears.
		Backend.until(() -> !detail.joyItem.isShouCanging());
		assertEquals(R.drawable.joy_detail_yishoucang, favouriteIcon(detail));
		topMenu(detail, R.id.shoucang_item);
		Backend.until(() -> !data(backend).favourites.contains("1/1") && !detail.joyItem.isShouCanging());
		assertEquals(R.drawable.joy_detail_shoucang, favouriteIcon(detail));

		// With joke 1 gone from the backend the favourite is refused, and the icon rolls back to
		// unfavourited.
		data(backend).jokes.remove(1);
		topMenu(detail, R.id.shoucang_item);
		Backend.until(() -> !detail.joyItem.isShouCanging());
		assertFalse(data(backend).favourites.contains("1/1"));
		assertEquals(R.drawable.joy_detail_shoucang, favouriteIcon(detail));
	}

	private static int favouriteIcon(JoyDetailActivity detail) {
		detail.findViewById(R.id.public_menu_view).performClick();
		PopupWindow menu = latestPopup();
		// Opens the top menu only to read the resource the favourite icon was made from, then
		// dismisses it.
		int icon = shadowOf(menu.getContentView().findViewById(R.id.shoucang_imageview).getBackground()).getCreatedFromResId();
		menu.dismiss();
		return icon;
	}

	@Test
	public void jokeAndCommentAreReportedOnce() {
		Accounts.login("小明", "abc123");
		JoyDetailActivity detail = open(1, 5);
		// The thanks toast shows at once, before the backend has the report.
		topMenu(detail, R.id.jubao_item);
		assertEquals("举报成功，谢谢", ShadowToast.getTextOfLatestToast());
		Backend.until(() -> data(backend).reports.contains("1/1"));
		commentMenu(detail, 2, R.id.jubao_item);
		Backend.until(() -> data(backend).reports.contains("1/6"));
		// After clearing, the repeated joke report and comment 6 report add nothing even though
		// the toast still shows; comment 5 is new and becomes the only entry.
		data(backend).reports.clear();
		topMenu(detail, R.id.jubao_item);
		commentMenu(detail, 2, R.id.jubao_item);
		assertEquals("举报成功，谢谢", ShadowToast.getTextOfLatestToast());
		commentMenu(detail, 1, R.id.jubao_item);
		Backend.until(() -> data(backend).reports.contains("1/5"));
		assertEquals(1, data(backend).reports.size());
	}

	@Test
	public void shareCopyFullCommentAndProfile() {
		Accounts.login("小明", "abc123");
		JoyDetailActivity detail = open(1, 5);
		topMenu(detail, R.id.fenxiang_item);
		// The share dialog lists five choices.
		assertEquals(5, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		commentMenu(detail, 0, R.id.fenxiang_item);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		commentMenu(detail, 0, R.id.fuzhi_item);
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("哈哈，困了的星星", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		commentMenu(detail, 0, R.id.chakan_item);
		Dialog full = ShadowDialog.getLatestDialog();
		assertTrue(full.isShowing());
		full.findViewById(com.galnovel.publicutils.R.id.pingluncheck_huifu).performClick();
		assertFalse(full.isShowing());
		// The reply button of the full-comment dialog closes it and tags the edit field with that
		// comment as the reply target.
		assertEquals(detail.listItemBeans.get(0), detail.findViewById(R.id.joy_detail_msg_edittext).getTag());

		up(row(detail, 0).findViewById(R.id.pinglun_imageview));
		Intent profile = shadowOf(detail).getNextStartedActivity();
		assertEquals(OtherUserInfoActivity.class.getName(), profile.getComponent().getClassName());
		// Comment 0's author is user 2.
		assertEquals(2, profile.getIntExtra("currentid", 0));
	}

	@Test
	public void huifuRepliesForTheMessagesScreen() {
		Accounts.login("小明", "abc123");
		HuiFuBean[] reply = new HuiFuBean[1];
		// The Handler receives the outcome as a HuiFuBean in msg.obj; status "3" comes back for
		// the accepted reply and "1" for the stale auth code below.
		JoyUtils.huifu(1, UserInfoUtils.sUserInfo.getAuthCode(), 3, 7, "我也想", new android.os.Handler(Looper.getMainLooper(), msg -> {
			reply[0] = (HuiFuBean) msg.obj;
			return true;
		}));
		Backend.until(() -> reply[0] != null);
		assertEquals("3", reply[0].getStatus());
		assertEquals("我也想 //@小红:太阳下班了我也想下班", data(backend).comments.lastEntry().getValue().content);
		JoyUtils.huifu(1, "stale", 3, 7, "我也想", new android.os.Handler(Looper.getMainLooper(), msg -> {
			reply[0] = (HuiFuBean) msg.obj;
			return true;
		}));
		Backend.until(() -> "1".equals(reply[0].getStatus()));
	}
}
