/*
 * Drives the daily card end to end under Robolectric. Tapping the home grid's first tile starts
 * the draw screen, tapping its single card opens it and hands the card to the detail screen, and a
 * second tap on the same day goes straight to that detail with the same card. The second test
 * builds the detail screen directly and checks the meanings list. It then saves and shares through
 * the overflow menu, opens the picture viewer and pans the picture. setUp clears the default
 * preferences and the saved-readings file, so the once-a-day record and the save check start empty
 * in each test.
 */
package com.galnovel.zyytarot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.beans.CardBean;
import com.galnovel.zyytarot.beans.InfoBeanItem;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

@RunWith(RobolectricTestRunner.class)
public class DailyCardTest {
	@Before
	public void setUp() {
		// Clearing the preferences removes any stored draw day, so tapDailyCard starts the draw
		// screen rather than the detail screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		// The save code writes under PublicUtils.PIC_DIR, and saved() reads from there, so both
		// must point at the app's "pic" folder.
		PublicUtils.PIC_DIR = PublicUtils.getFilePath(RuntimeEnvironment.getApplication(), "pic");
		// With no earlier file, the first save writes exactly one record, which the whole-string
		// regex in the second test depends on.
		new File(PublicUtils.PIC_DIR, "spreadsaved.pt").delete();
	}

