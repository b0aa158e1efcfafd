/*
 * Opens the all-cards page and checks that its grid holds 78 cards. It then opens two of them. The
 * first card's dialog shows four meaning fields from its string array, and card 36's dialog shows
 * a keyword and a meaning. Tapping the picture in that dialog starts the picture viewer with the
 * card's asset path. shown() flattens a dialog's list into title=content lines.
 */
package com.galnovel.zyytarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.zyytarot.beans.InfoBeanItem;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

@RunWith(RobolectricTestRunner.class)
public class TarotCardsFragmentTest {
	/**
	 * Items that are not InfoBeanItem are skipped, so only the text rows are compared.
	 */
	private static String shown(Dialog dialog) {
		ListView info = (ListView) dialog.findViewById(R.id.tarot_info_list);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < info.getAdapter().getCount(); i++) {
			Object item = info.getAdapter().getItem(i);
			if (item instanceof InfoBeanItem) {
				text.append(((InfoBeanItem) item).getTitle()).append('=').append(((InfoBeanItem) item).getContent()).append('\n');
			}
		}
		return text.toString();
	}

	@Test
	public void listsThe78CardsAndShowsEachOnesMeanings() {
		TartorMainActivity home = Robolectric.buildActivity(TartorMainActivity.class).setup().get();
		home.findViewById(R.id.tarot_allkinds_item).performClick();
		// The page switch is posted, so the looper must run before the grid exists.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) home.findViewById(R.id.tarot_cards_grid);
		// 78 is the full deck.
		assertEquals(78, grid.getAdapter().getCount());

		View fool = grid.getAdapter().getView(0, null, grid);
		assertEquals("愚者", ((TextView) fool.findViewById(R.id.card_name)).getText().toString());
		fool.findViewById(R.id.card_imageview).performClick();
		Dialog major = ShadowDialog.getLatestDialog();
		// Entries 1 to 4 of card 0's array fill the keyword, symbol, description and advice lines.
		String[] meanings = home.getResources().getStringArray(Utils.sCardContentRes[0]);
		assertEquals("牌名=愚者\n关键词=" + meanings[1] + "\n象征=" + meanings[2] + "\n描述=" + meanings[3] + "\n建议=" + meanings[4] + "\n",
				shown(major));
		major.findViewById(R.id.tarot_cardinfo_close).performClick();
		// The close button dismisses the dialog.
		assertTrue(!major.isShowing());

		// Position 36 holds the card named 圣杯一, and its array has a shorter layout than card 0's.
		View cups = grid.getAdapter().getView(36, null, grid);
		assertEquals("圣杯一", ((TextView) cups.findViewById(R.id.card_name)).getText().toString());
		cups.findViewById(R.id.card_imageview).performClick();
		Dialog minor = ShadowDialog.getLatestDialog();
		String[] cupsMeanings = home.getResources().getStringArray(Utils.sCardContentRes[36]);
		// Here only entries 0 and 1 are shown, as keyword and meaning.
		assertEquals("牌名=圣杯一\n关键词=" + cupsMeanings[0] + "\n牌义=" + cupsMeanings[1] + "\n\n\n", shown(minor));

		((ListView) minor.findViewById(R.id.tarot_info_list)).getAdapter().getView(0, null, null).findViewById(R.id.card_imageview).performClick();
		Intent viewer = shadowOf(home).getNextStartedActivity();
		assertEquals(TarotPicViewerActivity.class.getName(), viewer.getComponent().getClassName());
		// Card 36's picture is c36.jpg in the deck folder.
		assertEquals("cards/Original Rider/c36.jpg", viewer.getStringExtra("imageUrl"));
	}
}
