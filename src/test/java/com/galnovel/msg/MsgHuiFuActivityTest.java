/*
 * Checks the reply screen and private messages. A reply screen is reached the way a user reaches
 * it: the inbox is opened, a message's row is acted on, and the started intent is built. Text is
 * typed and sent, and the answering toast is read. The result is checked in the receiver's backend
 * inbox, which is fetched with the auth code kept for that user in setUp.
 */
package com.galnovel.msg;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.userinfo.OtherUserInfoActivity;

/**
 * Replying to a message by its type (talk_reply, stalk_reply, xinwen_reply, user_sendmsg) and sending a private
 * message from a profile; what is sent reaches its receiver through user_msg.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgHuiFuActivityTest {
	@Rule
	public final Backend backend = new Backend();

	private String xiaohong;
	private String xingxing;

	@Before
	public void setUp() {
		Accounts.login("小红", "abc123");
		xiaohong = UserInfoUtils.sUserInfo.getAuthCode();
		Accounts.login("星星", "abc123");
		xingxing = UserInfoUtils.sUserInfo.getAuthCode();
		Accounts.login("小明", "abc123");
	}

	/** The reply screen the inbox opens for a message of 小明 (seed: 2 private, 3 topic, 4 joke, 5 news). */
	private static MsgHuiFuActivity replyTo(int id) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.until(() -> main.listView.listItemBeans.size() == 7);
		for (MsgItemBean item : main.listView.listItemBeans) {
			if (item.getId() == id) {
				// itemClick is given the bean directly, so the position argument 0 does not pick
				// the message.
				main.listView.itemClick(0, item);
			}
		}
		// The reply screen is built from the intent the inbox recorded, as the system would start
		// it.
		return Robolectric.buildActivity(MsgHuiFuActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** Types the text and sends it; the toast that answers. */
	private static String send(MsgHuiFuActivity reply, String text) {
		Accounts.type(reply, R.id.msg_huifu_edittext, text);
		// Reset so an earlier toast cannot end the wait below.
		ShadowToast.reset();
		reply.findViewById(R.id.action_button).performClick();
		// Any toast ends the wait, whether success or refusal, and its text is returned.
		Backend.until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void replyToATopicCommentReachesItsAuthor() throws Exception {
		MsgHuiFuActivity reply = replyTo(3);
		assertEquals("回复", ((TextView) reply.findViewById(R.id.top_title)).getText().toString());
		assertEquals("发送", ((Button) reply.findViewById(R.id.action_button)).getText().toString());
		assertEquals("回复成功", send(reply, "谢谢你"));
		assertTrue(reply.isFinishing());
		// The reply is posted under the topic, quoting the comment it answers after "//@" and its
		// author's name.
		assertTrue(backend.page("main_page=talkv2_content&talk_id=2&page=1").contains("谢谢你 //@星星:是好兆头"));
		// User 21 wrote the comment, so the reply lands in that user's inbox.
		String inbox = Inbox.page(21, xingxing, "user_msg");
		assertTrue(inbox, inbox.contains("<from_user_name>小明</from_user_name><user_id>21</user_id><talk_id>2</talk_id>"));
		assertTrue(inbox, inbox.contains("<content>谢谢你</content>") && inbox.contains("<c_content>是好兆头</c_content><talk_type>0</talk_type>"));
	}

	@Test
	public void jokeAndNewsRepliesReachTheCommentsAuthors() throws Exception {
		assertEquals("回复成功", send(replyTo(4), "确实机智"));
		String xiaohongs = Inbox.page(2, xiaohong, "user_msg");
		assertTrue(xiaohongs, xiaohongs.contains("<talk_id>1</talk_id><talk_list_id>8</talk_list_id><content>确实机智</content>"));
		assertTrue(xiaohongs, xiaohongs.contains("<c_content>爸爸好机智</c_content><talk_type>1</talk_type>"));

		assertEquals("回复成功", send(replyTo(5), "同感"));
		String xingxings = Inbox.page(21, xingxing, "user_msg");
		assertTrue(xingxings, xingxings.contains("<content>同感</content><addtime>"));
		assertTrue(xingxings, xingxings.contains("<c_content>这周确实运气不错</c_content><talk_type>11</talk_type>"));
	}

	@Test
	public void blankOrTooLongRepliesAreNotSent() throws Exception {
		MsgHuiFuActivity reply = replyTo(2);
		assertEquals("请输入内容", send(reply, "  "));
		// 501 characters are refused, while exactly 500 are sent below.
		assertEquals("内容不能超过500个字", send(reply, new String(new char[501]).replace('\0', '好')));
		// Refused input shows no progress dialog and keeps the screen open.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(reply.isFinishing());
		assertTrue(Inbox.page(21, xingxing, "user_msg").contains("<http-status>4</http-status>"));
	}

	@Test
	public void privateMessageFromAProfileComesBackToItsReceiver() throws Exception {
		OtherUserInfoActivity profile = Robolectric.buildActivity(OtherUserInfoActivity.class,
				new Intent().putExtra("currentid", 21)).setup().get();
		// the button is given its listener when the backend's profile is shown
		Backend.until(() -> "星星".equals(((TextView) profile.findViewById(com.galnovel.userinfo.R.id.username_textview)).getText().toString()));
		profile.findViewById(com.galnovel.userinfo.R.id.detail_msg).performClick();
		Backend.until(() -> true);
		// The profile starts the screen from the application context, so the intent is read from
		// the application's shadow.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MsgHuiFuActivity.class.getName(), started.getComponent().getClassName());
		MsgHuiFuActivity write = Robolectric.buildActivity(MsgHuiFuActivity.class, started).setup().get();
		assertEquals("发私信", ((TextView) write.findViewById(R.id.top_title)).getText().toString());
		// The private-message screen runs full screen.
		assertTrue((write.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		String longest = new String(new char[500]).replace('\0', '星');
		assertEquals("私信已发送", send(write, longest));
		assertTrue(write.isFinishing());

		// As the receiver, the inbox holds just this one message, of type 8, with all 500
		// characters intact.
		Accounts.login("星星", "abc123");
		MainActivity inbox = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.until(() -> inbox.listView.listItemBeans.size() == 1);
		MsgItemBean got = inbox.listView.listItemBeans.get(0);
		assertEquals("小明", got.getFromUserName());
		assertEquals(1, got.getFromUserId());
		assertEquals(8, got.getType());
		assertEquals(longest, got.getContent());
		// 星星 answers it: the answer quotes the message
		inbox.listView.itemClick(0, got);
		// Answering a private message also sends a private message, which quotes the original as
		// its c_content.
		assertEquals("私信已发送", send(Robolectric.buildActivity(MsgHuiFuActivity.class, shadowOf(inbox).getNextStartedActivity()).setup().get(), "收到"));
		Accounts.login("小明", "abc123");
		String answer = Inbox.page(1, UserInfoUtils.sUserInfo.getAuthCode(), "user_msg");
		assertTrue(answer, answer.contains("<from_user_name>星星</from_user_name>") && answer.contains("<content>收到</content>")
				&& answer.contains("<c_content>" + longest + "</c_content><talk_type>8</talk_type>"));
	}

	@Test
	public void refusedMessageStaysToTryAgain() {
		// The bean names a receiver id the backend refuses, so sending fails.
		MsgItemBean nobody = new MsgItemBean();
		nobody.isSendMsg = true;
		nobody.setFromUserId(999);
		nobody.setType(8);
		MsgHuiFuActivity write = Robolectric.buildActivity(MsgHuiFuActivity.class,
				new Intent().putExtra("item", nobody)).setup().get();
		assertEquals("发送失败", send(write, "你好"));
		assertFalse(write.isFinishing());
		// The progress dialog is dismissed after the failure, while the screen stays open for
		// another try.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
