package com.galnovel.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Pages of the wish wall (wish): the wall and the lists (wish_list, wish_mylist), making a wish (wish_add),
 * blessings (wish_zhufu, wish_zhufulist), reads, reports, favourites, the owner's fulfilled / delete
 * (wish_operate) and hanging a wish longer (wish_hang). A level's days and coins come from the backend's own
 * table (seed kind "wishlevel"), whatever the app sends; coins are taken from the user's balance.
 */
final class WishPages {
	static final String[] PLANETS = { "水星", "金星", "地球", "火星", "木星", "土星", "天王星", "海王星" };
	static final String[] PLANET_TAGS = { "shuixing", "jinxing", "diqiu", "huoxing", "muxing", "tuxing", "tianwangxing",
			"haiwangxing" };
	static final String[] LEVEL_TAGS = { "", "small", "junior", "middle", "senior" };
	/** Rows a list page holds when the app leaves the size to the backend (size 0). */
	static final int PAGE_SIZE = 10;

	/** A wish as the backend keeps it. */
	static final class Wish {
		int id;
		int userId;
		/** 1 small, 2 junior, 3 middle, 4 senior. */
		int type;
		/** 1 open, 2 fulfilled. */
		int status = 1;
		int looks;
		String content = "";
		/** Unix seconds; expireTime 0: a small wish, which stays on the wall. */
		long addTime;
		long expireTime;
		final int[] planets = new int[8];
		final Set<Integer> favourites = new HashSet<>();
		final Set<Integer> reporters = new HashSet<>();
		final Set<Integer> blessers = new HashSet<>();
		/** Newest first. */
		final List<Blessing> blessings = new ArrayList<>();

		int blessed() {
			int sum = 0;
			for (int count : planets) {
				sum += count;
			}
			return sum;
		}

		boolean expired(long now) {
			return type != 1 && expireTime <= now;
		}
	}

	static final class Blessing {
		int id;
		int wishId;
		int userId;
		int planet;
		long addTime;
	}

