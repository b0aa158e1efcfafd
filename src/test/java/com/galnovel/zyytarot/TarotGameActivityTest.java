/*
 * Plays whole spreads on the AndEngine game screen by driving its buttons, timers and drags. A
 * spread is shuffled, cut automatically or by hand, picked from the fan onto blinking slots,
 * opened, read, then saved and shared. Spreads are read from local files (start) or loaded by id
 * from the Backend rule's server (dealt). Fixed amounts of looper time are waited after each step
 * so its animation finishes before the next action. setUp fixes the static settings and deletes
 * the saved-readings file, so each save test finds exactly one record.
 */
package com.galnovel.zyytarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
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

import org.andengine.entity.sprite.Sprite;

@RunWith(RobolectricTestRunner.class)
public class TarotGameActivityTest {
	/**
	 * The rule runs a server for the tests that load a spread by id; one test stops it to make a
	 * retry fail.
	 */
	@Rule
	public final Backend backend = new Backend();

	/**
	 * Tags read by Scenes.button from tag slot 0; they must match the tags the game gives its
	 * buttons.
	 */
	private static final int BEGIN = 0, MANUAL_CUT = 2, AUTO_CUT = 3, CHOOSE = 4, OPEN = 5;

	@Before
	public void setUp() {
		Utils.sCardCount = 22;
		Utils.sISZH = true;
		Utils.sMatrixName = "matrix";
		Utils.sTarotKind = "Original Rider";
		PublicUtils.PIC_DIR = PublicUtils.getFilePath(RuntimeEnvironment.getApplication(), "pic");
		new File(PublicUtils.PIC_DIR, "spreadsaved.pt").delete();
	}

