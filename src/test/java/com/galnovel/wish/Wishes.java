/*
 * Helpers for tests that read the wish pages straight from the backend. page builds a request
 * signed from the static user info and returns the whole body as UTF-8 text; ids filters wish
 * items down to the ids of the non-empty ones.
 */
package com.galnovel.wish;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;

/** Tests' look at what the backend keeps of the wishes: its pages, asked as the app asks them. */
final class Wishes {

	private Wishes() {
	}

	/** A page's reply (main_page and its parameters), signed by the logged-in user when there is one. */
	static String page(String query) {
		int id = UserInfoUtils.sUserInfo.getUserId();
		String auth = PublicUtils.stringToMD5(id + "@" + UserInfoUtils.sUserInfo.getAuthCode());
		String url = ("http://" + HttpUtils.sDomainName + "/?main_page=" + query + "&user_id=" + id + "&auth_code=" + auth);
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// IO failures are rethrown unchecked, so tests calling page need no throws clause.
			throw new UncheckedIOException(e);
		}
	}

	/** The ids of the (visible) wishes, in order. */
	static List<Integer> ids(List<WishItem> items) {
		List<Integer> ids = new ArrayList<>();
		for (WishItem item : items) {
			if (!item.isEmpty) {
				ids.add(item.id);
			}
		}
		return ids;
	}
}
