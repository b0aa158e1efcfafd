/*
 * Robolectric tests of taking a test through TiBeginActivity and TiActivity, each test loaded in
 * full with Psy.test. The screen's question is read from content_layout: child 0 holds the
 * question text and child 1 a RadioGroup of options. Clicking an option moves on at once, so
 * answer() both picks and advances. progress() reads -1 while the bar is hidden, as on a result
 * page. The tests cover branching by option, score bands, the result's record on the backend,
 * saving, sharing and the preview.
 */
package com.galnovel.fortunepsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnovel.fortunepsy.beans.TiBean;
import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;

/** Taking a test: its intro, the questions as the options lead, the result page, and the preview of all questions. */
@RunWith(RobolectricTestRunner.class)
public class TiActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.loggedOut();
		PsyUtils.readHelpInfos(RuntimeEnvironment.getApplication());
	}

	private static TiActivity start(TiBean test, int style) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiActivity.class).putExtra("item", test).putExtra("style", style);
		return Robolectric.buildActivity(TiActivity.class, intent).setup().get();
	}

	private static LinearLayout content(Activity activity) {
		return (LinearLayout) activity.findViewById(R.id.content_layout);
	}

	/** The question shown, with its options. */
	private static String question(Activity activity) {
		// Joins the question and its option labels with '|', for example "question|option 1|option
		// 2", so one assertEquals checks the whole screen.
		StringBuilder text = new StringBuilder(((TextView) content(activity).getChildAt(0)).getText());
		RadioGroup options = (RadioGroup) content(activity).getChildAt(1);
		for (int i = 0; i < options.getChildCount(); i++) {
			text.append('|').append(((TextView) options.getChildAt(i)).getText());
		}
		return text.toString();
	}

	private static void answer(Activity activity, int option) {
		((RadioGroup) content(activity).getChildAt(1)).getChildAt(option).performClick();
	}

	private static int progress(Activity activity) {
		ProgressBar bar = (ProgressBar) activity.findViewById(R.id.jindu);
		// -1 for a hidden bar keeps a result page apart from the 0 shown after a restart.
		return bar.getVisibility() == View.VISIBLE ? bar.getProgress() : -1;
	}

	private static String result(Activity activity) {
		return ((TextView) activity.findViewById(R.id.result)).getText().toString();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.public_top_title)).getText().toString();
	}

	@Test
	public void aTestGoesFromItsIntroToTheResultWhichIsSavedAndShared() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiBeginActivity.class).putExtra("item", Psy.test(3)).putExtra("style", 0);
		TiBeginActivity intro = Robolectric.buildActivity(TiBeginActivity.class, intent).setup().get();
		assertEquals("性格色彩测试\n\n你的性格是什么颜色？", ((TextView) intro.findViewById(R.id.jianjie)).getText().toString());
		intro.findViewById(R.id.begin).performClick();
		// Begin finishes the intro as it starts TiActivity.
		assertTrue(intro.isFinishing());
		TiActivity test = Psy.next(intro, TiActivity.class).get();

		assertEquals("性格色彩测试", title(test));
		assertEquals("周末你更想？|出门聚会|在家看书", question(test));
		// "在家看书" leads to question 3, past question 2.
		answer(test, 1);
		assertEquals("看书时你更喜欢？|小说|历史", question(test));
		// 33 is one question done out of test 3's three, as 100 / 3 in integer arithmetic.
		assertEquals(33, progress(test));
		answer(test, 1);
		assertEquals("绿色性格：沉稳理性，喜欢思考。", result(test));
		assertEquals("测试结果", title(test));
		assertEquals(-1, progress(test));
		// The result reaches the backend asynchronously, so the psy_list page for test 3 is polled
		// until its answer record shows a daan_choosenum of 1; the lambda cannot throw a checked
		// exception, so a failed read is rethrown as an AssertionError.
		Backend.until(() -> {
			try {
				return Psy.page(backend, "psy_list&style=-2&bianhao=3").contains("<daan_id>34</daan_id><daan_tiid>3</daan_tiid>"
						+ "<daan_daanorder>4</daan_daanorder><daan_maxfen>0</daan_maxfen><daan_neirong_s>绿色性格：沉稳理性，喜欢思考。</daan_neirong_s><daan_choosenum>1</daan_choosenum>");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		Button save = (Button) test.findViewById(R.id.save);
		save.performClick();
		// The button's label changes once saved, and a second click only shows a toast.
		assertEquals("已保存", save.getText().toString());
		List<TiBean> saved = DataHelper.getSavedTis(test, 0, 20, 1);
		assertEquals(1, saved.size());
		assertEquals(3, saved.get(0).tiId);
		assertEquals(1, saved.get(0).type);
		String file = PsyUtils.readCeShi(test, saved.get(0));
		// The file records the path taken, with √ on each chosen option, and leaves out the
		// question that was skipped.
		assertTrue(file, file.contains("测试编号：3") && file.contains("√2. 在家看书") && file.contains("  1. 小说\n√2. 历史")
				&& file.contains("绿色性格") && !file.contains("聚会上"));
		save.performClick();
		assertEquals("这次测试已经保存过了", ShadowToast.getTextOfLatestToast());

		test.findViewById(R.id.share).performClick();
		AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("WEIXIN", panel.getListView().getAdapter().getItem(0).toString());
	}

	@Test
	public void theOtherOptionLeadsToTheSecondQuestionAndRestartGoesBackToTheFirst() {
		TiActivity test = start(Psy.test(3), 0);
		answer(test, 0);
		assertEquals("聚会上你通常是？|主角|听众", question(test));
		answer(test, 1);
		assertEquals("黄色性格：随和友善，善于倾听。", result(test));

		// Begin on the result page restarts at question 1, with progress back to 0 and the test's
		// title back.
		test.findViewById(R.id.begin).performClick();
		assertEquals("周末你更想？|出门聚会|在家看书", question(test));
		assertEquals(0, progress(test));
		assertEquals("性格色彩测试", title(test));
		// The title bar's back closes the test.
		test.findViewById(R.id.public_back_imagebutton).performClick();
		assertTrue(test.isFinishing());
	}

	@Test
	public void aScoreTestPicksTheFirstBandThatHoldsTheScore() {
		TiActivity test = start(Psy.test(1), 0);
		// Test 1 scores 4 of 4 for the first options and 1 for the second ones; the third run
		// repeats the first to show that a restart resets the score instead of adding to it.
		answer(test, 0);
		answer(test, 0);
		assertEquals("满分4分，你的得分是4分\n\n你的恋爱温度很高，热情似火。", result(test));

		test.findViewById(R.id.begin).performClick();
		answer(test, 1);
		answer(test, 1);
		assertEquals("满分4分，你的得分是1分\n\n你的恋爱温度偏冷，是慢热型。", result(test));

		test.findViewById(R.id.begin).performClick();
		answer(test, 0);
		answer(test, 0);
		assertEquals("满分4分，你的得分是4分\n\n你的恋爱温度很高，热情似火。", result(test));
	}

	@Test
	public void aScoreNoBandHoldsIsReportedOnce() {
		TiBean broken = Psy.test(4);
		// daans.remove(2) returns the removed band, which daanList.remove then drops too, so one
		// score falls in no band.
		broken.daanList.remove(broken.daans.remove(2));
		TiActivity test = start(broken, 0);
		answer(test, 0);
		// With no band the content is cleared, and the feedback list holds exactly one entry with
		// the test number and the scores, so the failure is sent once.
		assertEquals(0, content(test).getChildCount());
		Backend.until(() -> !backend.server.store.feedback.isEmpty());
		assertEquals(List.of("tiid:4>>>zongFen:2>>>fenShu:2>>>xxBean.daanOrder:-1>>>currentItem.daanOrder:0>>>"), backend.server.store.feedback);
	}

	@Test
	public void thePreviewListsEveryQuestionWithItsOptions() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiBeginActivity.class).putExtra("item", Psy.test(3)).putExtra("style", 0);
		TiBeginActivity intro = Robolectric.buildActivity(TiBeginActivity.class, intent).setup().get();
		// Menu row 1 of the intro starts the preview in TiActivity.
		Psy.menu(intro, 1);
		TiActivity preview = Psy.next(intro, TiActivity.class).get();
		assertEquals("预览测试题", title(preview));
		String text = ((TextView) content(preview).getChildAt(0)).getText().toString();
		// The preview opens with the title, the number, the count of questions and results, and
		// the intro.
		assertTrue(text, text.contains("性格色彩测试\n\n测试编号：3\n\n共3道题，4种结果\n\n你的性格是什么颜色？"));
		assertTrue(text, text.contains("周末你更想？\n1. 出门聚会\n2. 在家看书") && text.contains("聚会上你通常是？\n1. 主角\n2. 听众")
				&& text.contains("看书时你更喜欢？\n1. 小说\n2. 历史"));
		// Result texts are left out of the preview.
		assertFalse(text.contains("红色性格"));
	}
}
