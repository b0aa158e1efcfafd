/*
 * Shared helpers for the news tests. They open the news screens by letting XinWenUtils record a
 * start intent on a plain activity and replaying it, so each screen gets the extras the app would
 * send. Asynchronous loads are awaited through Backend.until, and views are read with the text
 * helpers. Taps are built from synthetic touch events. The signed-in user's favourites are queried
 * straight from the backend, bypassing any screen.
 */
package com.galnovel.fortunenewxinwen;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.host.Backend;
import com.galnovel.login.utils.UserInfoUtils;

/** Tests' way to the news screens and to what the backend keeps of the signed-in user. */
final class News {

	private News() {
	}

	/**
	 * The news item's footer banner from Baidu's stand-in: Tuia's banner reads com.galnovel.fortune.R, which
	 * comes into the build with the fortune package.
	 */
	static void baiduBanners() {
		AdUtils.sItem01 = 0;
		AdUtils.sItem02 = 100;
		AdUtils.sItem03 = 0;
	}

	/** A news item opened by its id, as the fortune page and the message centre open it, with its comments loaded. */
	static XinWenActivity openById(int id) {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		XinWenUtils.openOneXinWen(from, id);
		// getNextStartedActivity pops the intent recorded by openOneXinWen; building from it runs
		// onCreate with the id it carries.
		XinWenActivity news = Robolectric.buildActivity(XinWenActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		Backend.until(() -> commentsShown(news));
		return news;
	}

	/** The news item's footer shows its top comments, or why there are none. */
	static boolean commentsShown(XinWenActivity news) {
		View rows = news.findViewById(R.id.pinglun_layout);
		// Comments count as shown once the layout exists and is either visible or its tip no
		// longer shows the loading text, so an item with no comments, whose tip says so, also
		// passes.
		return rows != null && (rows.getVisibility() == View.VISIBLE
				|| !news.getString(R.string.public_loading).equals(text(news, R.id.tip_textview)));
	}

	/** All comments of a news item, opened from its "more" link. */
	static XWAllPingLunActivity openComments(int id) {
		XinWenActivity news = openById(id);
		news.findViewById(R.id.more_pinglun).performClick();
		XWAllPingLunActivity comments = Robolectric.buildActivity(XWAllPingLunActivity.class,
				shadowOf(news).getNextStartedActivity()).setup().get();
		// The list fills asynchronously; this waits for at least one comment, so it never returns
		// for an item that has none.
		Backend.until(() -> comments.listItemBeans.size() > 0);
		return comments;
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		// Fails with a ClassCastException if the id is not a TextView, and with a
		// NullPointerException if the id is not found.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** A finger lifted on the view. */
	static MotionEvent up() {
		long now = SystemClock.uptimeMillis();
		// The event is at (5, 5), inside the view near its top-left corner, with no meta state.
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0);
	}

	/** A tap on the view (down, then up), and what it posts to the main looper run. */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(up());
		// Idling runs what the up event posted, such as the click, so its effects show before tap
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The ids of the signed-in user's favourites, as the backend lists them (xinwen_list, type -2). */
	static ArrayList<Integer> favourites() {
		ArrayList<Integer> ids = new ArrayList<>();
		XinWenList[] reply = new XinWenList[1];
		// Asks for page 1 of the SHOUCANG list with the user's id and auth code; a local reply
		// (isBenDi) may come first and is skipped, so only the backend's answer counts.
		XinWenUtils.loadXinWen(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(),
				RuntimeEnvironment.getApplication(), XinWenUtils.SHOUCANG, 1, 1, new Handler(Looper.getMainLooper(), msg -> {
					if (!((XinWenList) msg.obj).isBenDi) {
						reply[0] = (XinWenList) msg.obj;
					}
					return true;
				}));
		Backend.until(() -> reply[0] != null);
		for (XinWenItem item : reply[0].itemBeans) {
			// Ids stay in the order the backend lists them.
			ids.add(item.id);
		}
		return ids;
	}

	static Intent started(Activity activity) {
		// Each call pops one recorded intent; with none left it returns null.
		return shadowOf(activity).getNextStartedActivity();
	}
}
