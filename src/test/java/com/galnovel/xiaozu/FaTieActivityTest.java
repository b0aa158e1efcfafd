/*
 * Robolectric tests for posting a topic against the rule's test backend, with a user logged in
 * before each test. The first test walks the whole path. The tab starts the post screen for a
 * result, and the draft survives leaving and reopening that screen. A group is chosen, the upload
 * finishes the screen, and the tab handles the result by showing the new topic and a new coin
 * balance. The second test feeds titles and contents the screen refuses, then sends a post that
 * the backend refuses because of a stale auth code.
 */
package com.galnovel.xiaozu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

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
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.imagefinder.FinderActivity;
import com.galnovel.imagefinder.FinderActivityTest;
import com.galnovel.imagefinder.views.ImagePickerView;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.xiaozu.beans.FenZuItemBean;
import com.galnovel.xiaozu.utils.XiaoZuUtils;
import com.galnovel.xiaozu.views.HuaTiListView;

/** Posting a topic with pictures: the draft, the group, the checks, the upload and what the tab does with it. */
@RunWith(RobolectricTestRunner.class)
public class FaTieActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.login("小明", "abc123");
	}

	/**
	 * Reads a backend page unsigned, straight from the test server's host, as UTF-8.
	 */
	private String get(String page) throws Exception {
		try (InputStream in = new URL("http://" + backend.server.host() + "/" + page).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Sets both fields through their views, so the activity's own checks read exactly these
	 * strings.
	 */
	private static void type(Activity activity, String title, String content) {
		((EditText) activity.findViewById(R.id.huati_title)).setText(title);
		((EditText) activity.findViewById(R.id.huati_content)).setText(content);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aTopicWithPicturesIsPostedToTheChosenGroupAfterItsDraftWasKept() throws Exception {
		ActivityController<TestActivity> tab = Robolectric.buildActivity(TestActivity.class).setup();
		tab.get().findViewById(R.id.fenzu_layout).performClick();
		// Groups are fetched asynchronously into the static XiaoZuUtils.sFenZuItems. The test
		// waits for all three before opening the post screen, whose title then shows a group name.
		Backend.until(() -> XiaoZuUtils.sFenZuItems.size() == 3);
		tab.get().findViewById(R.id.fatie_layout).performClick();
		ShadowActivity.IntentForResult post = shadowOf(tab.get()).getNextStartedActivityForResult();
		assertEquals(FaTieActivity.class.getName(), post.intent.getComponent().getClassName());
		// The tab is paused while the post screen is in front and resumed later, when it is handed
		// the result.
		tab.pause();

		ActivityController<FaTieActivity> first = Robolectric.buildActivity(FaTieActivity.class, post.intent).setup();
		FaTieActivity faTie = first.get();
		assertEquals("星座杂谈", text(faTie, R.id.top_title));
		type(faTie, "夜空里的猎户座", "昨晚拍到的");
		faTie.findViewById(com.galnovel.imagefinder.R.id.finder_picker_add).performClick();
		ShadowActivity.IntentForResult finder = shadowOf(faTie).getNextStartedActivityForResult();
		assertEquals(FinderActivity.class.getName(), finder.intent.getComponent().getClassName());
		assertEquals(0, finder.intent.getIntExtra("finder_type", -1));
		// Writes pictures to device storage and returns their paths, which the finder's result
		// hands back to the post screen.
		ArrayList<String> pictures = FinderActivityTest.putPictures("DCIM/Camera", 2, 64, 48);
		shadowOf(faTie).receiveResult(finder.intent, Activity.RESULT_OK, new Intent().putExtra("data", pictures));
		// Back with unsent text finishes the screen, and the draft is kept for the next opening.
		faTie.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(faTie.isFinishing());
		first.pause().stop().destroy();

		// Reopening with the same intent shows a restore dialog, and its positive button brings
		// back both the title and the picked pictures.
		faTie = Robolectric.buildActivity(FaTieActivity.class, post.intent).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("夜空里的猎户座", text(faTie, R.id.huati_title));
		assertEquals(pictures, ((ImagePickerView) faTie.findViewById(R.id.images_picker_layout)).getItems());

		faTie.findViewById(R.id.choose_fenzu_view).performClick();
		ListView groups = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.choose_listview);
		// Row 1 of the chooser dialog is the second group, so the title switches to it and the
		// post goes to class 11, as the backend query below confirms.
		groups.getAdapter().getView(1, null, groups).performClick();
		assertEquals("塔罗牌", text(faTie, R.id.top_title));
		assertEquals("塔罗牌", text(faTie, R.id.choose_fenzu_textview));

		faTie.findViewById(R.id.action_button).performClick();
		FaTieActivity posting = faTie;
		// The upload runs in the background, and the screen finishes itself when it succeeds.
		Backend.until(posting::isFinishing);
		assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
		Intent result = shadowOf(faTie).getResultIntent();
		assertEquals("5", result.getStringExtra("result"));
		int talkId = result.getIntExtra("talkid", 0);
		// The new topic gets id 13, the next id after the twelve topics the backend starts with.
		assertEquals(13, talkId);
		String group = get("?main_page=talkv2_list&class_id=11&page=1");
		assertTrue(group.contains("<id>13</id><user_id>1</user_id><title>夜空里的猎户座</title>"));
		// Pictures are stored as upload/talk/<id>_<n>.jpg in pick order, and reading the second
		// one back confirms the image data itself arrived.
		assertTrue(group.contains("<pic_list>upload/talk/13_1.jpg,upload/talk/13_2.jpg</pic_list>"));
		try (InputStream in = new URL("http://" + backend.server.host() + "/upload/talk/13_2.jpg").openStream()) {
			assertEquals(64, ImageIO.read(in).getWidth());
		}

		// Hands the post screen's result code and intent to the paused tab. After resuming, the
		// tab shows topic 13 first in its latest page, and the balance reaches 105.
		shadowOf(tab.get()).receiveResult(post.intent, shadowOf(faTie).getResultCode(), result);
		tab.resume();
		List<HuaTiListView> pages = XiaoZuFragmentTest.pages(tab.get().getWindow().getDecorView(), R.id.quanbu_viewpager, HuaTiListView.class);
		HuaTiListView latest = pages.get(0);
		Backend.until(() -> !latest.listItemBeans.isEmpty() && latest.listItemBeans.get(0).getId() == 13);
		Backend.until(() -> UserInfoUtils.sUserInfo.getUserMoney() == 105);

		// A successful post leaves the saved draft title empty rather than absent.
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(faTie).getString("titleKey", null));
	}

	@Test
	public void titleAndContentAreCheckedAndARefusedPostCanBeSentAgain() {
		FenZuItemBean group = new FenZuItemBean();
		group.setId(11);
		group.setTitle("塔罗牌");
		// Opening with a group already in the intent hides the group chooser.
		FaTieActivity faTie = Robolectric.buildActivity(FaTieActivity.class, new Intent().putExtra("item", group)).setup().get();
		assertEquals(View.GONE, faTie.findViewById(R.id.choose_fenzu_view).getVisibility());
		// Each case is a title, a content and the expected toast: an empty title, a 3-char title,
		// a 51-char title, empty content, and 1001 chars of content.
		String[][] cases = { { "", "好", "请输入标题" }, { "三个字", "好", "标题至少4个字" },
				{ new String(new char[51]).replace('\0', '星'), "好", "标题不能超过50个字" }, { "四个字了", "", "请输入内容" },
				{ "四个字了", new String(new char[1001]).replace('\0', '星'), "内容不能超过1000个字" } };
		for (String[] c : cases) {
			type(faTie, c[0], c[1]);
			faTie.findViewById(R.id.action_button).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// A refusal must leave canSubmit true so the user can send again.
			assertTrue(faTie.canSubmit);
		}

		// The 1000-char content is exactly at the limit, so the local checks pass and the request
		// goes out. The stale auth code makes the backend refuse it. canSubmit is false while the
		// request is out and turns true again on the refusal, and the screen stays open.
		UserInfoUtils.sUserInfo.setAuthCode("stale");
		type(faTie, "四个字了", new String(new char[1000]).replace('\0', '星'));
		faTie.findViewById(R.id.action_button).performClick();
		assertFalse(faTie.canSubmit);
		Backend.until(() -> faTie.canSubmit);
		assertFalse(faTie.isFinishing());
	}
}
