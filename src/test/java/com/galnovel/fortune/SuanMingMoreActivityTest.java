/*
 * Checks that the calculator hub maps each list position to the right screen and "type" extra,
 * then runs the two-choice calculator for each of its types. result picks both choices on the
 * ChooserPanels, clears the old reading and any toast, presses begin, and waits until text or a
 * toast appears. general2 asserts that a hub position yields the expected type before opening it,
 * so a reordered hub fails there rather than inside a reading. Readings are compared with literal
 * texts, resource arrays, or patterns where part of them varies.
 */
package com.galnovel.fortune;

import static com.galnovel.fortune.Calculators.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

import com.galnovel.fortune.views.ChooserPanel;
import com.galnovel.host.Backend;
import com.galnovel.publicutils.PublicUtils;

/** The calculator hub, and each two-choice calculator (General2Activity) opened from it. */
@RunWith(RobolectricTestRunner.class)
public class SuanMingMoreActivityTest {
	@Before
	public void setUp() throws Exception {
		// Every test starts from Calculators.begin(). The database test below deletes a file, so
		// the tests must not depend on state left by one another.
		Calculators.begin();
	}

	@Test
	public void theHubOpensEachCalculator() {
		// The row index is the hub position, and each row holds the screen class and its "type"
		// extra. -1 is the default given to getIntExtra, so positions 0 to 2 start their screen
		// with no type at all. Position 7, for example, opens General1Activity with type 1.
		Object[][] expected = { { ZhiWenActivity.class, -1 }, { QiZhiActivity.class, -1 }, { FangGeActivity.class, -1 },
				{ General2Activity.class, 0 }, { General2Activity.class, 1 }, { General2Activity.class, 2 },
				{ General2Activity.class, 3 }, { General1Activity.class, 1 }, { General2Activity.class, 4 },
				{ General2Activity.class, 5 }, { General2Activity.class, 6 }, { General2Activity.class, 7 },
				{ General2Activity.class, 8 }, { General3Activity.class, 1 }, { General3Activity.class, 2 },
				{ General3Activity.class, 3 }, { General3Activity.class, 4 }, { General3Activity.class, 5 },
				{ General3Activity.class, 6 }, { General3Activity.class, 9 }, { General3Activity.class, 7 },
				{ General3Activity.class, 8 }, { General3Activity.class, 10 }, { General3Activity.class, 11 } };
		for (int i = 0; i < expected.length; i++) {
			Intent intent = Calculators.hub(i);
			assertEquals("item " + i, ((Class<?>) expected[i][0]).getName(), intent.getComponent().getClassName());
			assertEquals("item " + i, expected[i][1], intent.getIntExtra("type", -1));
		}
	}

	@Test
	public void templeLotsDrawALotOfTheChosenKind() {
		General2Activity lots = general2(3, 0);
		String guanyin = result(lots, 1, 1);
		// lookingAt anchors only the start, so the text after the title is not checked. Both
		// groups must be the same number, because the number appears twice.
		Matcher number = Pattern.compile("【签数】\n\t第(\\d+)签\n【签名】\n\t[上中下]签\n【标题】\n\t观音灵签第(\\d+)签").matcher(guanyin);
		assertTrue(guanyin, number.lookingAt());
		int drawn = Integer.parseInt(number.group(1));
		assertTrue(drawn >= 1 && drawn <= 99 && number.group(2).equals(number.group(1)));
		// "(?s)" lets ".*" cross line breaks. The first choice selects which set of lots is drawn:
		// 1, 2 and 3 give the three different titles checked here.
		assertTrue(result(lots, 2, 3).matches("(?s)【签数】\n第\\d+签\n【签名】\n黄大仙灵签\n.*【宫位】\n子宫\n.*"));
		assertTrue(result(lots, 3, 5).matches("(?s)【签名】\n吕祖灵签第\\d+签\n【内容】\n行善积德，自得天助。\n.*"));
	}

