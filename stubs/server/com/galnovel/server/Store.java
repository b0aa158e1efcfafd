package com.galnovel.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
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
	/** Wishes by id, the wish levels' days and coins by type, and the last blessing id given. */
	final TreeMap<Integer, WishPages.Wish> wishes = new TreeMap<>();
	final Map<Integer, int[]> wishLevels = new HashMap<>();
	int lastBlessing;
	/** Messages to users (msg): those not yet delivered go out with the next user_msg. */
	final List<Message> messages = new ArrayList<>();

	static final class Message {
		int id, fromUserId, userId, talkId, talkListId, isReply, type;
		String fromUserName = "", content = "", quoted = "";
		long addTime;
		boolean delivered;
	}

	/** The start (fortune): each sign's fortune of the day, the zodiac fortunes in zodiac order, feedback received. */
	final List<String> horoscopes = new ArrayList<>();
	final List<String> zodiacFortunes = new ArrayList<>();
	final List<String> feedbacks = new ArrayList<>();
	/** The dream dictionary's interpretations by jiemengnew id. */
	final Map<Integer, String> dreams = new HashMap<>();
	/** Tarot: spreads (id, name, intro), their positions (spread id, idx, title, meaning, x, y, remark) and the deck
	 *  (index, name, upright meaning, reversed meaning). */
	final List<String[]> tarotSpreads = new ArrayList<>();
	final List<String[]> tarotPositions = new ArrayList<>();
	final List<String[]> tarotCards = new ArrayList<>();
	/** Purchase packs: id, name, price text (yuan), coins, points, picture, price tip zh, price tip en, membership (1). */
	final List<String[]> purchases = new ArrayList<>();
	/** Payment orders by id, each unpaid until {@link #payOrder} (the pay provider's notice; only a test calls it). */
	final TreeMap<Integer, Order> orders = new TreeMap<>();
	/** Items sold for coins (buy): id, name, coins, price in yuan; and the ones bought, as "userId/buyId/itemId". */
	final List<String[]> buyItems = new ArrayList<>();
	final Set<String> bought = new HashSet<>();
	/** The credit mall's gifts: id, name, coins. */
	final List<String[]> shopItems = new ArrayList<>();
	/** Promoted apps: id, name, version, size, stars, one line, short, detail, banner, icon, screenshots, apk, package. */
	final List<String[]> adApps = new ArrayList<>();
	/** Installs reported, as "userId/appId". */
	final Set<String> installs = new HashSet<>();
	/** Uploaded files (avatars) by their path under the server root. */
	final Map<String, byte[]> uploads = new HashMap<>();
	/** Prayer lamps (qifu): the lamps, period tables, lamp types' texts, supports, blessings and reports. */
	final QiFuPages.Data qifu = new QiFuPages.Data();
	/** Psychology tests (stubs/server/psy.txt): tests, questions with their options, answers; answer choices by answer id. */
	final List<String[]> psyTis = new ArrayList<>();
	final List<String[]> psyZitis = new ArrayList<>();
	final List<String[]> psyDaans = new ArrayList<>();
	final Map<Integer, Integer> psyChosen = new HashMap<>();
	/** Favourite tests as "userId/testId", in the order added; feedback texts sent (postfeedback). */
	public final Set<String> psyFavs = new LinkedHashSet<>();
	public final List<String> feedback = new ArrayList<>();
	/** Topics' groups, topics and their posts (XiaoZuPages), by id. */
	final TreeMap<Integer, XiaoZuPages.Group> groups = new TreeMap<>();
	final TreeMap<Integer, XiaoZuPages.Topic> topics = new TreeMap<>();
	final TreeMap<Integer, XiaoZuPages.Post> posts = new TreeMap<>();
	/**
	 * News: categories (id, name), news (id, category, type label, title, icon, source, added), their sections
	 * (news id, sub-title, text, picture), the comments, and "userId/newsId" favourites in the order added,
	 * "userId/commentId" likes and reports.
	 */
	final List<String[]> xwLeibies = new ArrayList<>();
	final List<String[]> xinwens = new ArrayList<>();
	final List<String[]> xwSections = new ArrayList<>();
	final List<XinWenPages.Comment> xwComments = new ArrayList<>();
	final List<String> xwFavourites = new ArrayList<>();
	final Set<String> xwLikes = new HashSet<>();
	final Set<String> xwReports = new HashSet<>();
	/** Jokes, their comments, favourites, likes and reports (JoyPages). */
	public final JoyPages.Data joy = new JoyPages.Data();

	public static Store seeded() throws IOException {
		Store store = new Store();
		for (String file : new String[] { "seed.txt", "psy.txt" }) {
			for (String line : Files.readAllLines(Paths.get("stubs/server", file), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					store.load(line.split("\\|", -1));
				}
			}
		}
		return store;
	}

	void load(String[] record) {
		if (record[0].startsWith("qifu_")) {
			qifu.load(record);
		} else if ("member".equals(record[0])) {
			users.get(Integer.parseInt(record[1])).member = true;
		} else if ("mission".equals(record[0])) {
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
		} else if ("psyti".equals(record[0])) {
			psyTis.add(Arrays.copyOfRange(record, 1, 7));
		} else if ("psyziti".equals(record[0])) {
			psyZitis.add(Arrays.copyOfRange(record, 1, record.length));
		} else if ("psydaan".equals(record[0])) {
			psyDaans.add(Arrays.copyOfRange(record, 1, 5));
		} else if (record[0].startsWith("wish")) {
			WishPages.load(this, record);
		} else if ("group".equals(record[0]) || record[0].startsWith("talk")) {
			XiaoZuPages.load(this, record);
		} else if ("xwleibie".equals(record[0])) {
			xwLeibies.add(Arrays.copyOfRange(record, 1, 3));
		} else if ("xinwen".equals(record[0])) {
			xinwens.add(Arrays.copyOfRange(record, 1, 8));
		} else if ("xwitem".equals(record[0])) {
			xwSections.add(Arrays.copyOfRange(record, 1, 5));
		} else if ("xwpinglun".equals(record[0])) {
			xwComments.add(XinWenPages.comment(record));
		} else if (record[0].startsWith("joke")) {
			joy.load(record);
		} else if ("msg".equals(record[0])) {
			User from = users.get(Integer.parseInt(record[1]));
			addMessage(from, Integer.parseInt(record[2]), Integer.parseInt(record[3]), Integer.parseInt(record[4]), record[5],
					record[6], Integer.parseInt(record[7]));
		} else if ("horoscope".equals(record[0])) {
			horoscopes.add(record[1]);
		} else if ("zodiac".equals(record[0])) {
			zodiacFortunes.add(record[1]);
		} else if ("dream".equals(record[0])) {
			dreams.put(Integer.parseInt(record[1]), record[2]);
		} else if ("tarotspread".equals(record[0])) {
			tarotSpreads.add(Arrays.copyOfRange(record, 1, 4));
		} else if ("tarotpos".equals(record[0])) {
			tarotPositions.add(Arrays.copyOfRange(record, 1, 8));
		} else if ("tarotcard".equals(record[0])) {
			tarotCards.add(Arrays.copyOfRange(record, 1, 5));
		} else if ("purchase".equals(record[0])) {
			purchases.add(Arrays.copyOfRange(record, 1, 10));
		} else if ("buyitem".equals(record[0])) {
			buyItems.add(Arrays.copyOfRange(record, 1, 5));
		} else if ("shopitem".equals(record[0])) {
			shopItems.add(Arrays.copyOfRange(record, 1, 4));
		} else if ("adapp".equals(record[0])) {
			adApps.add(Arrays.copyOfRange(record, 1, 14));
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

	/** Stores a message to a user; from is null for a system message. */
	synchronized Message addMessage(User from, int toUserId, int talkId, int talkListId, String content, String quoted, int type) {
		Message m = new Message();
		m.id = messages.size() + 1;
		m.fromUserId = from == null ? 0 : from.id;
		m.fromUserName = from == null ? "系统" : from.name;
		m.userId = toUserId;
		m.talkId = talkId;
		m.talkListId = talkListId;
		m.content = content;
		m.quoted = quoted;
		m.isReply = quoted.isEmpty() ? 0 : 1;
		m.type = type;
		m.addTime = System.currentTimeMillis() / 1000;
		messages.add(m);
		return m;
	}

	synchronized Message message(int id) {
		return id < 1 || id > messages.size() ? null : messages.get(id - 1);
	}

	synchronized int unread(int userId) {
		return (int) messages.stream().filter(m -> m.userId == userId && !m.delivered).count();
	}

	/** The user's messages not delivered yet, now marked delivered. */
	synchronized List<Message> deliver(int userId) {
		List<Message> out = new ArrayList<>();
		for (Message m : messages) {
			if (m.userId == userId && !m.delivered) {
				m.delivered = true;
				out.add(m);
			}
		}
		return out;
	}

	synchronized String dream(int id) {
		return dreams.get(id);
	}

	/** A payment order: what it buys, for whom, and whether the pay provider reported it paid. */
	static final class Order {
		int id;
		int userId;
		String[] purchase;
		boolean paid;
	}

	/** The record of the given kind's list whose first field is the id, or null. */
	static String[] byId(List<String[]> records, int id) {
		return records.stream().filter(r -> Integer.parseInt(r[0]) == id).findFirst().orElse(null);
	}

	synchronized Order addOrder(int userId, String[] purchase) {
		Order order = new Order();
		order.id = orders.isEmpty() ? 1 : orders.lastKey() + 1;
		order.userId = userId;
		order.purchase = purchase;
		orders.put(order.id, order);
		return order;
	}

	/** The pay provider's notice that an order is paid: credits its coins and points (and membership), once. */
	public synchronized void payOrder(int orderId) {
		Order order = orders.get(orderId);
		if (order != null && !order.paid) {
			order.paid = true;
			User user = users.get(order.userId);
			credit(user, Integer.parseInt(order.purchase[3]), Integer.parseInt(order.purchase[4]));
			user.member |= "1".equals(order.purchase[8]);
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
