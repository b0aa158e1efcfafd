package com.galnovel.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the replacement backend keeps, in memory, starting from the seed data in stubs/server/seed.txt
 * (one record a line: kind|field|field...; # starts a comment).
 */
public class Store {
	/** Missions done, as "userId/type". */
	final Set<String> missions = new HashSet<>();
	/** Home slides: id, detail, type, pic, helpinfo, extra, is_needlogin. */
	final List<String[]> slides = new ArrayList<>();
	/** Ad networks' shares (gdt, Baidu, Tuia) and per-screen ad settings: key, on, banners, interstitials. */
	int[] adShares = { 0, 0, 0 };
	final List<String[]> ads = new ArrayList<>();
	/** The newest version and where to get it (the update config). */
	int versionCode;
	String updateUrl = "";

	public static Store seeded() throws IOException {
		Store store = new Store();
		for (String line : Files.readAllLines(Paths.get("stubs/server/seed.txt"), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				store.load(line.split("\\|", -1));
			}
		}
		return store;
	}

	void load(String[] record) {
		if ("mission".equals(record[0])) {
			finishMission(Integer.parseInt(record[1]), Integer.parseInt(record[2]));
		} else if ("slide".equals(record[0])) {
			slides.add(Arrays.copyOfRange(record, 1, 8));
		} else if ("adshare".equals(record[0])) {
			adShares = Arrays.stream(record, 1, 4).mapToInt(Integer::parseInt).toArray();
		} else if ("ad".equals(record[0])) {
			ads.add(Arrays.copyOfRange(record, 1, 5));
		} else if ("config".equals(record[0])) {
			versionCode = Integer.parseInt(record[1]);
			updateUrl = record[2];
		}
	}

	public synchronized boolean missionDone(int userId, int type) {
		return missions.contains(userId + "/" + type);
	}

	public synchronized void finishMission(int userId, int type) {
		missions.add(userId + "/" + type);
	}
}
