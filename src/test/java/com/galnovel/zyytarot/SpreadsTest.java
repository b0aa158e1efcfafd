/*
 * Checks the spread lists. The love reading type lists two spreads, and choosing one starts the
 * game with that spread's folder and file. The home screen's catalogue lists all four spreads with
 * a category prefix. A spread's detail screen shows, in a dialog, what a tapped position means.
 * setUp sets the static card count and spread folder, so each test starts from the same values.
 */
package com.galnovel.zyytarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.zyytarot.beans.CardBean;
import com.galnovel.zyytarot.beans.InfoBeanItem;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

@RunWith(RobolectricTestRunner.class)
public class SpreadsTest {
	@Before
	public void setUp() {
		// 22 cards, with spread data read from the "matrix" folder.
		Utils.sCardCount = 22;
		Utils.sMatrixName = "matrix";
	}

	/**
	 * A row is read as title|tip from a freshly built row view.
	 */
	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.info_title)).getText() + "|" + ((TextView) row.findViewById(R.id.info_tip)).getText();
	}

	@Test
	public void listsTheSpreadsOfAReadingTypeAndStartsTheChosenOne() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TartorListActivity.class)
				.putExtra("tartortypekey", 1).putExtra("cardtypekey", "Original Rider");
		TartorListActivity list = Robolectric.buildActivity(TartorListActivity.class, intent).setup().get();
		assertEquals("爱情占卜", ((TextView) list.findViewById(R.id.tarot_top_title)).getText().toString());
		ListView rows = (ListView) list.findViewById(R.id.tartor_listview);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("圣三角牌阵|用三张牌看一段感情的过去、现在和未来。", row(rows, 0));
		assertTrue(row(rows, 1).startsWith("恋人金字塔牌阵|"));

		// Row 1 is the second spread. Its intent carries folder love, file 2.tm and zhanbutypekey
		// "0", the same value start() in TarotGameActivityTest uses for spreads read from files.
		rows.getAdapter().getView(1, null, rows).performClick();
		Intent game = shadowOf(list).getNextStartedActivity();
		assertEquals(TarotGameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("love", game.getStringExtra("matrixnamekey"));
		assertEquals("2.tm", game.getStringExtra("filenamekey"));
		assertEquals("0", game.getStringExtra("zhanbutypekey"));
	}

	@Test
	public void theCatalogueListsEverySpreadAndItsDetailTellsEachPosition() {
		TartorMainActivity home = Robolectric.buildActivity(TartorMainActivity.class).setup().get();
		home.findViewById(R.id.tarot_matrix_item).performClick();
		// The click switches page; idling runs the posted work before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) home.findViewById(R.id.tartor_matrix_listview);
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals("[爱情牌阵]圣三角牌阵|用三张牌看一段感情的过去、现在和未来。", row(rows, 0));
		assertTrue(row(rows, 1).startsWith("[爱情牌阵]恋人金字塔牌阵|"));
		assertTrue(row(rows, 2).startsWith("[事业牌阵]二选一牌阵|"));
		assertTrue(row(rows, 3).startsWith("[综合牌阵]时间之流牌阵|"));

		// Row 3 is the fourth spread, the one whose detail is opened.
		rows.getAdapter().getView(3, null, rows).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(TarotMatrixDetailActivity.class.getName(), open.getComponent().getClassName());
		TarotMatrixDetailActivity detail = Robolectric.buildActivity(TarotMatrixDetailActivity.class, open).setup().get();
		// Three seconds let the scene lay out the cards.
		Scenes.run(3);
		// Card 3 is the fourth position, labelled "4".
		CardBean advice = detail.divineBean.getCards().get(3);
		assertEquals("4", advice.getCardSprite().getCardBiaoti().getText().toString());
		Scenes.tap(detail, advice.getCardSprite());
		ListView info = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.tarot_info_list);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < info.getAdapter().getCount(); i++) {
			InfoBeanItem item = (InfoBeanItem) info.getAdapter().getItem(i);
			shown.append(item.getTitle()).append('=').append(item.getContent()).append('\n');
		}
		// The dialog gives the position as "4 (共4张)", meaning position 4 of 4 cards, then the
		// position's name and meaning.
		assertEquals("位置=4 (共4张)\n名称=建议\n寓意=给你的建议\n", shown.toString());
	}
}