	/** Started as the spread list starts it. */
	private TarotGameActivity start(String folder, String file) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TarotGameActivity.class)
				.putExtra("zhanbutypekey", "0").putExtra("cardtypekey", "Original Rider")
				.putExtra("matrixnamekey", folder).putExtra("filenamekey", file);
		return Robolectric.buildActivity(TarotGameActivity.class, intent).setup().get();
	}

	private static void shuffle(TarotGameActivity game) {
		// Tap begin, then seven seconds for the shuffle to finish.
		Scenes.tap(game, Scenes.button(game.gameScene, BEGIN));
		Scenes.run(7);
	}

	/** Drags one fanned card onto each blinking slot, then opens the spread. */
	private static void chooseAndOpen(TarotGameActivity game) {
		Scenes.tap(game, Scenes.button(game.gameScene, CHOOSE));
		Scenes.run(1.5);
		int count = game.divineBean.getCards().size();
		for (int i = 0; i < count; i++) {
			// Fan cards are taken 4 apart from index 5 (5, 9 and 13 for three cards), so no card
			// is picked twice. Each is grabbed 5 units inside its left edge at half height.
			CardSprite card = game.cardSprites.get(5 + i * 4);
			// The slot blinking now is looked up again each time, since the blinking slot changes
			// once a card is placed.
			Sprite slot = slot(game, i);
			Scenes.drag(game, card.getX() + 5, card.getY() + card.getHeight() / 2,
					slot.getX() + slot.getWidth() / 2, slot.getY() + slot.getHeight() / 2);
			// A drag that fails to place the card stops the test here, before the next slot is
			// looked up.
			assertTrue(card.isPlaced());
		}
		Scenes.tap(game, Scenes.button(game.gameScene, OPEN));
		Scenes.run(1.5);
	}

	/** The slot that blinks for the i-th chosen card: the sprite attached last that is no card. */
	private static Sprite slot(TarotGameActivity game, int i) {
		// Searching from the last child back finds the most recently attached sprite that has a
		// running entity modifier, which is how a blinking slot is told apart. Cards are excluded.
		for (int k = game.gameScene.getChildCount() - 1; k >= 0; k--) {
			Object child = game.gameScene.getChildByIndex(k);
			if (child instanceof Sprite && !(child instanceof CardSprite) && ((Sprite) child).getEntityModifierCount() > 0) {
				return (Sprite) child;
			}
		}
		throw new AssertionError("no slot " + i);
	}

	@Test
	public void playsASpreadWithTheAutomaticCutThenSavesAndSharesIt() throws Exception {
		// love/1.tm is the three-card triangle spread, going by the title.
		TarotGameActivity game = start("love", "1.tm");
		assertEquals("圣三角牌阵", ((TextView) game.findViewById(R.id.tarot_top_title)).getText().toString());
		assertTrue(Scenes.texts(game.gameScene).contains("点击开始洗牌"));

		shuffle(game);
		assertTrue(Scenes.texts(game.gameScene).contains("22张牌已洗好，请选择切牌方式"));
		Scenes.tap(game, Scenes.button(game.gameScene, AUTO_CUT));
		Scenes.run(7);
		// The label is compared only if the choose button is visible; a hidden button gives "" and
		// a failure that shows both values.
		assertEquals("挑牌", Scenes.button(game.gameScene, CHOOSE).isVisible() ? "挑牌" : "");
		chooseAndOpen(game);

		for (CardBean bean : game.divineBean.getCards()) {
			CardSprite card = bean.getCardSprite();
			// The centre x of each card equals the camera width times the bean's fractional
			// locationX; 0.5 would put it in the middle.
			float centreX = Utils.CAMERA_WIDTH * bean.getLocationX();
			assertEquals(centreX, card.getX() + card.getWidth() / 2, 0.5f);
			assertEquals(bean.getBiaoti(), card.getCardBiaoti().getText().toString());
		}
		assertTrue(Scenes.texts(game.gameScene).contains("点击牌面查看解读"));

		// Card 2 is the third position. Its dialog shows the card's first meaning in row 1 and the
		// position's meaning in row 2.
		CardBean future = game.divineBean.getCards().get(2);
		Scenes.tap(game, future.getCardSprite());
		assertTrue(future.getCardSprite().isOpened());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView info = (ListView) dialog.findViewById(R.id.tarot_info_list);
		CardType type = future.getCardSprite().getCardType();
		String[] meanings = game.getResources().getStringArray(Utils.sCardContentRes[type.getCardResIndex()]);
		assertEquals(meanings[0], ((com.galnovel.zyytarot.beans.InfoBeanItem) info.getItemAtPosition(1)).getContent());
		assertEquals("这段感情的走向", ((com.galnovel.zyytarot.beans.InfoBeanItem) info.getItemAtPosition(2)).getContent());
		dialog.findViewById(R.id.tarot_cardinfo_close).performClick();

		game.findViewById(R.id.tarot_menu_tip).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tarot_pop_item01).performClick();
		// setUp deleted the file, so it now holds only this save.
		String saved = new String(Files.readAllBytes(new File(PublicUtils.PIC_DIR, "spreadsaved.pt").toPath()), StandardCharsets.UTF_8);
		StringBuilder cards = new StringBuilder();
		for (CardBean bean : game.divineBean.getCards()) {
			CardType t = bean.getCardSprite().getCardType();
			cards.append(bean.getCardIndex()).append('#').append(t.getCardResIndex()).append('#').append(t.getIsUp()).append('@');
		}
		// The record is the marker and then type 1, spread 1, the save time, 22, then one
		// position#card#orientation@ entry per bean, built in bean order.
		assertTrue(saved, saved.matches("\u25b31\u25bd1\u25bd\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\u25bd22\u25bd" + cards));

		game.findViewById(R.id.tarot_menu_tip).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tarot_pop_item02).performClick();
		// A short run lets the share post its chooser. The share attaches a stream, and
		// PerfectTarot.png is written under PIC_DIR.
		Scenes.run(0.1);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("圣三角牌阵"));
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(new File(PublicUtils.PIC_DIR, "PerfectTarot.png").length() > 0);
	}

	@Test
	public void theManualCutTakesTheMiddleCardToBothEndsAndBringsThemBack() {
		TarotGameActivity game = start("love", "1.tm");
		shuffle(game);
		Scenes.tap(game, Scenes.button(game.gameScene, MANUAL_CUT));
		Scenes.run(1.5);
		// The manual cut button turns on manualCutMode and shows the drag prompt.
		assertTrue(game.manualCutMode);
		assertTrue(Scenes.texts(game.gameScene).contains("把中间的牌拖到上方的牌上"));
		// In manual cut mode, sprites 0, 1 and 3 are the top, bottom and middle cards.
		CardSprite top = game.cardSprites.get(0), bottom = game.cardSprites.get(1), middle = game.cardSprites.get(3);
		float cx = middle.getX() + middle.getWidth() / 2, cy = middle.getY() + middle.getHeight() / 2;

		// Step one drags the middle card up by pathOffset onto the top card; only cutStepOne is
		// set.
		Scenes.drag(game, cx, cy, cx, cy - game.pathOffset);
		assertTrue(game.cutStepOne);
		assertFalse(game.cutStepTwo);
		// Step two starts at the same point and drags down by pathOffset onto the bottom card.
		Scenes.drag(game, cx, cy, cx, cy + game.pathOffset);
		assertTrue(game.cutStepTwo);
		assertTrue(Scenes.texts(game.gameScene).contains("把上下两张牌拖回中间"));

		// Dragging the top card back to the middle sets topCardPlaced and puts it at the middle
		// card's y.
		Scenes.drag(game, cx, cy - game.pathOffset, cx, cy);
		assertTrue(game.topCardPlaced);
		assertEquals(middle.getY(), top.getY(), 0.01f);
		Scenes.drag(game, cx, cy + game.pathOffset, cx, cy);
		assertTrue(game.bottomCardPlaced);
		// With both cards back, 1.5 seconds finish the animation: the top card is upright again
		// and the choose button shows.
		Scenes.run(1.5);
		assertEquals(0, top.getRotation(), 0.01f);
		assertTrue(Scenes.button(game.gameScene, CHOOSE).isVisible());
		assertTrue(Scenes.texts(game.gameScene).contains("洗好了22张牌，点击挑牌"));
	}

	private static Intent dealt(String matrixId) {
		// zhanbutypekey "1" loads spread matrixId from the server, so no deck or file extras are
		// given.
		return new Intent(RuntimeEnvironment.getApplication(), TarotGameActivity.class)
				.putExtra("zhanbutypekey", "1").putExtra("matrixid", matrixId);
	}

	@Test
	public void playsTheSpreadTheServerDeals() {
		TarotGameActivity game = Robolectric.buildActivity(TarotGameActivity.class, dealt("1")).setup().get();
		View loading = game.findViewById(R.id.loadingview);
		// The loading cover hides once the server's spread has arrived, and until polls for that.
		Backend.until(() -> loading.getVisibility() == View.GONE);
		assertEquals("圣三角牌阵", ((TextView) game.findViewById(R.id.tarot_top_title)).getText().toString());
		assertEquals(3, game.divineBean.getCards().size());

		shuffle(game);
		Scenes.tap(game, Scenes.button(game.gameScene, AUTO_CUT));
		Scenes.run(7);
		chooseAndOpen(game);
		// The menu stays hidden for a spread the server deals.
		assertEquals(View.INVISIBLE, game.findViewById(R.id.tarot_menu_tip).getVisibility());
		CardBean future = game.divineBean.getCards().get(2);
		Scenes.tap(game, future.getCardSprite());
		// The dealt card at index 3 is upright, so the dialog shows it with the upright prefix and
		// the upright text.
		CardType dealt = com.galnovel.zyytarot.utils.GameDataUtils.sGameDataer.mCardTyps.get(3);
		assertEquals(1, dealt.getIsUp());
		ListView info = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.tarot_info_list);
		assertEquals("【正位】" + dealt.getTypeName(), ((com.galnovel.zyytarot.beans.InfoBeanItem) info.getItemAtPosition(1)).getContent());
		assertEquals(dealt.getTypeName() + "正位：顺势而为，会有好的变化",
				((com.galnovel.zyytarot.beans.InfoBeanItem) info.getItemAtPosition(3)).getContent());
	}

	@Test
	public void aSpreadTheServerDoesNotKeepShowsTheErrorAndATapLoadsAgain() {
		// The server keeps no spread 9, so loading ends with the failure message.
		TarotGameActivity game = Robolectric.buildActivity(TarotGameActivity.class, dealt("9")).setup().get();
		TextView text = (TextView) game.findViewById(R.id.loadingtext);
		Backend.until(() -> text.getText().toString().startsWith("获取信息失败"));
		// With the server stopped, the retry also fails. Tapping the cover restarts loading and
		// resets the text to the loading message at once.
		backend.server.stop();
		game.findViewById(R.id.loadingview).performClick();
		assertEquals("正在加載中...", text.getText().toString());
		Backend.until(() -> text.getText().toString().startsWith("获取信息失败"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.loadingview).getVisibility());
	}

	@Test
	public void theShuffleTurnsCardsEitherWayAndAFixedPositionKeepsItsOrientation() {
		// In career/3.tm, position 2 has queding 0 and its card comes out with orientation 0.
		TarotGameActivity game = start("career", "3.tm");
		shuffle(game);
		Scenes.tap(game, Scenes.button(game.gameScene, AUTO_CUT));
		Scenes.run(7);
		chooseAndOpen(game);
		CardBean second = game.divineBean.getCards().get(2);
		assertEquals(0, second.getQueding());
		assertEquals(0, second.getCardSprite().getCardType().getIsUp());
		int up = 0;
		java.util.Set<Integer> cards = new java.util.HashSet<>();
		// Across all 22 sprites every card appears once and both orientations occur, so the
		// shuffle turns some cards over.
		for (CardSprite card : game.cardSprites) {
			up += card.getCardType().getIsUp();
			cards.add(card.getCardType().getCardResIndex());
		}
		assertEquals(22, cards.size());
		assertTrue(up > 0 && up < 22);

		// In love/2.tm the card at position 3 always comes out upright.
		TarotGameActivity love = start("love", "2.tm");
		shuffle(love);
		Scenes.tap(love, Scenes.button(love.gameScene, AUTO_CUT));
		Scenes.run(7);
		chooseAndOpen(love);
		assertEquals(1, love.divineBean.getCards().get(3).getCardSprite().getCardType().getIsUp());
	}
}
