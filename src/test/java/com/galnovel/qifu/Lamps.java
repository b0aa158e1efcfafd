/*
 * Fetches pages from the Backend rule's server over plain HTTP and returns each body as a UTF-8
 * string, so tests can search the stored XML for fields such as content or status.
 */
package com.galnovel.qifu;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.galnovel.host.Backend;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

/** Tests' reading of what the backend keeps of the lamps, through its own pages. */
final class Lamps {

	private Lamps() {
	}

	/**
	 * query follows main_page= without encoding, so callers pass only ids and fixed names.
	 */
	static String page(Backend backend, String query) throws Exception {
		try (InputStream in = new URL("http://" + backend.server.host() + "/?main_page=" + query).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The logged-in user's lamps (qifu_list load 1), signed as the app signs. */
	static String mine(Backend backend) throws Exception {
		// Reads the static user info, so a user must be logged in; auth_code is the MD5 of the id,
		// an at sign and the auth code, so id 7 signs "7@" followed by the code.
		int id = UserInfoUtils.sUserInfo.getUserId();
		return page(backend, "qifu_list&load_type=1&user_id=" + id + "&auth_code="
				+ PublicUtils.stringToMD5(id + "@" + UserInfoUtils.sUserInfo.getAuthCode()));
	}

	/** One lamp as a guest sees it (qifu_list load 4). */
	static String one(Backend backend, int id) throws Exception {
		return page(backend, "qifu_list&load_type=4&qifu_id=" + id);
	}
}
