/*
 * Drives three questionnaire activities that share one layout. A menu list opens an introduction
 * page, a guide page or the question list, and a submit button shows a result list. The enneagram
 * counts ticked statements per type. The temperament test scores four groups from five-option
 * answers after a confirm dialog. The fingerprint test picks one of 32 texts from a two-way choice
 * on each of five fingers. The enneagram and temperament tests also rebuild the activity to show
 * that answers are kept across instances.
 */
package com.galnovel.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

/** The enneagram (JiuXingActivity), temperament (QiZhiActivity) and fingerprint (ZhiWenActivity) tests. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnairesTest {
	@Before
	public void setUp() throws Exception {
		Calculators.begin();
	}

	@Test
	public void theEnneagramShowsTheTypeTickedMost() {
		JiuXingActivity test = Robolectric.buildActivity(JiuXingActivity.class).setup().get();
		// Menu rows 1 and 2 open the info pages; each must show the first text of its array and go
		// back to the menu on back.
		page(test, 1, R.id.rumeng_layout, R.id.rumenglist, R.array.rumengneirongs);
		page(test, 2, R.id.zhidao_layout, R.id.zhidaolist, R.array.zhidaoneirongs);
		row(test, R.id.mululist, 0).performClick();
		assertEquals(View.VISIBLE, test.findViewById(R.id.ceshilayout).getVisibility());
		// Row 1 shows statement 2, so statements are numbered from 1 while rows start at 0.
		assertEquals("2.我不想成为一个喜欢批评的人，但很难做到。", label(row(test, R.id.ceshilist, 1), R.id.textview));
		// With these three rows ticked, the result must be the first text of rengge1.
		tick(test, 1, 13, 5);
		assertTrue(((CheckBox) row(test, R.id.ceshilist, 13).findViewById(R.id.checkbox)).isChecked());
		test.findViewById(R.id.tijiaotextview).performClick();
		assertEquals(View.VISIBLE, test.findViewById(R.id.jieguo_layout).getVisibility());
		assertEquals("测试结果", label(row(test, R.id.jieguolist, 0), R.id.textview_title));
		assertEquals(test.getResources().getStringArray(R.array.rengge1)[0], label(row(test, R.id.jieguolist, 0), R.id.textview_content));
	}

	@Test
	public void theEnneagramKeepsTheLowestTypeOnATieAndAsksForATick() {
		ActivityController<JiuXingActivity> controller = Robolectric.buildActivity(JiuXingActivity.class).setup();
		JiuXingActivity test = controller.get();
		// Submitting with nothing ticked only shows a toast.
		test.findViewById(R.id.tijiaotextview).performClick();
		assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
		// These taps are expected to leave a tie that the lower type, rengge5, wins. The taps
		// after them move the result to rengge2.
		tick(test, 0, 11, 2, 18, 1);
		tick(test, 1);
		assertEquals(test.getResources().getStringArray(R.array.rengge5)[0], result(test));
		tick(test, 5, 7, 0);
		assertEquals(test.getResources().getStringArray(R.array.rengge2)[0], result(test));
		// The first instance is destroyed and a new one built. Row 5 is still ticked and the
		// result is unchanged, so the ticks outlive the activity.
		controller.pause().stop().destroy();

		JiuXingActivity again = Robolectric.buildActivity(JiuXingActivity.class).setup().get();
		assertTrue(((CheckBox) row(again, R.id.ceshilist, 5).findViewById(R.id.checkbox)).isChecked());
		assertEquals(again.getResources().getStringArray(R.array.rengge2)[0], result(again));
		// Reset clears every tick, so the next submit shows the toast again.
		again.findViewById(R.id.chongzhitextview).performClick();
		again.findViewById(R.id.tijiaotextview).performClick();
		assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTemperamentTestScoresEachGroup() {
		QiZhiActivity test = Calculators.open(QiZhiActivity.class, Calculators.hub(1));
		page(test, 1, R.id.rumeng_layout, R.id.rumenglist, R.array.qizhi_rumeng);
		page(test, 2, R.id.leixing_layout, R.id.leixinglist, R.array.qizhi_leixing);
		row(test, R.id.mululist, 0).performClick();
		assertEquals(View.VISIBLE, test.findViewById(R.id.ceshilayout).getVisibility());
		// answer takes question numbers from 1, and for this activity subtracts one to get the
		// row.
		answer(test, 1, R.id.item01RadioButton);
		answer(test, 6, R.id.item01RadioButton);
		answer(test, 4, R.id.item05RadioButton);
		answer(test, 2, R.id.item02RadioButton);
		answer(test, 3, R.id.item04RadioButton);
		answer(test, 60, R.id.item03RadioButton);
		// Submit opens a confirm dialog, and its tijiao button shows the results.
		test.findViewById(R.id.tijiaotextview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tijiao).performClick();
		assertEquals(View.VISIBLE, test.findViewById(R.id.jieguo_layout).getVisibility());
		// The first result row lists all four group scores. The third row's title names the
		// winning type, and its content is that type's text.
		assertEquals("胆汁质得分：3分;多血质得分：-2分;黏液质得分：2分;抑郁质得分：-1分", label(row(test, R.id.jieguolist, 0), R.id.textview_content));
		assertEquals(test.getString(R.string.panding_fangfa), label(row(test, R.id.jieguolist, 1), R.id.textview_content));
		assertEquals("多血质", label(row(test, R.id.jieguolist, 2), R.id.textview_title));
		assertEquals(test.getResources().getStringArray(R.array.qizhi_leixing)[0], label(row(test, R.id.jieguolist, 2), R.id.textview_content));
	}

	@Test
	public void theTemperamentAnswersAreAskedForReplacedAndKept() {
		ActivityController<QiZhiActivity> controller = Robolectric.buildActivity(QiZhiActivity.class).setup();
		QiZhiActivity test = controller.get();
		test.findViewById(R.id.tijiaotextview).performClick();
		// Submitting with questions left unanswered only shows a toast.
		assertEquals("还有题目没有回答", ShadowToast.getTextOfLatestToast());
		answer(test, 5, R.id.item01RadioButton);
		// The second option for question 5 replaces the first.
		answer(test, 5, R.id.item05RadioButton);
		test.findViewById(R.id.tijiaotextview).performClick();
		// notijiao closes the dialog without showing results.
		ShadowDialog.getLatestDialog().findViewById(R.id.notijiao).performClick();
		assertEquals(View.GONE, test.findViewById(R.id.jieguo_layout).getVisibility());
		controller.pause().stop().destroy();

		QiZhiActivity again = Robolectric.buildActivity(QiZhiActivity.class).setup().get();
		// Row 4 is question 5, and its fifth option is still checked in the new instance.
		assertTrue(((android.widget.RadioButton) row(again, R.id.ceshilist, 4).findViewById(R.id.item05RadioButton)).isChecked());
		again.findViewById(R.id.tijiaotextview).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tijiao).performClick();
		// Question 5 with option 5 is the only answer, and it gives −2 to one group and 0 to the
		// others.
		assertEquals("胆汁质得分：0分;多血质得分：0分;黏液质得分：0分;抑郁质得分：-2分", label(row(again, R.id.jieguolist, 0), R.id.textview_content));
	}

	@Test
	public void theFingerprintReadingFollowsTheFiveFingers() {
		ZhiWenActivity test = Calculators.open(ZhiWenActivity.class, Calculators.hub(0));
		page(test, 1, R.id.rumeng_layout, R.id.rumenglist, R.array.zhiwen_rumeng);
		row(test, R.id.mululist, 0).performClick();
		assertEquals(View.VISIBLE, test.findViewById(R.id.ceshilayout).getVisibility());
		String[] readings = test.getResources().getStringArray(R.array.zhiwen_daan);
		// Option 2 counts as a 1 bit, with the first finger as the highest bit. So 1,2,1,1,2 is
		// binary 01001 = 9, all 1s give 0, all 2s give 31, and 2,1,1,1,1 gives 10000 = 16.
		assertEquals(readings[9], fingerprint(test, 1, 2, 1, 1, 2));
		assertEquals(readings[0], fingerprint(test, 1, 1, 1, 1, 1));
		assertEquals(readings[31], fingerprint(test, 2, 2, 2, 2, 2));
		assertEquals(readings[16], fingerprint(test, 2, 1, 1, 1, 1));
	}

	@Test
	public void theFingerprintAsksForEveryFinger() {
		ZhiWenActivity test = Calculators.open(ZhiWenActivity.class, Calculators.hub(0));
		// Only fingers 1 to 4 are answered, so submit shows a toast and the result stays hidden.
		for (int finger = 1; finger <= 4; finger++) {
			answer(test, finger + 1, R.id.item01RadioButton);
		}
		test.findViewById(R.id.tijiaotextview).performClick();
		assertEquals("请选择每根手指的指纹", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, test.findViewById(R.id.jieguo_layout).getVisibility());
	}

	/** A menu row opens a page that shows its texts, and back returns to the menu. */
	private static void page(Activity test, int menuRow, int layout, int list, int texts) {
		row(test, R.id.mululist, menuRow).performClick();
		assertEquals(View.VISIBLE, test.findViewById(layout).getVisibility());
		assertEquals(View.GONE, test.findViewById(R.id.mulu_layout).getVisibility());
		assertEquals(test.getResources().getStringArray(texts)[0], label(row(test, list, 0), R.id.textview_content));
		// Back is consumed rather than closing the activity.
		assertTrue(test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, test.findViewById(R.id.mulu_layout).getVisibility());
	}

	private static View row(Activity activity, int list, int position) {
		ListView rows = (ListView) activity.findViewById(list);
		return rows.getAdapter().getView(position, null, rows);
	}

	private static String label(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void tick(JiuXingActivity test, int... statements) {
		for (int statement : statements) {
			row(test, R.id.ceshilist, statement).performClick();
		}
	}

	private static String result(JiuXingActivity test) {
		test.findViewById(R.id.tijiaotextview).performClick();
		return label(row(test, R.id.jieguolist, 0), R.id.textview_content);
	}

	/** Taps an option of a question (numbered from 1; the fingerprint list has a header row first). */
	private static void answer(Activity test, int position, int option) {
		// In QiZhiActivity question 1 sits at row 0. The other lists have a header at row 0, so
		// there the question number is the row.
		row(test, R.id.ceshilist, position - (test instanceof QiZhiActivity ? 1 : 0)).findViewById(option).performClick();
	}

	private static String fingerprint(ZhiWenActivity test, int... options) {
		for (int finger = 0; finger < options.length; finger++) {
			// A 1 picks the first radio button, and any other value picks the second.
			answer(test, finger + 1, options[finger] == 1 ? R.id.item01RadioButton : R.id.item02RadioButton);
		}
		test.findViewById(R.id.tijiaotextview).performClick();
		return label(row(test, R.id.jieguolist, 0), R.id.textview_content);
	}
}
