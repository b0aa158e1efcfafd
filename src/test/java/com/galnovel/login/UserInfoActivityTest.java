/*
 * Robolectric tests of the own-profile screen and the screens it opens, run against the test
 * backend with user 1, 小明, logged in before each test through Accounts.login. A profile is opened
 * the way TestActivity opens it. Its list rows are built straight from the wrapped adapter and
 * found by their tip text. Edit screens are started from a row for result and returned through
 * Accounts.back. Server-side effects are checked by fetching the user_info page directly, and
 * checks that end in a toast wait for that exact text.
 */
package com.galnovel.login;

import static com.galnovel.login.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.imagefinder.FinderActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.piccutter.CutActivity;

/** The own profile: its rows, the edit screens it opens, the avatar and logout. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.login("小明", "abc123");
	}

	/** The profile as the app opens it: the login package's TestActivity, logged in, goes there. */
	private ActivityController<UserInfoActivity> openProfile() {
		// While logged in, TestActivity starts the profile; it is paused before the profile is
		// built from that intent.
		ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class).setup();
		Intent next = shadowOf(test.get()).getNextStartedActivity();
		test.pause();
		return Robolectric.buildActivity(UserInfoActivity.class, next).setup();
	}

	/** The row with this tip, made by the list's adapter as the list would. */
	private View row(Activity profile, int tip) {
		ListView list = (ListView) profile.findViewById(R.id.userinfo_listview);
		// The list carries a header, so its adapter is a HeaderViewListAdapter around the
		// UserInfoListAdapter.
		UserInfoListAdapter adapter = (UserInfoListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (profile.getString(tip).equals(((TextView) row.findViewById(R.id.item_tip)).getText().toString())) {
				return row;
			}
		}
		// When no row has that tip text, the test fails with the tip in the message.
		throw new AssertionError("no row " + profile.getString(tip));
	}

	private String content(Activity profile, int tip) {
		return ((TextView) row(profile, tip).findViewById(R.id.item_content)).getText().toString();
	}

	private <T extends Activity> ActivityController<T> openFromRow(ActivityController<UserInfoActivity> profile, int tip,
			Class<T> type, int requestCode, ShadowActivity.IntentForResult[] request) {
		// The request lands in request[0] so the caller can hand it to Accounts.back; the profile
		// is paused as it would be under the edit screen.
		row(profile.get(), tip).performClick();
		request[0] = shadowOf(profile.get()).getNextStartedActivityForResult();
		assertEquals(type.getName(), request[0].intent.getComponent().getClassName());
		assertEquals(requestCode, request[0].requestCode);
		profile.pause();
		return Robolectric.buildActivity(type, request[0].intent).setup();
	}

	private String userInfo(int id) throws Exception {
		// Reads the backend's user_info page for this id directly, bypassing the app, and returns
		// it as UTF-8 text so tests can look for its tags.
		try (InputStream in = new URL("http://" + backend.server.host() + "/?main_page=user_info&user_id=" + id).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void nicknameChangeComesBackToTheProfile() throws Exception {
		ActivityController<UserInfoActivity> profile = openProfile();
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		ActivityController<ModifyNiChengActivity> edit = openFromRow(profile, R.string.userinfo_nicheng_tip, ModifyNiChengActivity.class, 0, request);
		// Typed with a space; the profile, the record and the server all end up with "明明".
		type(edit.get(), R.id.nicheng_edittext, "明 明");
		edit.get().findViewById(R.id.modify_nicheng_button).performClick();
		Backend.until(edit.get()::isFinishing);
		Accounts.back(edit, profile, request[0]);
		assertEquals("明明", content(profile.get(), R.string.userinfo_nicheng_tip));
		assertEquals("明明", UserInfoUtils.sUserInfo.getName());
		assertTrue(userInfo(1).contains("<u_name>明明</u_name>"));
	}

	private void choose(Activity profile, int tip, int index) {
		row(profile, tip).performClick();
		// The row opens a menu dialog from the publicutils module; the item at index is built from
		// that dialog's adapter and clicked.
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(com.galnovel.publicutils.R.id.menu_listview);
		items.getAdapter().getView(index, null, items).performClick();
	}

	private void pickBirthday(UserInfoActivity profile, int year, int month, int day) {
		row(profile, R.string.userinfo_birthday_tip).performClick();
		// Month is zero-based as in Calendar, so a month of 4 means May.
		Dialog date = ShadowDialog.getLatestDialog();
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(year, month, day);
		date.findViewById(R.id.confirm).performClick();
	}

	@Test
	public void birthdayMustBeBeforeToday() {
		UserInfoActivity profile = openProfile().get();
		String unset = content(profile, R.string.userinfo_birthday_tip);
		Calendar day = Calendar.getInstance();
		// Today itself is rejected: the birthday row keeps whatever it showed before.
		pickBirthday(profile, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		assertEquals(unset, content(profile, R.string.userinfo_birthday_tip));
		// A date a week back is accepted.
		day.add(Calendar.DAY_OF_MONTH, -7);
		pickBirthday(profile, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// The row shows the month padded to two digits but the day unpadded: year 2000, month 4,
		// day 9 shows "2000-05-9".
		assertEquals(String.format("%d-%02d-%d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DAY_OF_MONTH)), content(profile, R.string.userinfo_birthday_tip));
	}

	@Test
	public void profileEditsAreSavedAndLogoutEndsTheSession() throws Exception {
		UserInfoActivity profile = openProfile().get();
		assertEquals("小明", content(profile, R.string.userinfo_nicheng_tip));
		assertEquals("30积分 · 1级", content(profile, R.string.userinfo_jifen_tip));
		assertEquals("未设置", content(profile, R.string.userinfo_xingzuo_tip));
		// Index 4 of the sign menu is "狮子座", checked below; the gender and blood-type picks are
		// checked after saving.
		choose(profile, R.string.userinfo_xingzuo_tip, 4);
		choose(profile, R.string.userinfo_xingbie_tip, 1);
		choose(profile, R.string.userinfo_xuexing_tip, 2);
		assertEquals("狮子座", content(profile, R.string.userinfo_xingzuo_tip));
		pickBirthday(profile, 2000, 4, 9);
		assertEquals("2000-05-9", content(profile, R.string.userinfo_birthday_tip));

		// After save, both the record's ids and the server's row carry the choices.
		profile.findViewById(R.id.userinfo_save_button).performClick();
		Backend.until(() -> "资料已保存".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, UserInfoUtils.sUserInfo.xingzuoId);
		assertEquals(1, UserInfoUtils.sUserInfo.xingbieId);
		assertEquals(2, UserInfoUtils.sUserInfo.xuexingId);
		assertEquals("2000-05-9", UserInfoUtils.sUserInfo.birthday);
		assertTrue(userInfo(1).contains("<xingzuoid>4</xingzuoid><birthday>2000-05-9</birthday><xingbieid>1</xingbieid><xuexingid>2</xuexingid>"));

		// Logout goes through a confirmation dialog, and its positive button performs it.
		profile.findViewById(R.id.action_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.until(profile::isFinishing);
		assertEquals("loginout", shadowOf(profile).getResultIntent().getStringExtra("tag"));
		assertFalse(UserInfoUtils.isLogined());
		assertFalse(UserInfoUtils.checkLogined(profile));
		// Logout clears the logged-in state but keeps the name in the in-memory record.
		assertEquals("小明", UserInfoUtils.sUserInfo.getName());
	}

	@Test
	public void passwordChangeIsTakenByTheNextLogin() {
		ActivityController<UserInfoActivity> profile = openProfile();
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		// Request code 1 here, against 0 for the nickname screen and 5 for the signature screen.
		ActivityController<ModifyPwdActivity> edit = openFromRow(profile, R.string.userinfo_pwd_tip, ModifyPwdActivity.class, 1, request);
		type(edit.get(), R.id.oldpwd_edittext, "abc123");
		type(edit.get(), R.id.newpwd_edittext, "xyz789");
		type(edit.get(), R.id.newpwdagain_edittext, "xyz789");
		edit.get().findViewById(R.id.modify_pwd_button).performClick();
		Backend.until(edit.get()::isFinishing);
		assertEquals("密码已修改", ShadowToast.getTextOfLatestToast());
		// Accounts.login asserts status "4", so this passes only if the new password is accepted.
		Accounts.login("小明", "xyz789");
	}

	@Test
	public void signatureChangeComesBackToTheProfile() {
		ActivityController<UserInfoActivity> profile = openProfile();
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		ActivityController<ModifyQianMingActivity> edit = openFromRow(profile, R.string.userinfo_qianming_tip, ModifyQianMingActivity.class, 5, request);
		View save = edit.get().findViewById(R.id.action_button);
		// Save stays disabled until a signature is typed.
		assertFalse(save.isEnabled());
		type(edit.get(), R.id.qianming, "好运常在");
		// The counter shows what is left of 100 characters: 4 typed leaves 96.
		assertEquals("96", ((TextView) edit.get().findViewById(R.id.numtip_textview)).getText().toString());
		save.performClick();
		Backend.until(edit.get()::isFinishing);
		Accounts.back(edit, profile, request[0]);
		assertEquals("好运常在", content(profile.get(), R.string.userinfo_qianming_tip));
		assertEquals("好运常在", UserInfoUtils.sUserInfo.qianming);
	}

	@Test
	public void avatarIsPickedCutUploadedAndShown() throws Exception {
		ActivityController<UserInfoActivity> profile = openProfile();
		ImageView face = (ImageView) profile.get().findViewById(R.id.userinfo_face_imageview);
		((View) face.getParent()).performClick();
		// Tapping the avatar's container starts CutActivity for result with request code 4.
		ShadowActivity.IntentForResult cut = shadowOf(profile.get()).getNextStartedActivityForResult();
		assertEquals(CutActivity.class.getName(), cut.intent.getComponent().getClassName());
		assertEquals(4, cut.requestCode);
		profile.pause();
		ActivityController<CutActivity> cutter = Robolectric.buildActivity(CutActivity.class, cut.intent).setup();

		ShadowActivity.IntentForResult finder = shadowOf(cutter.get()).getNextStartedActivityForResult();
		assertEquals(FinderActivity.class.getName(), finder.intent.getComponent().getClassName());
		// The cutter itself first starts FinderActivity to pick a picture, with finder_type 1.
		assertEquals(1, finder.intent.getIntExtra("finder_type", 0));
		// A 300 by 300 blue PNG in the cache directory is the picture the finder returns, passed
		// by path in the "data" extra.
		File picture = new File(cutter.get().getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(cutter.get()).receiveResult(finder.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture.getPath()));
		ImageView crop = (ImageView) cutter.get().findViewById(com.galnovel.piccutter.R.id.crop_imageView);
		// The test waits until the crop view shows the full 300-pixel bitmap.
		Backend.until(() -> ((BitmapDrawable) crop.getDrawable()).getBitmap().getWidth() == 300);
		cutter.get().findViewById(com.galnovel.piccutter.R.id.action_button).performClick();
		// The cutter finishes at once on its action button; the avatar toast comes on the profile
		// after the result arrives.
		assertTrue(cutter.get().isFinishing());
		Accounts.back(cutter, profile, cut);

		Backend.until(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
		String path = UserInfoUtils.sUserInfo.getFace();
		// The stored face path starts with the user id 1.
		assertTrue(path.startsWith("upload/face/1_"));
		try (InputStream in = new URL(UserInfoUtils.sUserInfo.getFaceUrl()).openStream()) {
			// The backend's copy is 200 pixels wide though the picked picture was 300, and the
			// profile then shows that same 200-pixel image with its no-face tip hidden.
			assertEquals(200, BitmapFactory.decodeStream(in).getWidth());
		}
		Backend.until(() -> profile.get().findViewById(R.id.userinfo_noface_tip).getVisibility() == View.GONE);
		assertEquals(200, ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth());
	}

	private static void submit(Activity edit, int button, String toast) {
		edit.findViewById(button).performClick();
		Backend.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		// Reset so that a later submit cannot match a toast of the same text left over from this
		// one.
		ShadowToast.reset();
	}

	@Test
	public void editScreensCheckTheirFieldsBeforeAsking() {
		ModifyNiChengActivity nicheng = Robolectric.buildActivity(ModifyNiChengActivity.class).setup().get();
		// Trimmed, " 明 " is one character, below the two required.
		type(nicheng, R.id.nicheng_edittext, " 明 ");
		submit(nicheng, R.id.modify_nicheng_button, "昵称至少2个字");
		ModifyPwdActivity pwd = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		// Each row is valid up to the field under test; "xy" is one short of the three-character
		// minimum.
		String[][] cases = { { "", "xyz", "xyz", "请输入原密码" }, { "abc123", "", "", "请输入新密码" }, { "abc123", "xy", "xy", "新密码至少3位" },
				{ "abc123", "xyz", "", "请再次输入新密码" }, { "abc123", "xyz", "xyw", "两次输入的新密码不一致" } };
		for (String[] c : cases) {
			type(pwd, R.id.oldpwd_edittext, c[0]);
			type(pwd, R.id.newpwd_edittext, c[1]);
			type(pwd, R.id.newpwdagain_edittext, c[2]);
			submit(pwd, R.id.modify_pwd_button, c[3]);
		}
		ModifyQianMingActivity qianming = Robolectric.buildActivity(ModifyQianMingActivity.class).setup().get();
		// 101 copies of one character, one over the limit, so the counter reads 100 - 101 = -1.
		type(qianming, R.id.qianming, new String(new char[101]).replace('\0', '好'));
		assertEquals("-1", ((TextView) qianming.findViewById(R.id.numtip_textview)).getText().toString());
		submit(qianming, R.id.action_button, "签名不能超过100个字");
		// None of the failed checks opened a dialog.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void refusedEditsAreToasted() {
		ModifyNiChengActivity nicheng = Robolectric.buildActivity(ModifyNiChengActivity.class).setup().get();
		// "小红" belongs to user 2, so the nickname is refused.
		type(nicheng, R.id.nicheng_edittext, "小红");
		submit(nicheng, R.id.modify_nicheng_button, "昵称已被使用");
		ModifyPwdActivity pwd = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		type(pwd, R.id.oldpwd_edittext, "wrong");
		type(pwd, R.id.newpwd_edittext, "xyz789");
		type(pwd, R.id.newpwdagain_edittext, "xyz789");
		submit(pwd, R.id.modify_pwd_button, "原密码不正确");
		// With the server stopped, the next submit ends in the network-failure toast and neither
		// screen finishes.
		backend.server.stop();
		type(nicheng, R.id.nicheng_edittext, "明明");
		submit(nicheng, R.id.modify_nicheng_button, "网络连接失败，请稍后再试");
		assertFalse(nicheng.isFinishing() || pwd.isFinishing());
		assertEquals("小明", UserInfoUtils.sUserInfo.getName());
	}

	@Test
	public void signedPagesTakeOnlyTheDigestOfTheCurrentToken() throws Exception {
		// The real token is kept so it can be put back after the forged one.
		String token = UserInfoUtils.sUserInfo.getAuthCode();
		ModifyNiChengActivity nicheng = Robolectric.buildActivity(ModifyNiChengActivity.class).setup().get();
		UserInfoUtils.sUserInfo.setAuthCode("forged");
		type(nicheng, R.id.nicheng_edittext, "明明");
		// A forged auth code is refused, and the name on the server is unchanged.
		submit(nicheng, R.id.modify_nicheng_button, "信息不完整，请重试");
		assertTrue(userInfo(1).contains("<u_name>小明</u_name>"));

		UserInfoUtils.sUserInfo.setAuthCode(token);
		UserInfoActivity profile = openProfile().get();
		profile.findViewById(R.id.action_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.until(profile::isFinishing);
		// Logout has run, so putting the old token back in the local record still gets the same
		// refusal.
		UserInfoUtils.sUserInfo.setAuthCode(token);
		submit(nicheng, R.id.modify_nicheng_button, "信息不完整，请重试");
		assertTrue(userInfo(1).contains("<u_name>小明</u_name>"));
	}

	@Test
	public void testScreenOpensTheLoginWhenLoggedOut() {
		// setUp logged in, so this test logs out first; TestActivity then opens the login screen
		// instead of the profile.
		Accounts.loggedOut();
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
	}
}
