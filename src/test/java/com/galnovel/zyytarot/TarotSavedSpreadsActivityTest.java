/*
 * Covers the saved-readings screen, starting from a file with two records, a spread and a daily
 * card, each preceded by the record marker. The list loads in the background, so each test waits
 * with Backend.until before reading it. One test reopens each kind of record. The other deletes
 * one record in edit mode, clears the rest, and checks the file after each step.
 */
package com.galnovel.zyytarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.beans.CardBean;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

@RunWith(RobolectricTestRunner.class)
public class TarotSavedSpreadsActivityTest {
	/**
	 * Spread record: type 1, spread 2, save time, 22 cards, then four position#card#orientation@
	 * entries.
	 */
	private static final String GAME = "1\u25bd2\u25bd2026-12-01 10:00:00\u25bd22\u25bd1#5#1@2#7#0@3#9#1@4#11#1@";
	/**
	 * Daily record with the same layout as the one DailyCardTest saves: type 2, draw day, save
	 * time, 78, card 3, orientation 0, picture c3.
	 */
	private static final String DAILY = "2\u25bd2026-12-02\u25bd2026-12-02 09:30:00\u25bd78\u25bd3\u25bd0\u25bdc3";
	private File file;

	@Before
	public void setUp() throws Exception {
		Utils.sMatrixName = "matrix";
		PublicUtils.PIC_DIR = PublicUtils.getFilePath(RuntimeEnvironment.getApplication(), "pic");
		file = new File(PublicUtils.PIC_DIR, "spreadsaved.pt");
		// GAME is written before DAILY, yet the list shows DAILY first, as the newest reading.
		Files.write(file.toPath(), ("\u25b3" + GAME + "\u25b3" + DAILY).getBytes(StandardCharsets.UTF_8));
	}

	private static String row(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.info_title)).getText().toString();
	}

	private static void menu(TarotSavedSpreadsActivity saved, int item) {
		saved.findViewById(R.id.tarot_menu_tip).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(item).performClick();
	}

	private String kept() throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void listsTheSavedReadingsNewestFirstAndReopensASpread() {
		TarotSavedSpreadsActivity saved = Robolectric.buildActivity(TarotSavedSpreadsActivity.class).setup().get();
		ListView list = (ListView) saved.findViewById(R.id.tartor_savedspreads_listview);
		Backend.until(() -> list.getAdapter().getCount() == 2);
		// The daily row shows the deck count in brackets.
		assertEquals("1. 每日一牌(78)", row(list, 0));
		assertEquals("2. 恋人金字塔牌阵", row(list, 1));

		list.getAdapter().getView(1, null, list).performClick();
		Intent reopen = shadowOf(saved).getNextStartedActivity();
		// Reopening a spread starts TarotMatrixDetailActivity with matrixtypekey 1.
		assertEquals(1, reopen.getIntExtra("matrixtypekey", 0));
		TarotMatrixDetailActivity detail = Robolectric.buildActivity(TarotMatrixDetailActivity.class, reopen).setup().get();
		Scenes.run(3);
		assertEquals(android.view.View.GONE, detail.findViewById(R.id.loadingview).getVisibility());
		// Position 1 is the entry 2#7#0: card 7 with orientation 0, so it opens turned 180
		// degrees.
		CardBean second = detail.divineBean.getCards().get(1);
		assertTrue(second.getCardSprite().isOpened());
		assertEquals(7, second.getCardSprite().getCardType().getCardResIndex());
		assertEquals(180f, second.getCardSprite().getOpenedCardSprite().getRotation(), 0.01f);
		assertEquals("对方的想法", second.getCardSprite().getCardBiaoti().getText().toString());

		list.getAdapter().getView(0, null, list).performClick();
		Intent daily = shadowOf(saved).getNextStartedActivity();
		assertEquals(DaliyCardDetailActivity.class.getName(), daily.getComponent().getClassName());
		// The daily row opens the detail screen in saved mode, carrying the record's save time.
		assertEquals(1, daily.getIntExtra("dailyissavedkey", 0));
		assertEquals("2026-12-02 09:30:00", daily.getStringExtra("savedtimekey"));
	}

	@Test
	public void deletesOneReadingAndClearsTheRest() throws Exception {
		TarotSavedSpreadsActivity saved = Robolectric.buildActivity(TarotSavedSpreadsActivity.class).setup().get();
		ListView list = (ListView) saved.findViewById(R.id.tartor_savedspreads_listview);
		Backend.until(() -> list.getAdapter().getCount() == 2);

		// The first menu item turns on edit mode, in which rows show a delete icon.
		menu(saved, R.id.tarot_pop_item01);
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.tarot_delsaved_imageview).getVisibility());
		// In edit mode a row click asks for confirmation. After confirming, the file must keep
		// only the daily record followed by a marker. The file is written in the background, so it
		// is polled, and a read error counts as not yet done.
		list.getAdapter().getView(1, null, list).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tarot_dialog_confirm).performClick();
		Backend.until(() -> {
			try {
				return kept().equals(DAILY + "\u25b3");
			} catch (Exception e) {
				return false;
			}
		});
		assertEquals(1, list.getAdapter().getCount());

		// The second menu item clears everything after confirmation: the file empties, the empty
		// tip shows and the menu hides.
		menu(saved, R.id.tarot_pop_item02);
		ShadowDialog.getLatestDialog().findViewById(R.id.tarot_dialog_confirm).performClick();
		Backend.until(() -> file.length() == 0);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, saved.findViewById(R.id.tarot_nosave_tip).getVisibility());
		assertEquals(View.GONE, saved.findViewById(R.id.tarot_menu_tip).getVisibility());
	}
}
