/*
 * Covers PointsActivity, RankActivity and MoneyActivity. Each fills a ListView from the backend or
 * from UserInfoUtils.sUserInfo and opens other screens from its rows. The first two lists put one
 * header row before the data, so their data indexes are offset by one.
 */
package com.galnovel.wealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.mission.MissionActivity;
import com.galnovel.shop.CreditActivity;
import com.galnovel.userinfo.OtherUserInfoActivity;

/** Points and level (user_levelinfo), the points leaderboard (ranking_points) and the coins page. */
@RunWith(RobolectricTestRunner.class)
public class PointsRankMoneyTest {
	@Rule
	public final Backend backend = new Backend();

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void pointsShowTheLevelAndTheWayToTheNext() {
		Accounts.login("星星", "abc123");
		PointsActivity points = Robolectric.buildActivity(PointsActivity.class).setup().get();
		ListView levels = points.findViewById(R.id.level_listview);
		// 1 + 4: the header plus the four levels.
		Backend.until(() -> levels.getAdapter().getCount() == 1 + 4);
		assertEquals("我的头衔：占星师", text(points.getWindow().getDecorView(), R.id.levelname_textview));
		assertEquals("等级 LV3　积分 120", text(points.getWindow().getDecorView(), R.id.levelinfo_textview));
		// level 3 starts at 100 and level 4 at 500: 380 to go, (120-100)/(500-100) done
		assertEquals("还差380积分升级", text(points.getWindow().getDecorView(), R.id.leveluptip_textview));
		// (120 − 100) / (500 − 100) = 20 / 400 = 5 percent.
		assertEquals(5, ((ProgressBar) points.findViewById(R.id.level_progress)).getProgress());
		// Index 1 + 3 skips the header and lands on the fourth level.
		View top = levels.getAdapter().getView(1 + 3, null, levels);
		assertEquals("LV4", text(top, R.id.dengji_text));
		assertEquals("大师", text(top, R.id.name_text));

		points.findViewById(R.id.rank_layout).performClick();
		assertEquals(RankActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
		points.findViewById(R.id.points_layout).performClick();
		assertEquals(MissionActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theTopLevelHasNoNextLevelTip() {
		Accounts.login("星星", "abc123");
		// At level 4 with 600 points there is no next level, so the tip is INVISIBLE and keeps its
		// space.
		UserInfoUtils.sUserInfo.setLevel(4);
		UserInfoUtils.sUserInfo.setUserPoints(600);
		PointsActivity points = Robolectric.buildActivity(PointsActivity.class).setup().get();
		ListView levels = points.findViewById(R.id.level_listview);
		Backend.until(() -> levels.getAdapter().getCount() == 1 + 4);
		assertEquals(View.INVISIBLE, points.findViewById(R.id.leveluptip_textview).getVisibility());
	}

	@Test
	public void leaderboardRanksByPointsAndOpensAProfile() {
		Accounts.login("小明", "abc123");
		RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		ListView list = rank.findViewById(R.id.rank_listview);
		Backend.until(() -> list.getAdapter().getCount() == 1 + 4);
		// 星星 120, 小明 30, 小红 20, 月亮 10
		assertEquals("我的排名：第2名", text(rank.getWindow().getDecorView(), R.id.myrank_textview));
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("星星", text(first, R.id.username));
		assertEquals("120积分", text(first, R.id.pointstip));
		// 星星 is at level 3.
		assertEquals("LV3", text(first, R.id.leveltip));
		first.performClick();
		assertEquals(OtherUserInfoActivity.class.getName(), shadowOf(rank).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void coinsPageShowsTheBalanceAndItsRowsLeadOn() {
		Accounts.login("星星", "abc123");
		// 123456789 shows as 1,2345,6789, with a comma every four digits from the right.
		UserInfoUtils.sUserInfo.setUserMoney(123456789);
		MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
		assertEquals("1,2345,6789", text(money.getWindow().getDecorView(), R.id.xingbi));
		ListView rows = money.findViewById(R.id.moneyinfo_listview);
		// Three rows with no header: clicking rows 0 to 2 starts buying coins, missions and the
		// credit mall, in that order.
		assertEquals(3, rows.getAdapter().getCount());
		Class<?>[] targets = { PurchaseActivity.class, MissionActivity.class, CreditActivity.class };
		for (int i = 0; i < 3; i++) {
			rows.getAdapter().getView(i, null, rows).performClick();
			assertEquals(targets[i].getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
