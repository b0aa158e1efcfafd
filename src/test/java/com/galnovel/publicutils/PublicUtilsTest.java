/*
 * Covers PublicUtils' startup and helpers. init first fills the two domain names from string
 * resources. With the stub server running, a second init also fetches the ad settings into
 * AdUtils.sConfigs, keyed by package and screen. The other tests pin the relative-time texts, a
 * date offset by days, and how string sets and lists round-trip through shared preferences.
 */
package com.galnovel.publicutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.galnovel.ad.AdUtils;
import com.galnovel.host.Backend;
import com.galnovel.server.FortuneServer;

@RunWith(RobolectricTestRunner.class)
public class PublicUtilsTest {

	@Test
	public void initReadsTheServerSettingAndFetchesTheAdSettings() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Cleared first, so the assertions below prove that init sets them.
		HttpUtils.sDomainName = null;
		HttpUtils.sDomainHelperName = null;
		PublicUtils.init(activity);
		assertEquals(activity.getString(R.string.domain_name), HttpUtils.sDomainName);
		assertEquals(activity.getString(R.string.domain_helper_name), HttpUtils.sDomainHelperName);

		FortuneServer server = Backend.start();
		// Cleared so that the wait below passes only once the fetch has filled both entries.
		AdUtils.sConfigs.clear();
		PublicUtils.init(activity);
		Backend.until(() -> AdUtils.sConfigs.size() == 2);
		assertEquals(50, AdUtils.sItem03);
		assertEquals(0, AdUtils.sConfigs.get("com.galnovel.fortune-com.galnovel.wish.WishDetailActivity").getAdOn());
		assertTrue(AdUtils.sConfigs.get("com.galnovel.fortune-com.galnovel.fortunenewxinwen.XinWenActivity").enableShow());
		server.stop();
	}

	@Test
	public void prettyTimesCountBackFromNow() {
		long now = System.currentTimeMillis() / 1000;
		// Times are in seconds, as PHP gives them. Under a minute reads 刚刚, then minutes or hours
		// ago. At two days the full form falls back to a date and time, while the simple form
		// still says 2天前 and turns to a plain date only at 40 days.
		assertEquals("刚刚", PublicUtils.getPrettyTimeForPHP(now - 30));
		assertEquals("5分钟前", PublicUtils.getPrettyTimeForPHP(now - 5 * 60));
		assertEquals("3小时前", PublicUtils.getPrettyTimeForPHP(now - 3 * 3600));
		long twoDays = now - 2 * 24 * 3600;
		assertEquals(PublicUtils.transToTime(twoDays * 1000, "yyyy-MM-dd HH:mm"), PublicUtils.getPrettyTimeForPHP(twoDays));
		assertEquals("2天前", PublicUtils.getPrettyTimeForPHPSimple(twoDays));
		assertEquals("3小时前", PublicUtils.getPrettyTimeForPHPSimple(now - 3 * 3600));
		long old = now - 40L * 24 * 3600;
		assertEquals(PublicUtils.transToTime(old * 1000, "yyyy-MM-dd"), PublicUtils.getPrettyTimeForPHPSimple(old));
		// getTimeStr with offset 1 gives tomorrow's date in the given pattern.
		assertEquals(PublicUtils.transToTime(System.currentTimeMillis() + 24 * 3600 * 1000L, "yyyyMMdd"),
				PublicUtils.getTimeStr("yyyyMMdd", 1));
	}

	@Test
	public void preferenceSetsAndListsKeepTheirItems() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals(new HashSet<String>(), PublicUtils.getPreStringSet(preferences, "liked"));
		PublicUtils.setPreStringSet(preferences, "liked", new HashSet<>(Arrays.asList("3", "8")));
		HashSet<String> liked = PublicUtils.getPreStringSet(preferences, "liked");
		liked.add("9");
		// The set read back is a copy: adding 9 to it leaves the stored set unchanged.
		assertEquals(new HashSet<>(Arrays.asList("3", "8")), PublicUtils.getPreStringSet(preferences, "liked"));

		// Order, duplicates and items holding commas and quotes survive the round trip, and an
		// absent key gives an empty list.
		PublicUtils.setPreStringList(preferences, "drafts", new ArrayList<>(Arrays.asList("b", "a,\"c\"", "b")));
		assertEquals(Arrays.asList("b", "a,\"c\"", "b"), PublicUtils.getPreStringList(preferences, "drafts"));
		assertEquals(Arrays.asList(), PublicUtils.getPreStringList(preferences, "none"));
	}
}
