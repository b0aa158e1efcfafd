package com.galnovel.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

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
	/** Registered users by id. */
	final TreeMap<Integer, User> users = new TreeMap<>();
	/** Devices that took the new-user reward: device tag to inviter id. */
	final Map<String, Integer> rewardedDevices = new HashMap<>();
	/** Reward types' coins and points, the rewards given ("userId/type/day"), and the levels: id, name, points from. */
	final Map<Integer, int[]> rewards = new HashMap<>();
	final Set<String> rewarded = new HashSet<>();
	final List<String[]> levels = new ArrayList<>();
	/** Tarot: spreads (id, name, intro), their positions (spread id, idx, title, meaning, x, y, remark) and the deck
	 *  (index, name, upright meaning, reversed meaning). */
	final List<String[]> tarotSpreads = new ArrayList<>();
	final List<String[]> tarotPositions = new ArrayList<>();
	final List<String[]> tarotCards = new ArrayList<>();
	/** Uploaded files (avatars) by their path under the server root. */
	final Map<String, byte[]> uploads = new HashMap<>();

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
		} else if ("reward".equals(record[0])) {
			rewards.put(Integer.parseInt(record[1]), new int[] { Integer.parseInt(record[2]), Integer.parseInt(record[3]) });
		} else if ("level".equals(record[0])) {
			levels.add(Arrays.copyOfRange(record, 1, 4));
		} else if ("tarotspread".equals(record[0])) {
			tarotSpreads.add(Arrays.copyOfRange(record, 1, 4));
		} else if ("tarotpos".equals(record[0])) {
			tarotPositions.add(Arrays.copyOfRange(record, 1, 8));
		} else if ("tarotcard".equals(record[0])) {
			tarotCards.add(Arrays.copyOfRange(record, 1, 5));
		} else if ("user".equals(record[0])) {
			User user = new User();
			user.id = Integer.parseInt(record[1]);
			user.name = record[2];
			user.email = record[3];
			user.pwd = record[4];
			user.face = record[5];
			user.money = Integer.parseInt(record[6]);
			user.points = Integer.parseInt(record[7]);
			user.level = Integer.parseInt(record[8]);
			user.levelName = record[9];
			user.xingzuo = Integer.parseInt(record[10]);
			user.birthday = record[11];
			user.xingbie = Integer.parseInt(record[12]);
			user.xuexing = Integer.parseInt(record[13]);
			user.qianming = record[14];
			users.put(user.id, user);
		}
	}

	public synchronized boolean missionDone(int userId, int type) {
		return missions.contains(userId + "/" + type);
	}

	public synchronized void finishMission(int userId, int type) {
		missions.add(userId + "/" + type);
	}

	/** Records a reward given once; false when it was given before. */
	synchronized boolean rewardOnce(String key) {
		return rewarded.add(key);
	}

	/** Adds coins and points to the user and moves the level up to the points. */
	synchronized void credit(User user, int money, int points) {
		user.money += money;
		user.points += points;
		for (String[] level : levels) {
			if (user.points >= Integer.parseInt(level[2])) {
				user.level = Integer.parseInt(level[0]);
				user.levelName = level[1];
			}
		}
	}

	synchronized User user(int id) {
		return users.get(id);
	}

	/** The first user (by id) that passes the test, or null. */
	synchronized User findUser(Predicate<User> test) {
		return users.values().stream().filter(test).findFirst().orElse(null);
	}

	/** Registers a new user under the next free id. */
	synchronized User addUser(User user) {
		user.id = users.isEmpty() ? 1 : users.lastKey() + 1;
		users.put(user.id, user);
		return user;
	}
}
