/*
 * Tests two game screens. The first is a 5×5 Schulte grid, opened through Calculators, where the
 * numbers 1 to 25 are tapped in order against a clock and the best time is kept under "zci" in the
 * default preferences. The second is a mind-reading grid of 100 cells. The helpers read cell texts
 * straight from the grid adapters and map each number to its position, so taps follow whatever
 * layout the game dealt. A game is finished once the activity's elapsedTime reaches a chosen
 * number of seconds. Result and info dialogs are read through ShadowDialog, so every check uses
 * the latest dialog shown.
 */
package com.galnovel.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovel.host.Backend;

/** The Schulte grid (FangGeActivity) and the mind-reading trick (DuXinShuActivity). */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
	@Before
	public void setUp() throws Exception {
		Calculators.begin();
	}

	@Test
	public void theSchulteGridIsTappedInOrderAndKeepsTheBestTime() {
		// A stored best of 100 seconds is above any time this run reaches, so the finished run
		// must replace it.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putLong("zci", 100).commit();
		FangGeActivity game = Calculators.open(FangGeActivity.class, Calculators.hub(2));
		assertEquals("最好成绩：100s", Calculators.text(game, R.id.zuihao));
		// Until the start overlay is tapped the cells show only a blank, so no number can be read
		// or tapped.
		assertEquals(" ", cell(game, 0));
		game.findViewById(R.id.control_view).performClick();
		assertEquals(View.GONE, game.findViewById(R.id.control_view).getVisibility());
		Map<String, Integer> positions = positions(game);
		// The map would hold fewer than 25 keys if any number were missing or repeated, so each of
		// 1 to 25 must appear exactly once.
		assertEquals(25, positions.size());
		for (int n = 1; n <= 25; n++) {
			assertTrue(positions.containsKey(String.valueOf(n)));
		}

		// Tapping 2 first is a wrong tap. It vibrates for 50 ms and the game goes on, which the
		// two correct taps after it and the absence of any dialog confirm.
		tap(game, positions, 2);
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		tap(game, positions, 1);
		tap(game, positions, 3);
		assertEquals(0, ShadowDialog.getShownDialogs().size());

		// The run goes on from 2 after at least one second. The dialog's own text gives the time,
		// and the best field, the header and the stored value must all agree with it.
		long time = finish(game, positions, 1, 2);
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals(time + "s", ((TextView) result.findViewById(R.id.nidechengji)).getText().toString());
		assertEquals(time + "s", ((TextView) result.findViewById(R.id.zuihaochengji)).getText().toString());
		assertEquals("最好成绩：" + time + "s", Calculators.text(game, R.id.zuihao));
		assertEquals(time, PreferenceManager.getDefaultSharedPreferences(game).getLong("zci", 0));
		// After the result the grid is blanked again and the overlay comes back for a new game.
		assertEquals(" ", cell(game, 0));
		assertEquals(View.VISIBLE, game.findViewById(R.id.control_view).getVisibility());
		closes(game, R.id.jieshao);
		closes(game, R.id.shuerte);
	}

	@Test
	public void aSlowerGameKeepsTheBestAndTheNextGameTimesFromZero() {
		// A best of 1 second cannot be beaten by a run that waits at least two seconds, so it must
		// stay as it was.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putLong("zci", 1).commit();
		FangGeActivity game = Calculators.open(FangGeActivity.class, Calculators.hub(2));
		game.findViewById(R.id.control_view).performClick();
		long slower = finish(game, positions(game), 2, 1);
		assertEquals("1s", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.zuihaochengji)).getText().toString());
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(game).getLong("zci", 0));
		assertTrue(slower >= 2);

		// Cancelling the result and starting again must restart the clock. The wait ends when the
		// shown time changes, and it must then read 1 second rather than carry on from the slower
		// run.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		String shown = Calculators.text(game, R.id.shijian);
		game.findViewById(R.id.control_view).performClick();
		Backend.until(() -> !shown.equals(Calculators.text(game, R.id.shijian)));
		assertEquals("用时：1s", Calculators.text(game, R.id.shijian));
		// Positions are read again because a new game lays the numbers out afresh, and the taps
		// start from 1.
		finish(game, positions(game), 1, 1);
	}

	@Test
	public void theMindReaderShowsTheSymbolOfEveryNinthCell() {
		DuXinShuActivity trick = Robolectric.buildActivity(DuXinShuActivity.class).setup().get();
		GridView grid = (GridView) trick.findViewById(R.id.zifu_grid);
		// There are 100 cells, numbered 0 to 99. Every multiple of 9 from 9 to 99 must carry the
		// same symbol, and that symbol is the one revealed.
		assertEquals(100, grid.getAdapter().getCount());
		String target = symbol(grid, 9);
		for (int i = 18; i < 100; i += 9) {
			assertEquals(target, symbol(grid, i));
		}
		TextView begin = (TextView) trick.findViewById(R.id.begin_again);
		// Starting hides the grid, shows the target symbol and disables the button until 1.5
		// seconds of looper time pass and the label changes.
		begin.performClick();
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(target, Calculators.text(trick, R.id.jieguo));
		assertFalse(begin.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("再来一次", begin.getText().toString());
		assertTrue(begin.isClickable());

		// The second click deals a fresh grid whose multiples of 9 share a new symbol; the first
		// and the last of them are compared.
		begin.performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.GONE, trick.findViewById(R.id.jieguo).getVisibility());
		assertEquals("开始", begin.getText().toString());
		String next = symbol(grid, 9);
		assertEquals(next, symbol(grid, 99));

		begin.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(next, Calculators.text(trick, R.id.jieguo));
		// Back during a reveal is consumed and returns to the grid instead of leaving the screen.
		assertTrue(trick.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals("开始", begin.getText().toString());
		closes(trick, R.id.jieshao);
	}

	/** The view opens a dialog that its button closes. */
	private static void closes(android.app.Activity activity, int view) {
		activity.findViewById(view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// queding is the closing button each info dialog is expected to carry.
		dialog.findViewById(R.id.queding).performClick();
		assertFalse(dialog.isShowing());
	}

	private static String cell(FangGeActivity game, int position) {
		GridView grid = (GridView) game.findViewById(R.id.shuzigrid);
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.shuzi)).getText().toString();
	}

	private static Map<String, Integer> positions(FangGeActivity game) {
		// Keys are the texts shown in the cells, so this is called only after the overlay is gone,
		// when the keys are "1" to "25".
		Map<String, Integer> positions = new HashMap<>();
		for (int i = 0; i < 25; i++) {
			positions.put(cell(game, i), i);
		}
		return positions;
	}

	private static void tap(FangGeActivity game, Map<String, Integer> positions, int number) {
		GridView grid = (GridView) game.findViewById(R.id.shuzigrid);
		// The view comes straight from the adapter's getView, so the click reaches whatever
		// listener the adapter sets on it; the grid's children are not used.
		grid.getAdapter().getView(positions.get(String.valueOf(number)), null, grid).performClick();
	}

	/** Waits until the clock shows at least the seconds, taps from the number on, and returns the time shown. */
	private static long finish(FangGeActivity game, Map<String, Integer> positions, long seconds, int from) {
		// elapsedTime is read straight from the activity. seconds is only a lower bound, so the
		// time returned can be larger.
		Backend.until(() -> game.elapsedTime >= seconds);
		for (int n = from; n <= 25; n++) {
			tap(game, positions, n);
		}
		String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nidechengji)).getText().toString();
		// The dialog text ends in "s", so "3s" gives 3.
		return Long.parseLong(shown.substring(0, shown.length() - 1));
	}

	private static String symbol(GridView grid, int position) {
		View cell = grid.getAdapter().getView(position, null, grid);
		// Each cell's number label must equal its position, so the symbol is always read from the
		// cell the caller named.
		assertEquals(String.valueOf(position), ((TextView) cell.findViewById(R.id.zifu_shu)).getText().toString());
		return ((TextView) cell.findViewById(R.id.zifu)).getText().toString();
	}
}