	@Test
	public void bodySignsComeFromTheListsOrByTheHourFoldedToTwelve() {
		General2Activity signs = general2(4, 1);
		// The first choice picks the list. A second choice of 4 reads entry 1 of R.array.erming,
		// and 24 reads entry 11 of R.array.yantiao.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.erming)[1], result(signs, 1, 4));
		assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.yantiao)[11], result(signs, 3, 24));
		// Hours above 12 fold back: 13 reads as 1 and 12 stays 12, so 24 lands on the twelfth
		// entry (index 11) above.
		assertEquals("【1点右面热】\n\n1点面热：有人想念你。\n", result(signs, 2, 13));
		assertEquals("【12点左心惊】\n\n12点心惊：凡事小心为上。\n", result(signs, 5, 12));
	}

	@Test
	public void nameStrokesReadTheSumWrappedAt102() {
		General2Activity strokes = general2(5, 2);
		// Sums beyond the table wrap. 60 and 50 read number 8, and 51 and 51 read number 1, while
		// 1 and 2 give the plain sum 3.
		assertTrue(result(strokes, 60, 50).startsWith("【你们的缘分】\n\t笔画数理8："));
		assertTrue(result(strokes, 1, 2).startsWith("【你们的缘分】\n\t笔画数理3："));
		assertTrue(result(strokes, 51, 51).startsWith("【你们的缘分】\n\t笔画数理1："));
	}

	@Test
	public void theBirthdayCodeIsReadByMonthAndTwoDigitDay() {
		General2Activity birthday = general2(6, 3);
		assertEquals("12月3日出生的你，热情开朗，善于交际。", result(birthday, 12, 3));
		assertEquals("1月12日出生的你，沉稳细心，做事踏实。", result(birthday, 1, 12));
		// The reading for month 8 and day 31 is the string resource shengri831 as it stands.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shengri831), result(birthday, 8, 31));
	}

	@Test
	public void theZodiacMatchReadsBothAnimals() {
		assertEquals("【你们的缘分】\n\t属鼠与属牛：\n\t性格互补。\n\t相处融洽。\n\t白头偕老。\n\t", result(general2(8, 4), 1, 2));
	}

	@Test
	public void theStarSignMatchReadsBothSigns() {
		// Only the index is left as any number. Sign choice 1 is 摩羯座 and 12 is 射手座, the same order
		// the blood type test and the remembered choices below rely on.
		assertTrue(result(general2(9, 5), 1, 12).matches("【你们的缘分指数】\n\\d+\n【你们的缘分宣言】\n摩羯座和射手座，一起看星星。"));
	}

	@Test
	public void theBloodTypeMatchReadsBothTypes() {
		// Blood type choice 1 is AB and 4 is O; choice 2 is A, as the next tests show.
		assertEquals("【你们的缘分主题】\n\tAB型配O型\n【你们的缘分宣言】\n\t彼此包容，感情稳定。", result(general2(10, 6), 1, 4));
	}

	@Test
	public void theStarSignDivinationIsReadByGender() {
		General2Activity divination = general2(11, 7);
		String[] women = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.nvzhanbo);
		String[] men = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.nanzhanbo);
		// The first choice is the sign (1 gives index 0, 12 gives index 11), and the second picks
		// the list: 2 reads R.array.nvzhanbo and 1 reads R.array.nanzhanbo.
		assertEquals(women[0], result(divination, 1, 2));
		assertEquals(men[11], result(divination, 12, 1));
	}

	@Test
	public void theSignByBloodTypeIsReadFromTheBloodTypesList() {
		General2Activity byBlood = general2(12, 8);
		// The first choice is the blood type and the second the sign, e.g. 2 and 12 give A with
		// 射手座.
		assertTrue(result(byBlood, 2, 12).startsWith("A型射手座："));
		assertTrue(result(byBlood, 1, 1).startsWith("AB型摩羯座："));
		assertTrue(result(byBlood, 4, 3).startsWith("O型双鱼座："));
	}

	@Test
	public void eachChoiceIsAskedForAndKeptPerCalculator() {
		General2Activity match = general2(9, 5);
		// Begin with nothing chosen toasts for the first missing choice, and then, once only the
		// second is missing, for that one.
		match.findViewById(R.id.begin).performClick();
		assertEquals("请选择你的星座", ShadowToast.getTextOfLatestToast());
		choose((ChooserPanel) match.findViewById(R.id.item1), 3);
		match.findViewById(R.id.begin).performClick();
		assertEquals("请选择Ta的星座", ShadowToast.getTextOfLatestToast());
		choose((ChooserPanel) match.findViewById(R.id.item2), 4);

		// Reopening the same type shows the earlier picks (3 is 双鱼座, 4 is 白羊座). Type 6 still shows
		// its own prompt, so choices are kept per type and not shared.
		General2Activity again = general2(9, 5);
		assertEquals("双鱼座", Calculators.text(again, R.id.item1));
		assertEquals("白羊座", Calculators.text(again, R.id.item2));
		assertEquals("你的血型", Calculators.text(general2(10, 6), R.id.item1));
	}

	@Test
	public void traditionalScriptTurnsTheTextsTraditional() {
		// PublicUtils.YUYAN is a static field, so the value reaches every screen opened after this
		// line.
		PublicUtils.YUYAN = 0;
		assertEquals("開始測評", Calculators.text(general2(3, 0), R.id.begin));
		assertTrue(result(general2(10, 6), 1, 4).endsWith("彼此包容，感情穩定。"));
	}

	@Test
	public void withoutTheDatabaseALookupToastsItsFailure() {
		File db = new File(com.galnovel.fortune.util.Utils.DATABASEFILENAME1);
		// The assertion also proves the database file existed before the lookup.
		assertTrue(db.delete());
		General2Activity match = general2(8, 4);
		// The text is captured first so the end of the test can show a failed lookup leaves it
		// unchanged.
		String before = Calculators.text(match, R.id.contenttextview);
		// The reset makes the wait below see only a toast raised by this press.
		ShadowToast.reset();
		choose((ChooserPanel) match.findViewById(R.id.item1), 1);
		choose((ChooserPanel) match.findViewById(R.id.item2), 1);
		match.findViewById(R.id.begin).performClick();
		Backend.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("配对失败，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Calculators.text(match, R.id.contenttextview));
	}

	private static General2Activity general2(int hubPosition, int type) {
		Intent intent = Calculators.hub(hubPosition);
		// Fails early when the hub position does not give the type the test means to exercise.
		assertEquals(type, intent.getIntExtra("type", -1));
		return Calculators.open(General2Activity.class, intent);
	}

	/** Makes both choices, starts, and returns the reading shown (without its trailing blank lines). */
	static String result(General2Activity calculator, int first, int second) {
		choose((ChooserPanel) calculator.findViewById(R.id.item1), first);
		choose((ChooserPanel) calculator.findViewById(R.id.item2), second);
		TextView content = (TextView) calculator.findViewById(R.id.contenttextview);
		// Without clearing, the previous reading would satisfy the wait below at once and be
		// returned again.
		content.setText("");
		ShadowToast.reset();
		calculator.findViewById(R.id.begin).performClick();
		// Either outcome ends the wait. After a toast, shown returns whatever text is there, which
		// is empty after the clearing.
		Backend.until(() -> content.length() > 0 || ShadowToast.getLatestToast() != null);
		return shown(calculator);
	}

	private static String shown(General2Activity calculator) {
		String text = Calculators.text(calculator, R.id.contenttextview);
		// Only one trailing copy of Utils.houzhuiStr is removed; a text without it is returned
		// whole.
		return text.endsWith(com.galnovel.fortune.util.Utils.houzhuiStr)
				? text.substring(0, text.length() - com.galnovel.fortune.util.Utils.houzhuiStr.length())
				: text;
	}
}