	/**
	 * Builds the first tile of the grid on pager page 0 and clicks its button, then returns the
	 * intent the home screen started; its class tells whether a draw or the kept card was chosen.
	 */
	private static Intent tapDailyCard(TartorMainActivity home) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.ceshimain_viewpager);
		GridView grid = (GridView) pager.getChildAt(0).findViewById(R.id.tarot_main_grid);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.type_imagebutton).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/**
	 * These are the extras the detail screen reads: the card, the deck folder used to build the
	 * picture path, and the saved flag (0 for a fresh reading).
	 */
	private static Intent detail(CardType type, int saved) {
		return new Intent(RuntimeEnvironment.getApplication(), DaliyCardDetailActivity.class).putExtra("type_key", type)
				.putExtra("cardtypekey", "Original Rider").putExtra("dailyissavedkey", saved);
	}

	/**
	 * Takes the latest popup that Robolectric tracks for the application, so the overflow menu
	 * must have been opened just before this call.
	 */
	private static void menu(int item) {
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(item).performClick();
	}

	/**
	 * Reads the whole saved-readings file as UTF-8; it throws if nothing has been saved yet.
	 */
	private static String saved() throws Exception {
		return new String(Files.readAllBytes(new File(PublicUtils.PIC_DIR, "spreadsaved.pt").toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void drawsTodaysCardOnceADay() {
		TartorMainActivity home = Robolectric.buildActivity(TartorMainActivity.class).setup().get();
		Intent draw = tapDailyCard(home);
		assertEquals(DailyCardActivity.class.getName(), draw.getComponent().getClassName());
		DailyCardActivity daily = Robolectric.buildActivity(DailyCardActivity.class, draw).setup().get();
		assertEquals("每日一牌", ((android.widget.TextView) daily.findViewById(R.id.tarot_top_title)).getText().toString());
		// no loading cover over the scene
		assertEquals(android.view.View.GONE, daily.findViewById(R.id.loadingview).getVisibility());
		// Two seconds of looper time let the engine lay out the card before its position is read.
		Scenes.run(2);
		CardBean bean = daily.divineBean.getCards().get(0);
		CardSprite card = bean.getCardSprite();
		// The card is centred: its left edge plus half its width must sit at half the camera
		// width, within half a unit.
		assertEquals(Utils.CAMERA_WIDTH / 2f, card.getX() + card.getWidth() / 2, 0.5f);
		Scenes.tap(daily, card);

		CardType type = card.getCardType();
		assertTrue(card.isOpened());
		// Opening the card finishes the draw screen as it starts the detail screen.
		assertTrue(daily.isFinishing());
		Intent shown = shadowOf(daily).getNextStartedActivity();
		assertEquals(DaliyCardDetailActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals(type.getCardResIndex(), ((CardType) shown.getSerializableExtra("type_key")).getCardResIndex());
		// This stored day is what makes the next tap on the tile skip the draw.
		assertEquals(Utils.getTodayStr(), PreferenceManager.getDefaultSharedPreferences(daily).getString("daily_day_key", ""));

		// Same day, so the tile now opens the detail screen with the kept card, orientation
		// included.
		Intent again = tapDailyCard(home);
		assertEquals(DaliyCardDetailActivity.class.getName(), again.getComponent().getClassName());
		CardType kept = (CardType) again.getSerializableExtra("type_key");
		assertEquals(type.getCardResIndex(), kept.getCardResIndex());
		assertEquals(type.getIsUp(), kept.getIsUp());
	}

	@Test
	public void readsTheCardSavesItOnceADaySharesItAndZoomsThePicture() throws Exception {
		// CardType(3, 0, "c3") is card index 3 with orientation 0, which this test sees as
		// reversed ("逆位" in the list, 180° picture), and picture name c3.
		DaliyCardDetailActivity detail = Robolectric.buildActivity(DaliyCardDetailActivity.class,
				detail(new CardType(3, 0, "c3"), 0)).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.tarot_info_list);
		// The meanings come from card 3's string array; entry 11 is the one the list shows under
		// the love title.
		String[] meanings = detail.getResources().getStringArray(Utils.sCardContentRes[3]);
		StringBuilder shown = new StringBuilder();
		// The adapter can hold rows that are not InfoBeanItem, so only those become title=content
		// lines.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof InfoBeanItem) {
				shown.append(((InfoBeanItem) item).getTitle()).append('=').append(((InfoBeanItem) item).getContent()).append('\n');
			}
		}
		assertTrue(shown.toString(), shown.toString().contains("牌名=女皇"));
		assertTrue(shown.toString(), shown.toString().contains("逆位"));
		assertTrue(shown.toString(), shown.toString().contains("爱情=" + meanings[11]));

		detail.findViewById(R.id.tarot_menu_tip).performClick();
		menu(R.id.tarot_pop_item01);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		String record = saved();
		String today = Utils.getTodayStr();
		// The record is a marker followed by separator-split fields: type 2, the draw day, the
		// save time, a number, card 3, orientation 0 and picture c3. Today appears twice because
		// the draw day and the save date are the same.
		assertTrue(record, record.matches("\u25b32\u25bd" + today + "\u25bd" + today + " \\d\\d:\\d\\d:\\d\\d\u25bd\\d+\u25bd3\u25bd0\u25bdc3"));

		// A different card saved on the same day must leave the file unchanged, since the daily
		// reading is kept once per day.
		DaliyCardDetailActivity second = Robolectric.buildActivity(DaliyCardDetailActivity.class,
				detail(new CardType(5, 1, "c5"), 0)).setup().get();
		second.findViewById(R.id.tarot_menu_tip).performClick();
		menu(R.id.tarot_pop_item01);
		assertEquals(record, saved());

		detail.findViewById(R.id.tarot_menu_tip).performClick();
		// The second menu item shares; the chooser wraps the share intent whose text names the
		// card.
		menu(R.id.tarot_pop_item02);
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("女皇"));
		// Only the chooser was started; nothing else is queued.
		assertNull(shadowOf(detail).getNextStartedActivity());

		// Row 0 carries the picture, and a reversed card is drawn turned 180 degrees.
		View picture = list.getAdapter().getView(0, null, list).findViewById(R.id.card_imageview);
		assertEquals(180f, picture.getRotation(), 0.01f);
		picture.performClick();
		Intent viewer = shadowOf(detail).getNextStartedActivity();
		// The path is cards/, then the deck folder from the intent, then the picture name plus
		// .jpg.
		assertEquals("cards/Original Rider/c3.jpg", viewer.getStringExtra("imageUrl"));

		TarotPicViewerActivity zoom = Robolectric.buildActivity(TarotPicViewerActivity.class, viewer).setup().get();
		assertNotNull(zoom.bitmap);
		assertNotNull(((ImageView) zoom.findViewById(R.id.imageView)).getDrawable());
		ImageView image = (ImageView) zoom.findViewById(R.id.imageView);
		float[] before = new float[9];
		image.getImageMatrix().getValues(before);
		// The drag from (10,10) to (40,30) moves 30 across and 20 down, so the image matrix
		// translation must grow by exactly those amounts.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 30, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 30, 0));
		float[] after = new float[9];
		image.getImageMatrix().getValues(after);
		assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01f);
		assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.01f);
		// Saving writes one PNG named with 14 digits into the picture save folder.
		zoom.findViewById(R.id.baocun).performClick();
		File[] pictures = new File(Utils.getPicSaveDir(zoom)).listFiles();
		assertEquals(1, pictures.length);
		assertTrue(pictures[0].getName().matches("\\d{14}\\.png"));
		// Runs any work still posted to the main looper before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
