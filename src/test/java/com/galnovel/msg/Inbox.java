/*
 * Helpers shared by the inbox tests. Some read what the inbox shows, such as rows, their texts and
 * the ids in order. page fetches a backend page signed as any user whose auth code the test has
 * kept.
 */
package com.galnovel.msg;

import java.io.IOException;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;

/** Tests' look at the inbox as shown, and at backend pages asked as a given user. */
final class Inbox {

	private Inbox() {
	}

	static ListView list(MsgListView inbox) {
		return (ListView) inbox.findViewById(R.id.detail_listview);
	}

	static View row(MsgListView inbox, int position) {
		// Each call inflates a new row (no recycled view) from the adapter, so the rows can be
		// read one by one.
		return list(inbox).getAdapter().getView(position, null, list(inbox));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The messages' ids as listed, newest first. */
	static String ids(MsgListView inbox) {
		StringBuilder ids = new StringBuilder();
		// Reads the bean list the view holds, not the adapter.
		for (MsgItemBean item : inbox.listItemBeans) {
			ids.append(item.getId()).append(' ');
		}
		// trim drops the trailing space, and an empty list gives "".
		return ids.toString().trim();
	}

	/** A page of the backend (main_page and its parameters) signed by the user with the auth code of their login. */
	static String page(int userId, String authCode, String query) throws IOException {
		// The query begins with the main_page value. The signature is the MD5 of
		// "userId@authCode", matching what the app sends for that user.
		return Backend.get("http://" + HttpUtils.sDomainName + "/?main_page=" + query + "&user_id=" + userId + "&auth_code="
				+ PublicUtils.stringToMD5(userId + "@" + authCode));
	}
}