	private WishPages() {
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Seed kinds wishlevel, wish and wishblessing (stubs/server/seed.txt says their fields). */
	static void load(Store store, String[] record) {
		if ("wishlevel".equals(record[0])) {
			store.wishLevels.put(Integer.parseInt(record[1]), new int[] { Integer.parseInt(record[2]), Integer.parseInt(record[3]) });
		} else if ("wish".equals(record[0])) {
			Wish wish = new Wish();
			wish.id = Integer.parseInt(record[1]);
			wish.userId = Integer.parseInt(record[2]);
			wish.type = Integer.parseInt(record[3]);
			wish.status = Integer.parseInt(record[4]);
			wish.looks = Integer.parseInt(record[5]);
			wish.addTime = now() - Long.parseLong(record[6]) * 3600;
			wish.expireTime = wish.type == 1 ? 0 : now() + Long.parseLong(record[7]) * 3600;
			String[] counts = record[8].split(",");
			for (int i = 0; i < 8; i++) {
				wish.planets[i] = Integer.parseInt(counts[i]);
			}
			wish.content = record[9];
			store.wishes.put(wish.id, wish);
		} else if ("wishblessing".equals(record[0])) {
			Wish wish = store.wishes.get(Integer.parseInt(record[1]));
			Blessing blessing = new Blessing();
			blessing.id = ++store.lastBlessing;
			blessing.wishId = wish.id;
			blessing.userId = Integer.parseInt(record[2]);
			blessing.planet = Integer.parseInt(record[3]);
			blessing.addTime = now() - Long.parseLong(record[4]) * 3600;
			wish.blessers.add(blessing.userId);
			wish.blessings.add(0, blessing);
		}
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.page("wish_list", request -> list(store, request, null));
		server.page("wish_mylist", request -> {
			User user = AccountPages.signed(store, request);
			return user == null ? Xml.status("1", "请重新登录") : list(store, request, user);
		});
		server.page("wish_add", request -> {
			User user = AccountPages.signed(store, request);
			int type = request.getInt("wish_type");
			String content = request.get("content").trim();
			int[] level = store.wishLevels.get(type);
			if (user == null) {
				return Xml.status("4", "请重新登录");
			} else if (content.isEmpty()) {
				return Xml.status("2", "心愿内容不能为空");
			} else if (level == null || content.length() > 500) {
				return Xml.status("4", "心愿不能超过500字");
			}
			synchronized (store) {
				if (user.money < level[1]) {
					return Xml.status("5", "金币不足");
				}
				store.credit(user, -level[1], 0);
				Wish wish = new Wish();
				wish.id = store.wishes.isEmpty() ? 1 : store.wishes.lastKey() + 1;
				wish.userId = user.id;
				wish.type = type;
				wish.content = content;
				wish.addTime = now();
				wish.expireTime = type == 1 ? 0 : now() + level[0] * 86400L;
				store.wishes.put(wish.id, wish);
				return wishTags(store, Xml.status("3", "许愿成功").tag("sysTime", now()), wish).tag("u_money", user.money);
			}
		});
		server.page("wish_readadd", request -> {
			synchronized (store) {
				Wish wish = store.wishes.get(request.getInt("wish_id"));
				if (wish == null) {
					return Xml.status("2", "心愿不存在了");
				}
				wish.looks++;
				return Xml.status("3", "");
			}
		});
		server.page("wish_fav", request -> mark(store, request, wish -> wish.favourites, true));
		server.page("wish_favdel", request -> mark(store, request, wish -> wish.favourites, false));
		server.page("wish_report", request -> mark(store, request, wish -> wish.reporters, true));
		server.page("wish_zhufu", request -> {
			User user = AccountPages.signed(store, request);
			int planet = request.getInt("zhufu_type");
			synchronized (store) {
				Wish wish = store.wishes.get(request.getInt("wish_id"));
				if (user == null) {
					return Xml.status("4", "请重新登录");
				} else if (wish == null) {
					return Xml.status("2", "心愿不存在了");
				} else if (wish.userId == user.id) {
					return Xml.status("4", "不能给自己的心愿送祝福");
				} else if (planet < 0 || planet > 7) {
					return Xml.status("4", "没有这颗星");
				} else if (!wish.blessers.add(user.id)) {
					return Xml.status("4", "每个心愿只能祝福一次");
				}
				Blessing blessing = new Blessing();
				blessing.id = ++store.lastBlessing;
				blessing.wishId = wish.id;
				blessing.userId = user.id;
				blessing.planet = planet;
				blessing.addTime = now();
				wish.blessings.add(0, blessing);
				wish.planets[planet]++;
				store.addMessage(user, wish.userId, wish.id, blessing.id, "给你的心愿送上了祝福", wish.content, 7);
				return blessingTags(store, Xml.status("3", "祝福已送出"), blessing);
			}
		});
		server.page("wish_zhufulist", request -> {
			synchronized (store) {
				Wish wish = store.wishes.get(request.getInt("wish_id"));
				if (wish == null) {
					return Xml.status("6", "心愿不存在了");
				}
				List<Blessing> page = page(wish.blessings, request.getInt("page"), PAGE_SIZE);
				if (page.isEmpty()) {
					return Xml.status("7", "没有更多祝福了");
				}
				Xml xml = Xml.status("5", "");
				for (Blessing blessing : page) {
					blessingTags(store, xml, blessing);
				}
				return xml;
			}
		});
		server.page("wish_operate", request -> {
			User user = AccountPages.signed(store, request);
			synchronized (store) {
				Wish wish = store.wishes.get(request.getInt("wish_id"));
				int status = request.getInt("wish_status");
				if (wish == null) {
					return Xml.status("2", "心愿不存在了");
				} else if (user == null || user.id != wish.userId) {
					return Xml.status("4", "只能管理自己的心愿");
				} else if (request.getInt("op_type") == 3) {
					store.wishes.remove(wish.id);
				} else if (request.getInt("op_type") == 2 && (status == 1 || status == 2)) {
					wish.status = status;
				} else {
					return Xml.status("4", "操作不正确");
				}
				return Xml.status("3", "");
			}
		});
		server.page("wish_hang", request -> {
			User user = AccountPages.signed(store, request);
			synchronized (store) {
				Wish wish = store.wishes.get(request.getInt("wish_id"));
				if (wish == null) {
					return Xml.status("2", "心愿不存在了");
				} else if (user == null || user.id != wish.userId || wish.type == 1) {
					return Xml.status("5", "不能续挂这个心愿");
				}
				int[] level = store.wishLevels.get(wish.type);
				if (user.money < level[1]) {
					return Xml.status("3", "金币不足");
				}
				store.credit(user, -level[1], 0);
				wish.expireTime = Math.max(wish.expireTime, now()) + level[0] * 86400L;
				return Xml.status("4", "续挂成功").tag("sysTime", now()).tag("expire_time", wish.expireTime)
						.tag("u_money", user.money);
			}
		});
	}

	/** Adds (or removes) the signed user to one of a wish's sets: "3" done, "4" already so, "2" no wish. */
	private static Xml mark(Store store, FortuneServer.Request request, Function<Wish, Set<Integer>> set,
			boolean add) throws Exception {
		User user = AccountPages.signed(store, request);
		synchronized (store) {
			Wish wish = store.wishes.get(request.getInt("wish_id"));
			if (user == null) {
				return Xml.status("1", "请重新登录");
			} else if (wish == null) {
				return Xml.status("2", "心愿不存在了");
			}
			boolean changed = add ? set.apply(wish).add(user.id) : set.apply(wish).remove(user.id);
			return changed ? Xml.status("3", "") : Xml.status("4", "");
		}
	}

	/** wish_list / wish_mylist by load_type; the user is the signed one for wish_mylist. */
	private static Xml list(Store store, FortuneServer.Request request, User user) throws Exception {
		int load = request.getInt("load_type");
		int size = request.getInt("size") > 0 ? request.getInt("size") : PAGE_SIZE;
		long now = now();
		synchronized (store) {
			List<Wish> wishes;
			if (load == 0) {
				wishes = pick(store, w -> w.type == 1 || !w.expired(now), null);
				Collections.shuffle(wishes);
				wishes = page(wishes, 1, size);
			} else {
				Comparator<Wish> newest = Comparator.comparingLong((Wish w) -> -w.addTime).thenComparing(w -> -w.id);
				Predicate<Wish> test;
				Comparator<Wish> order = newest;
				if (load >= 1 && load <= 3) {
					long since = now - (load == 1 ? 1 : load == 2 ? 7 : 30) * 86400L;
					test = w -> w.addTime >= since;
					order = Comparator.comparingInt((Wish w) -> -w.blessed()).thenComparing(newest);
				} else if (load >= 4 && load <= 7) {
					test = w -> w.type == 8 - load;
				} else if (load == 8) {
					test = w -> Arrays.stream(w.planets).allMatch(count -> count > 0);
				} else if (load == 9) {
					test = w -> w.status == 2;
				} else if (load == 12) {
					test = w -> w.id == request.getInt("wish_id");
				} else if (load == 13) {
					test = w -> w.userId == request.getInt("oneuserid");
				} else if (load == 14) {
					test = w -> true;
				} else if (user != null && load == 10) {
					test = w -> w.userId == user.id;
				} else if (user != null && load == 11) {
					test = w -> w.favourites.contains(user.id);
				} else if (user != null && load == 15) {
					test = w -> w.userId == user.id && w.expired(now);
				} else {
					return Xml.status("1", "请重新登录");
				}
				wishes = page(pick(store, test, order), request.getInt("page"), size);
			}
			if (wishes.isEmpty()) {
				return load == 12 ? Xml.status("4", "心愿不存在了") : levels(store, Xml.status("2", "没有心愿了"));
			}
			Xml xml = levels(store, Xml.status("3", "").tag("sysTime", now));
			for (Wish wish : wishes) {
				wishTags(store, xml.open("wish"), wish).close("wish");
			}
			// The wall is filled up to the page with invisible places (negative ids).
			for (int i = wishes.size(); load == 0 && i < size; i++) {
				xml.open("wish").tag("id", -1 - i).tag("type", 1).close("wish");
			}
			return xml;
		}
	}

	private static List<Wish> pick(Store store, Predicate<Wish> test, Comparator<Wish> order) {
		List<Wish> wishes = store.wishes.values().stream().filter(test).collect(Collectors.toList());
		if (order != null) {
			wishes.sort(order);
		}
		return wishes;
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(page - 1, 0) * size;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
	}

	/** Each level's days and coins, as every list reply carries them. */
	private static Xml levels(Store store, Xml xml) {
		for (int type = 1; type <= 4; type++) {
			int[] level = store.wishLevels.get(type);
			xml.tag(LEVEL_TAGS[type] + "_price", level[1]).tag(LEVEL_TAGS[type] + "_day", level[0]);
		}
		return xml;
	}

	private static Xml wishTags(Store store, Xml xml, Wish wish) {
		User owner = store.user(wish.userId);
		xml.tag("id", wish.id).tag("type", wish.type).tag("content", wish.content).tag("user_id", wish.userId)
				.tag("user_name", owner == null ? "" : owner.name);
		if (owner != null && !owner.face.isEmpty()) {
			xml.tag("u_face", owner.face);
		}
		xml.tag("look_num", wish.looks).tag("wish_num", wish.blessed()).tag("wishstatus", wish.status);
		for (int i = 0; i < 8; i++) {
			xml.tag(PLANET_TAGS[i], wish.planets[i]);
		}
		return xml.tag("add_time", wish.addTime).tag("expire_time", wish.expireTime);
	}

	private static Xml blessingTags(Store store, Xml xml, Blessing blessing) {
		User user = store.user(blessing.userId);
		String name = user == null ? "" : user.name;
		xml.open("zhufu").tag("id", blessing.id).tag("wish_id", blessing.wishId).tag("user_id", blessing.userId)
				.tag("user_name", name);
		if (user != null && !user.face.isEmpty()) {
			xml.tag("u_face", user.face);
		}
		return xml.tag("zhufu_type", blessing.planet).tag("content", "收到来自" + name + "的" + PLANETS[blessing.planet] + "祝福")
				.tag("add_time", blessing.addTime).close("zhufu");
	}
}
