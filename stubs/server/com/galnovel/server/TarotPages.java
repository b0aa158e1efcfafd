package com.galnovel.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Pages of the tarot (zyytarot): /webapps/tarot/game_data.php deals a spread the backend keeps (seed kinds
 * "tarotspread" and "tarotpos") from its deck ("tarotcard"): one different card a position, upright or reversed
 * at random unless the position fixes it (remark 1 upright, 0 reversed). JSON, as the app reads it.
 */
final class TarotPages {
	private static final Random RANDOM = new Random();

	private TarotPages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.path("/webapps/tarot/game_data.php", request -> {
			String[] spread = null;
			List<String[]> positions = new ArrayList<>();
			List<String[]> deck;
			synchronized (store) {
				for (String[] s : store.tarotSpreads) {
					if (s[0].equals(request.get("matrixid").trim())) {
						spread = s;
					}
				}
				for (String[] p : store.tarotPositions) {
					if (spread != null && p[0].equals(spread[0])) {
						positions.add(p);
					}
				}
				deck = new ArrayList<>(store.tarotCards);
			}
			if (spread == null || positions.size() > deck.size()) {
				return "{\"matrix\":{\"name\":\"\",\"jieshao\":\"\",\"cards\":[]},\"result\":[]}";
			}
			Collections.shuffle(deck, RANDOM);
			StringBuilder cards = new StringBuilder();
			StringBuilder result = new StringBuilder();
			for (int i = 0; i < positions.size(); i++) {
				String[] p = positions.get(i);
				String[] card = deck.get(i);
				int reversed = "1".equals(p[6]) ? 0 : "0".equals(p[6]) ? 1 : RANDOM.nextInt(2);
				cards.append(i == 0 ? "" : ",").append("{\"idx\":").append(p[1]).append(",\"desc\":").append(json(p[2]))
						.append(",\"tips\":").append(json(p[3])).append(",\"x\":").append(json(p[4])).append(",\"y\":")
						.append(json(p[5])).append(",\"remark\":").append(json(p[6])).append('}');
				result.append(i == 0 ? "" : ",").append("{\"idx\":").append(p[1]).append(",\"name\":").append(json(card[1]))
						.append(",\"index\":").append(card[0]).append(",\"position\":").append(reversed)
						.append(",\"infos\":[{\"title\":").append(json(reversed == 1 ? "逆位" : "正位")).append(",\"content\":")
						.append(json(card[reversed == 1 ? 3 : 2])).append("}]}");
			}
			return "{\"matrix\":{\"name\":" + json(spread[1]) + ",\"jieshao\":" + json(spread[2]) + ",\"cards\":[" + cards
					+ "]},\"result\":[" + result + "]}";
		});
	}

	private static String json(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
