/*
 * Opens OtherUserInfoActivity for the user id passed in the "currentid" extra. The profile comes
 * from the backend, is saved to a file per user, and is shown from that file when the server is
 * gone. The wish and message buttons send a broadcast with action com.galnovel.broadcasthelper, a
 * type and the user id. Each test starts logged out.
 */
package com.galnovel.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;

/** Another user's profile (user_info), its cache and its wish and message buttons. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserInfoActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.loggedOut();
	}

	private OtherUserInfoActivity open(int userId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserInfoActivity.class).putExtra("currentid", userId);
		return Robolectric.buildActivity(OtherUserInfoActivity.class, intent).setup().get();
	}

	private static String text(OtherUserInfoActivity other, int id) {
		return ((TextView) other.findViewById(id)).getText().toString();
	}

	/**
	 * Joins each list row's item_content text with a '|' after it, so the whole profile compares
	 * as one string. getView with a null convert view builds each row anew.
	 */
	private static String rows(OtherUserInfoActivity other) {
		ListView list = (ListView) other.findViewById(R.id.userinfo_listview);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_content)).getText()).append('|');
		}
		return rows.toString();
	}

	/**
	 * The newest broadcast is the last one in the shadow application's list; an empty list throws.
	 */
	private static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void profileShowsAndItsButtonsSendTheHelperBroadcast() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		Intent started = shadowOf(test).getNextStartedActivity();
		// The test screen opens user 21's profile.
		assertEquals(21, started.getIntExtra("currentid", 0));
		OtherUserInfoActivity other = Robolectric.buildActivity(OtherUserInfoActivity.class, started).setup().get();
		Backend.until(() -> "星星".equals(text(other, R.id.username_textview)));
		// The rows are, in order: name, points and level, sign, birthday, gender, blood type and
		// signature.
		assertEquals("星星|120积分 · 3级|天蝎座|1990-08-1|女|O型|相信星星的指引|", rows(other));
		assertEquals("给她送祝福", text(other, R.id.detail_wish));
		// The face image turns visible only after its own load, later than the text, so it is
		// waited for separately.
		Backend.until(() -> other.findViewById(R.id.face_imageview).getVisibility() == View.VISIBLE);

		other.findViewById(R.id.detail_wish).performClick();
		assertEquals("com.galnovel.broadcasthelper", lastBroadcast().getAction());
		assertEquals("userwish", lastBroadcast().getStringExtra("type"));
		assertEquals(21, lastBroadcast().getIntExtra("userid", 0));
		other.findViewById(R.id.detail_msg).performClick();
		assertEquals("usermsg", lastBroadcast().getStringExtra("type"));
		assertEquals(21, lastBroadcast().getIntExtra("userid", 0));
	}

	@Test
	public void cachedProfileShowsWithoutTheServerAndOwnHasNoMessageButton() {
		// Logged in as 星星, which is user 21 itself, so this is the user's own profile: the message
		// button and its divider are gone.
		Accounts.login("星星", "abc123");
		OtherUserInfoActivity first = open(21);
		Backend.until(() -> "星星".equals(text(first, R.id.username_textview)));
		assertTrue(new File(InfoUtils.getSaveFileName(first, 21)).exists());
		assertEquals(View.GONE, first.findViewById(R.id.detail_msg).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.line_view).getVisibility());

		// With the server stopped, the second screen shows the name at once, read without until,
		// so it comes from the cached file. The failed refresh is then toasted.
		backend.server.stop();
		OtherUserInfoActivity again = open(21);
		assertEquals("星星", text(again, R.id.username_textview));
		Backend.until(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void unknownUserIsToasted() {
		OtherUserInfoActivity other = open(999);
		Backend.until(() -> "没有这个用户".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the screen holds no managed dialog with id 1.
		assertEquals(null, shadowOf(other).getDialogById(1));
	}
}
