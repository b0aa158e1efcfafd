/*
 * Robolectric tests for the dream detail and list screens. Each test starts with a freshly copied
 * database and cleared default preferences, and builds ZiLeiItemsActivity and ItemDetailActivity
 * through the list and detail helpers at the bottom. Backend.until polls for work the screens
 * finish later. In the collection test, a result goes from the detail screen back to the list
 * through receiveResult. The last test deletes the database to reach the failure screens, then
 * restores it.
 */
package com.galnovel.jiemeng;

import static com.galnovel.jiemeng.JieMengSearchTest.text;
import static com.galnovel.jiemeng.JieMengSearchTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.jiemeng.beans.MengBean;
import com.galnovel.jiemeng.beans.ZiLeiItemBean;
import com.galnovel.publicutils.PublicUtils;

/** One interpretation (getmeng, copy, collect), my collection, and the storage error path. */
@RunWith(RobolectricTestRunner.class)
public class JieMengDetailTest {
	/**
	 * The rule runs the backend that interpretations are fetched from; the server-down test stops
	 * it through this field.
	 */
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() throws Exception {
		// YUYAN is static, so it is set again before every test instead of carrying a value over
		// from an earlier one.
		PublicUtils.YUYAN = 1;
		// Copied fresh for every test because the last test deletes the file.
		JieMengDb.put(RuntimeEnvironment.getApplication());
		// Cleared so that nothing stored by an earlier test, such as a dismissed tip, is seen
		// here.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
	}

