/*
 * Tests General3Activity, whose "type" extra picks the topic. Type 0 fetches a zodiac fortune from
 * the Backend rule's server, hub items 13 to 23 read star-sign texts from string arrays, and type
 * 12 reads career notes. Each reading is made by choosing an item in the ChooserPanel and clicking
 * begin, then waiting for text or a toast. The houzhuiStr suffix is cut off before comparing.
 */
package com.galnovel.fortune;

import static com.galnovel.fortune.Calculators.choose;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.TextView;

import com.galnovel.fortune.util.Utils;
import com.galnovel.fortune.views.ChooserPanel;
import com.galnovel.host.Backend;

/** One choice and its reading: the zodiac fortune from the backend, the star-sign topics, the career notes. */
@RunWith(RobolectricTestRunner.class)
public class General3ActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() throws Exception {
		Calculators.begin();
	}

	@Test
	public void theZodiacFortuneOfTheChosenAnimalComesFromTheBackend() {
		General3Activity fortune = general3(0);
		assertEquals("生肖运势", Calculators.text(fortune, R.id.top_title));
		// Choice 2 gives the second animal and 12 the last, so choices are numbered from 1.
		assertEquals("属牛：踏实努力，收获在望。", result(fortune, 2));
		assertEquals("属猪：小有偏财，好运连连。", result(fortune, 12));
	}

	@Test
	public void withoutTheBackendTheZodiacFortuneToastsItsFailure() {
		// The server is stopped before the activity opens, so the fetch fails; the content stays
		// empty and a retry toast appears.
		backend.server.stop();
		General3Activity fortune = general3(0);
		assertEquals("", result(fortune, 1));
		assertEquals("获取生肖运势失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachStarSignTopicOfTheHubReadsTheChosenSign() {
		// Each row pairs a hub item with its title string and its text array. Choice 1 must give
		// index 0 and choice 12 index 11, the twelve signs in order.
		int[][] topics = { { 13, R.string.xingzuo_zhishang, R.array.xingzuo_zhishang },
				{ 14, R.string.xingzuo_qingshang, R.array.xingzuo_qingshang }, { 15, R.string.xingzuo_mingren, R.array.xingzuo_mingren },
				{ 16, R.string.xingzuo_yangsheng, R.array.xingzuo_yangsheng }, { 17, R.string.xingzuo_zhichang, R.array.xingzuo_zhichang },
				{ 18, R.string.xingzuo_jijie, R.array.xingzuo_jijie }, { 19, R.string.xingzuo_chengbai, R.array.xingzuo_chengbai },
				{ 20, R.string.xingzuo_guaiyi, R.array.xingzuo_guaiyi }, { 21, R.string.xingzuo_xingge, R.array.xingzuo_xingge },
				{ 22, R.string.xingzuo_poxi, R.array.xingzuo_poxi }, { 23, R.string.xingzuo_maya, R.array.xingzuo_maya } };
		for (int[] topic : topics) {
			General3Activity reading = Calculators.open(General3Activity.class, Calculators.hub(topic[0]));
			assertEquals(reading.getString(topic[1]), Calculators.text(reading, R.id.top_title));
			String[] texts = reading.getResources().getStringArray(topic[2]);
			assertEquals(texts[0], result(reading, 1));
			assertEquals(texts[11], result(reading, 12));
		}
	}

	@Test
	public void theCareerNotesAreReadFromTheTableBySign() {
		General3Activity career = general3(12);
		assertEquals("星座事业", Calculators.text(career, R.id.top_title));
		// Choice 2 is named inside the heading, and the note text follows on the next line.
		assertEquals("【你的水瓶座的事业需要注意的地方】\n\t水瓶座做事认真，注意劳逸结合，多与同事沟通。\n", result(career, 2));
	}

	@Test
	public void nothingChosenAsksForAChoice() {
		// With nothing chosen, begin only shows a toast, and the toast text differs between type 0
		// and type 5.
		general3(0).findViewById(R.id.begin).performClick();
		assertEquals("请选择你的生肖", ShadowToast.getTextOfLatestToast());
		general3(5).findViewById(R.id.begin).performClick();
		assertEquals("请选择星座", ShadowToast.getTextOfLatestToast());
	}

	private static General3Activity general3(int type) {
		return Calculators.open(General3Activity.class, new Intent().putExtra("type", type));
	}

	private static String result(General3Activity calculator, int choice) {
		choose((ChooserPanel) calculator.findViewById(R.id.item1), choice);
		TextView content = (TextView) calculator.findViewById(R.id.contenttextview);
		// Cleared first so the wait below ends only on this click's own output.
		content.setText("");
		ShadowToast.reset();
		calculator.findViewById(R.id.begin).performClick();
		Backend.until(() -> content.length() > 0 || ShadowToast.getLatestToast() != null);
		String text = content.getText().toString();
		return text.endsWith(Utils.houzhuiStr) ? text.substring(0, text.length() - Utils.houzhuiStr.length()) : text;
	}
}
