package com.galnovel.server;

import java.nio.charset.Charset;

/**
 * The dream dictionary's page on the helper host: getmeng answers the interpretation of a jiemengnew id as
 * GB2312 text (a literal \n marks a new paragraph), or "no" when the backend keeps none for it.
 */
final class JieMengPages {
	private JieMengPages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.path("/fortuneapi/fortunejiemeng/jiemengapi/", request -> {
			if (!"getmeng".equals(request.get("action"))) {
				return null;
			}
			String text = store.dream(request.getInt("mengid"));
			return (text == null ? "no" : text).getBytes(Charset.forName("GB2312"));
		});
	}
}