	@Test
	public void anInterpretationComesFromTheHelperHostAndCopiesOnLongPress() {
		// Id 1 with flag 0 is not yet collected; its text comes from the backend, hence the wait
		// for non-empty content.
		ItemDetailActivity detail = detail(1, "梦见父亲", 0);
		TextView content = (TextView) detail.findViewById(R.id.jiemeng_content);
		Backend.until(() -> content.getText().length() > 0);
		assertEquals("梦见父亲", text(detail, R.id.top_title));
		assertTrue(content.getText().toString().startsWith("梦见父亲，预示家中有喜事，长辈身体安康。\n\n若父亲面带笑容"));
		// The long press copies the whole interpretation, including the second paragraph that the
		// earlier check only saw the start of.
		content.performLongClick();
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("梦见父亲，预示家中有喜事，长辈身体安康。\n\n若父亲面带笑容，近期工作顺利。", clipboard.getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

		// Tapping the tip hides it, and a second detail screen opened afterwards starts with the
		// tip hidden, so the dismissal outlives the screen.
		detail.findViewById(R.id.jiemeng_detail_tip).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.jiemeng_detail_tip).getVisibility());
		assertEquals(View.GONE, detail(2, "梦见母亲", 0).findViewById(R.id.jiemeng_detail_tip).getVisibility());
	}

	@Test
	public void aMissingInterpretationAndAServerDownAreToasted() {
		// Id 14 is in the local database (the search test finds it), but the backend has no
		// interpretation for it, and that is toasted.
		detail(14, "梦见飞流瀑布", 0);
		Backend.until(() -> "没有找到相关的解梦".equals(ShadowToast.getTextOfLatestToast()));
		// With the server stopped, id 1, which succeeded in the other test, now ends in the
		// network-failure toast.
		backend.server.stop();
		detail(1, "梦见父亲", 0);
		Backend.until(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void collectingAndUncollectingFillsAndEmptiesMyCollection() {
		// Category 202 in list mode (type 1); row 1 turns out to be dream 9, as the result extra
		// below shows.
		ZiLeiItemsActivity list = list(202, 1);
		ListView rows = (ListView) list.findViewById(R.id.mall_listview);
		Backend.until(() -> rows.getVisibility() == View.VISIBLE);
		rows.getAdapter().getView(1, null, rows).performClick();
		// The list starts the detail screen for a result, so the new collected flag can come back
		// through receiveResult.
		Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, opened).setup().get();
		assertEquals("收藏", text(detail, R.id.action_button));
		detail.findViewById(R.id.action_button).performClick();
		Backend.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已收藏", text(detail, R.id.action_button));
		Intent result = shadowOf(detail).getResultIntent();
		// The result carries the dream id and its new flag, where 1 means collected.
		assertEquals(9, result.getIntExtra("shoucangid", 0));
		assertEquals(1, result.getIntExtra("shoucangflag", -1));
		shadowOf(list).receiveResult(opened, Activity.RESULT_OK, result);
		// Delivering the result by hand updates the list's bean for row 1 without a reload.
		assertEquals(1, list.mengShadowBeans.get(1).getShoucangFlag());

		// Id -1 with type 2 opens my collection, which now holds only the dream just collected.
		ZiLeiItemsActivity collection = list(-1, 2);
		ListView collected = (ListView) collection.findViewById(R.id.mall_listview);
		Backend.until(() -> collected.getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("梦见龙"), titles(collected));

		collected.getAdapter().getView(0, null, collected).performClick();
		ItemDetailActivity again = Robolectric.buildActivity(ItemDetailActivity.class,
				shadowOf(collection).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("已收藏", text(again, R.id.action_button));
		again.findViewById(R.id.action_button).performClick();
		Backend.until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		// A flag of 0 in the result marks the uncollect.
		assertEquals(0, shadowOf(again).getResultIntent().getIntExtra("shoucangflag", -1));
		// A fresh collection screen shows the empty tip with the retry hidden, since an empty
		// collection is not a failure.
		ZiLeiItemsActivity empty = list(-1, 2);
		Backend.until(() -> "还没有收藏的梦境".equals(text(empty, R.id.jiazai_taolun_tishi)));
		assertEquals(View.GONE, empty.findViewById(R.id.jiazai_zaici).getVisibility());
	}

	@Test
	public void withoutTheDatabaseTheListOffersARetryAndCollectingFails() throws Exception {
		// delete() must return true, which also proves that setUp put the file in place.
		assertTrue(JieMengDb.file(RuntimeEnvironment.getApplication()).delete());
		ZiLeiItemsActivity list = list(101, 1);
		TextView retry = (TextView) list.findViewById(R.id.jiazai_zaici);
		Backend.until(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals("读取本地数据失败", text(list, R.id.jiazai_taolun_tishi));

		// Collecting needs the same file, so without it the collect fails and is toasted.
		ItemDetailActivity detail = detail(3, "梦见兄弟", 0);
		detail.findViewById(R.id.action_button).performClick();
		Backend.until(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()));

		// The file is restored using the list activity as context; retry then reloads category 101
		// in place.
		JieMengDb.put(list);
		retry.performClick();
		ListView rows = (ListView) list.findViewById(R.id.mall_listview);
		Backend.until(() -> rows.getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("梦见父亲", "梦见母亲", "梦见兄弟"), titles(rows));
	}

	/**
	 * Type 2 gets the collection's name and any other type a category name, matching how the tests
	 * use 1 and 2.
	 */
	private static ZiLeiItemsActivity list(int zileiId, int type) {
		ZiLeiItemBean item = new ZiLeiItemBean();
		item.setId(zileiId);
		item.setName(type == 2 ? "我的收藏" : "分类");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZiLeiItemsActivity.class)
				.putExtra("zileiitem", item).putExtra("type", type);
		return Robolectric.buildActivity(ZiLeiItemsActivity.class, intent).setup().get();
	}

	/**
	 * Only id, title and collected flag are set; the interpretation itself is fetched by the
	 * screen.
	 */
	private static ItemDetailActivity detail(int id, String biaoti, int shoucang) {
		MengBean meng = new MengBean();
		meng.setId(id);
		meng.setBiaoti(biaoti);
		meng.setShoucangFlag(shoucang);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("mengbean", meng);
		return Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
	}
}
