/*
 * Tests General1Activity in the two modes its "type" extra picks: 1 for the reading of a phone
 * number's last four digits, and 0 for the dream lookup by text. It also tests JieMengActivity's
 * keyword list, which shows a dream in place and opens the text search. Each reading is taken from
 * the content view after a confirm click, with the shared Utils.houzhuiStr suffix cut off. Every
 * wait ends on either text or a toast. The last keyword test opens Utils.DATABASEFILENAME1
 * directly to check that every listed keyword has a matching row.
 */
package com.galnovel.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.fortune.util.Utils;
import com.galnovel.host.Backend;

/** The phone number and the dream lookups: by text (General1Activity) and by keyword (JieMengActivity). */
@RunWith(RobolectricTestRunner.class)
public class General1ActivityTest {
	@Before
	public void setUp() throws Exception {
		Calculators.begin();
	}

	@Test
	public void thePhoneNumberIsReadFromItsLastFourDigits() {
		General1Activity phone = phone();
		// 1234 mod 80 = 34, plus one gives the 35 cited in the reading; the next test pins down
		// this rule.
		assertEquals("【手机后四位】\n\t1234\n【主题】\n\t贵人相助\n【吉凶】\n\t半吉\n【说明】\n\t数理35：努力必有收获。\n", result(phone, "1234"));
	}

	@Test
	public void theEndingIsTakenModulo80PlusOne() {
		General1Activity phone = phone();
		assertTrue(result(phone, "0079").endsWith("数理80：努力必有收获。\n"));
		assertTrue(result(phone, "0080").endsWith("数理1：努力必有收获。\n"));
		assertTrue(result(phone, "9999").endsWith("数理80：努力必有收获。\n"));
	}

	@Test
	public void aNumberNotOfFourDigitsIsAskedAgain() {
		General1Activity phone = phone();
		// An empty field gets one toast and an eleven-digit number gets the zuihousiwei text, so
		// only exactly four digits are read.
		phone.findViewById(R.id.confirm).performClick();
		assertEquals("请输入手机号码的后四位", ShadowToast.getTextOfLatestToast());
		((EditText) phone.findViewById(R.id.keyword)).setText("13812345678");
		phone.findViewById(R.id.confirm).performClick();
		assertEquals(phone.getString(R.string.zuihousiwei), ShadowToast.getTextOfLatestToast());
		phone.findViewById(R.id.clear).performClick();
		assertEquals("", Calculators.text(phone, R.id.keyword));
	}

	@Test
	public void aDreamIsLookedUpByAnyPartOfItsTitleFromTheSearchIcon() {
		JieMengActivity list = Robolectric.buildActivity(JieMengActivity.class).setup().get();
		list.findViewById(R.id.jiemeng_search).performClick();
		Intent search = shadowOf(list).getNextStartedActivity();
		// The search icon opens the text lookup with type 0, the dream mode.
		assertEquals(0, search.getIntExtra("type", -1));
		General1Activity dream = Calculators.open(General1Activity.class, search);
		assertEquals("【梦见彩虹】\n\n梦见彩虹，预示近期心情愉快，好事将近。\n", result(dream, "彩虹"));
		// A character typed in another written form must still find the entry.
		assertTrue(result(dream, "鏡").startsWith("【梦见镜子】"));
		ShadowToast.reset();
		// An unknown dream leaves the content empty; the helper returns once the toast appears.
		result(dream, "外星人");
		assertEquals("没有找到这个梦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aKeywordShowsItsDreamAndBackReturnsToTheList() {
		JieMengActivity list = Robolectric.buildActivity(JieMengActivity.class).setup().get();
		ListView keywords = (ListView) list.findViewById(R.id.ceshilist);
		// Row 2 is chosen by its label. Clicking it fills the content view in place and hides the
		// list.
		View row = keywords.getAdapter().getView(2, null, keywords);
		assertEquals("情人异性", ((TextView) row.findViewById(R.id.textview)).getText().toString());
		row.performClick();
		TextView content = (TextView) list.findViewById(R.id.contenttextview);
		Backend.until(() -> content.length() > 0);
		assertEquals("【梦见情人异性】\n\n梦见情人异性，预示近期心情愉快，好事将近。\n" + Utils.houzhuiStr, content.getText().toString());
		assertEquals(View.GONE, list.findViewById(R.id.jiemenglistview).getVisibility());
		// Back is consumed and puts the list back in place of the content.
		assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, list.findViewById(R.id.jiemenglistview).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.jiemengview).getVisibility());

		// A row far down the list checks that later keywords resolve too.
		keywords.getAdapter().getView(271, null, keywords).performClick();
		Backend.until(() -> content.getText().toString().startsWith("【梦见港口、码头】\n\n梦见港口、码头，"));

		// Each label must find a row through the query that Utils.getJieMengStrForList builds. The
		// label is the assertion message, so a keyword without a dream names itself when it fails.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Utils.DATABASEFILENAME1, null, SQLiteDatabase.OPEN_READONLY);
		for (int i = 0; i < keywords.getAdapter().getCount(); i++) {
			TextView label = (TextView) keywords.getAdapter().getView(i, null, keywords).findViewById(R.id.textview);
			try (Cursor reading = db.rawQuery(Utils.getJieMengStrForList(label.getText().toString()), null)) {
				assertTrue(label.getText().toString(), reading.moveToFirst());
			}
		}
		db.close();
	}

	private static General1Activity phone() {
		Intent intent = Calculators.hub(7);
		// Hub item 7 must open the phone mode, which is type 1.
		assertEquals(1, intent.getIntExtra("type", -1));
		return Calculators.open(General1Activity.class, intent);
	}

	/** Types the text, confirms, and returns the reading shown (without its trailing blank lines). */
	private static String result(General1Activity calculator, String typed) {
		((EditText) calculator.findViewById(R.id.keyword)).setText(typed);
		TextView content = (TextView) calculator.findViewById(R.id.contenttextview);
		// Clearing the content and the toast first means the wait below ends only on this
		// confirm's own output.
		content.setText("");
		ShadowToast.reset();
		calculator.findViewById(R.id.confirm).performClick();
		Backend.until(() -> content.length() > 0 || ShadowToast.getLatestToast() != null);
		String text = content.getText().toString();
		// The suffix is cut only when present, so a toast-only result comes back as the empty
		// string.
		return text.endsWith(Utils.houzhuiStr) ? text.substring(0, text.length() - Utils.houzhuiStr.length()) : text;
	}
}
