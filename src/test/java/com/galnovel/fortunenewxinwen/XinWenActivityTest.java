/*
 * Covers the single news item screen against the Backend rule's server, starting each test logged
 * out. Items are opened by id through News, which waits until the top comments are settled. The
 * menu helpers find the overflow menu through the latest popup window and check each row's label,
 * so a toggled favourite shows up in the menu text. Replies go through the edit text and the send
 * button, and the reply dialog's state is read by id through the activity's shadow.
 */
package com.galnovel.fortunenewxinwen;

import static com.galnovel.fortunenewxinwen.News.started;
import static com.galnovel.fortunenewxinwen.News.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PicViewerActivity;
import com.galnovel.publicutils.views.PublicPicView;

/** A news item: its sections, picture, top comments, reply box, favourite and share. */
@RunWith(RobolectricTestRunner.class)
public class XinWenActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.loggedOut();
		News.baiduBanners();
	}

	private static ListView menu(XinWenActivity news) {
		news.findViewById(R.id.public_menu_view).performClick();
		// The menu is the application's latest popup, so this must follow the click that opened
		// it.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ListView) window.getContentView().findViewById(R.id.popmenu_listview);
	}

	private static View menuRow(XinWenActivity news, int row, String label) {
		ListView list = menu(news);
		// A fresh row from the adapter; checking its label keeps the index from silently pointing
		// at another entry.
		View view = list.getAdapter().getView(row, null, list);
		assertEquals(label, text(view, R.id.textview));
		return view;
	}

	private static void send(XinWenActivity news, String text) {
		((EditText) news.findViewById(R.id.msg_edittext)).setText(text);
		news.findViewById(R.id.send_msg).performClick();
	}

	@Test
	public void newsByIdShowsSectionsPictureAndTopComments() throws Exception {
		// as the app's Application (fortune package, not yet in the build) does
		Fresco.initialize(RuntimeEnvironment.getApplication());
		XinWenActivity news = News.openById(1);
		assertEquals("白羊座本周桃花运上升", text(news, R.id.public_top_title));
		ListView sections = (ListView) news.findViewById(R.id.detail_listview);
		// Item 1 has three sections; the second has no picture, so its picview is gone.
		assertEquals(3, sections.getAdapter().getCount());
		assertEquals("桃花运", text(sections.getChildAt(0), R.id.biaoti));
		assertEquals("周末适合和朋友出门走走。", text(sections.getChildAt(1), R.id.content));
		assertEquals(View.GONE, sections.getChildAt(1).findViewById(R.id.picview).getVisibility());
		// A long press on a section's content copies its title and content joined by a newline,
		// and toasts.
		sections.getChildAt(0).findViewById(R.id.content).performLongClick();
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		assertEquals("桃花运\n白羊座本周人缘很好，多参加聚会会有惊喜。", ((ClipboardManager) news.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());

		// The top comments fill item01 and item02: the first with the hot label and its like
		// count, the second as a reward of five coins without a label.
		View hot = news.findViewById(R.id.item01);
		assertEquals("热评", text(hot, R.id.pinglun_type));
		assertEquals("说得太准了！", text(hot, R.id.pinglun_content));
		assertEquals("赞(3)", text(hot, R.id.pinglun_zantip));
		assertEquals("打赏了5星币", text(news.findViewById(R.id.item02), R.id.reward_textview));
		assertEquals(View.GONE, news.findViewById(R.id.item02).findViewById(R.id.pinglun_type).getVisibility());
		assertEquals(View.VISIBLE, news.findViewById(R.id.more_pinglun).getVisibility());

		PublicPicView picture = (PublicPicView) sections.getChildAt(0).findViewById(R.id.picview);
		// The picture downloads in the background; getPath may throw until it has a path, which
		// counts as not ready, and the wait ends when the file exists.
		Backend.until(() -> {
			try {
				return Files.exists(Paths.get(picture.getPath()));
			} catch (RuntimeException notYet) {
				return false;
			}
		});
		// A click opens PicViewerActivity, whose picpath file is byte-identical to the server's
		// slide1.png.
		picture.performClick();
		Intent viewer = started(news);
		assertEquals(PicViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/pic/slide1.png")),
				Files.readAllBytes(Paths.get(viewer.getStringExtra("picpath"))));

		// Tapping a top comment opens all comments, with the item serialized under "item".
		hot.performClick();
		Intent all = started(news);
		assertEquals(XWAllPingLunActivity.class.getName(), all.getComponent().getClassName());
		assertEquals(1, ((XinWenItem) all.getSerializableExtra("item")).id);
	}

	@Test
	public void unknownIdIsToldAndNoCommentsAreAsked() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// The backend does not know id 99: the screen toasts that the item does not exist, keeps
		// item null, and never creates dialog 2.
		XinWenUtils.openOneXinWen(from, 99);
		XinWenActivity news = Robolectric.buildActivity(XinWenActivity.class, started(from)).setup().get();
		Backend.until(() -> "这条资讯不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, news.item);
		assertEquals(null, shadowOf(news).getDialogById(2));
	}

	@Test
	public void replyNeedsLoginIsCheckedAndIsKeptWithItsReward() {
		XinWenActivity news = News.openById(3);
		// Item 3 has no comments, so the tip asks for the first one; sending while logged out
		// starts LoginActivity instead.
		assertEquals("还没有评论，快来抢沙发吧", text(news, R.id.tip_textview));
		send(news, "好文章");
		assertEquals(LoginActivity.class.getName(), started(news).getComponent().getClassName());

		Accounts.login("星星", "abc123");
		// Once logged in, blank text and 501 characters are both rejected locally with a toast,
		// before any request.
		send(news, "  ");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		send(news, String.join("", Collections.nCopies(501, "字")));
		assertEquals("评论不能超过500个字", ShadowToast.getTextOfLatestToast());

		send(news, "好文章");
		// Dialog 1 stays up while the reply is sent and is gone once it succeeds. The comment then
		// fills item01 with the user's name and a 64-pixel-wide avatar, and the money rises to
		// 302.
		assertNotNull(shadowOf(news).getDialogById(1));
		Backend.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(news).getDialogById(1));
		assertEquals("好文章", text(news.findViewById(R.id.item01), R.id.pinglun_content));
		assertEquals("星星", text(news.findViewById(R.id.item01), R.id.pinglun_authorname));
		ImageView avatar = (ImageView) news.findViewById(R.id.item01).findViewById(R.id.pinglun_imageview);
		Backend.until(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 64);
		Backend.until(() -> UserInfoUtils.sUserInfo.getUserMoney() == 302);

		// Opening the item again loads the stored comment from the backend; with a single comment,
		// item02 is hidden.
		XinWenActivity again = News.openById(3);
		assertEquals("好文章", text(again.findViewById(R.id.item01), R.id.pinglun_content));
		assertEquals(View.GONE, again.findViewById(R.id.item02).getVisibility());
	}

	@Test
	public void replyRefusedOrLostIsToldAndClosesTheDialog() {
		Accounts.login("小明", "abc123");
		XinWenActivity news = News.openById(3);
		// With a stale auth code the backend refuses: a re-login toast, and dialog 1 dismissed; a
		// stopped server gives the network toast, also dismisses it, and keeps the empty-comments
		// tip.
		UserInfoUtils.sUserInfo.setAuthCode("stale");
		send(news, "好文章");
		Backend.until(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(news).getDialogById(1));

		backend.server.stop();
		send(news, "好文章");
		Backend.until(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(news).getDialogById(1));
		assertEquals("还没有评论，快来抢沙发吧", text(news, R.id.tip_textview));
	}

	@Test
	public void favouriteTogglesOnTheBackendAndShareOpensThePanel() {
		XinWenActivity news = News.openById(2);
		// Favouring while logged out starts LoginActivity.
		menuRow(news, 0, "收藏").performClick();
		assertEquals(LoginActivity.class.getName(), started(news).getComponent().getClassName());

		Accounts.login("小明", "abc123");
		menuRow(news, 0, "收藏").performClick();
		// isShouCanging stays true while a favourite request is pending; once it clears, the
		// backend lists item 2 and the menu row reads 取消收藏, which undoes it.
		Backend.until(() -> !news.item.isShouCanging);
		assertEquals(Arrays.asList(2), News.favourites());
		menuRow(news, 0, "取消收藏").performClick();
		Backend.until(() -> !news.item.isShouCanging);
		assertEquals(Arrays.asList(), News.favourites());
		menuRow(news, 0, "收藏");

		// Sharing opens an alert whose first entry is WEIXIN, and the screen keeps running.
		menuRow(news, 1, "分享").performClick();
		ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("WEIXIN", panel.getItems()[0].toString());
		assertFalse(news.isFinishing());

		// With the server gone the toggle fails, the pending flag still clears, and the row keeps
		// reading 收藏.
		backend.server.stop();
		menuRow(news, 0, "收藏").performClick();
		Backend.until(() -> !news.item.isShouCanging);
		menuRow(news, 0, "收藏");
	}
}
