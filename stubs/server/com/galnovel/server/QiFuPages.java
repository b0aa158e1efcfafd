package com.galnovel.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Pages of the prayer lamps (qifu): the lamps of each user with their times, the plaza (public lamps by type and
 * one of ten orders, paged), search, one lamp by id, lighting and extending at the backend's own prices for the
 * user's membership (debited from User.money, whatever price the app sends), support and bless once per user,
 * reports, public or private, the period tables and the lamp types' texts. Times are Unix seconds.
 */
final class QiFuPages {
	static final int PAGE_SIZE = 10;
	static final int DAY = 86400;
	static final int LAMP_TYPES = 17;
	static final int CONTENT_MAX = 500;
	static final int SEARCH_MAX = 5;
	/** The windows of the plaza's orders (day, week, month) in days. */
	static final int[] WINDOWS = { 1, 7, 30 };

	/** A lamp as the backend keeps it. */
	static final class Lamp {
		int id;
		int userId;
		int type;
		String name = "";
		String birthday = "";
		int sex;
		String content = "";
		/** 1 public, 2 private. */
		int status;
		int looks;
		int supports;
		int blessings;
		long added;
		/** -1: lit for ever. */
		long expires;
	}

	/** What the backend keeps of the lamps (Store.qifu), from the seed kinds qifu_lamp, qifu_period and qifu_deng. */
	static final class Data {
		final List<Lamp> lamps = new ArrayList<>();
		/** Periods by membership (0, 1), then by id: name, days (-1 for ever), coins, tip, extension tip. */
		final Map<Integer, TreeMap<Integer, String[]>> periods = new HashMap<>();
		/** Lamp types' texts by type: tip, meaning, who needs it, why. */
		final TreeMap<Integer, String[]> dengs = new TreeMap<>();
		/** Supports and blessings done: user, lamp, do_type (-1 support, -2 bless), time. */
		final List<long[]> actions = new ArrayList<>();
		/** Reports as "userId/lampId". */
		final Set<String> reports = new HashSet<>();

		void load(String[] record) {
			if ("qifu_lamp".equals(record[0])) {
				long now = now();
				Lamp lamp = new Lamp();
				lamp.id = Integer.parseInt(record[1]);
				lamp.userId = Integer.parseInt(record[2]);
				lamp.type = Integer.parseInt(record[3]);
				lamp.name = record[4];
				lamp.birthday = record[5];
				lamp.sex = Integer.parseInt(record[6]);
				lamp.content = record[7];
				lamp.status = Integer.parseInt(record[8]);
				lamp.added = now - Long.parseLong(record[9]) * 3600;
				long hours = Long.parseLong(record[10]);
				lamp.expires = hours < 0 ? -1 : lamp.added + hours * 3600;
				lamp.supports = Integer.parseInt(record[11]);
				lamp.blessings = Integer.parseInt(record[12]);
				lamps.add(lamp);
			} else if ("qifu_period".equals(record[0])) {
				periods.computeIfAbsent(Integer.parseInt(record[1]), k -> new TreeMap<>())
						.put(Integer.parseInt(record[2]), Arrays.copyOfRange(record, 3, 8));
			} else if ("qifu_deng".equals(record[0])) {
				dengs.put(Integer.parseInt(record[1]), Arrays.copyOfRange(record, 2, 6));
			}
		}

		Lamp lamp(int id) {
			return lamps.stream().filter(lamp -> lamp.id == id).findFirst().orElse(null);
		}

		/** Supports (-1) or blessings (-2) the lamp got since the time. */
		long count(Lamp lamp, int doType, long since) {
			return actions.stream().filter(a -> a[1] == lamp.id && a[2] == doType && a[3] >= since).count();
		}
	}

	private QiFuPages() {
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** The part of the term left, 0 to 1 (1 for a lamp lit for ever). */
	static double brightness(Lamp lamp, long now) {
		return lamp.expires == -1 ? 1 : Math.max(0, (double) (lamp.expires - now) / (lamp.expires - lamp.added));
	}

	/** A signed user; null for a guest (user_id -1, or none); throws Unsigned for a user_id whose auth_code fails. */
	static User user(Store store, FortuneServer.Request request) throws Exception {
		if (request.getInt("user_id") <= 0) {
			return null;
		}
		User user = AccountPages.signed(store, request);
		if (user == null) {
			throw new Unsigned();
		}
		return user;
	}

	static final class Unsigned extends Exception {
	}

	static Xml fields(Xml xml, Lamp lamp) {
		return xml.tag("id", lamp.id).tag("type", lamp.type).tag("expire_time", lamp.expires).tag("user_id", lamp.userId)
				.tag("user_name", lamp.name).tag("user_birthday", lamp.birthday).tag("user_sex", lamp.sex)
				.tag("content", lamp.content).tag("qifustatus", lamp.status).tag("look_num", lamp.looks)
				.tag("jiachi_num", lamp.supports).tag("zhufu_num", lamp.blessings).tag("addtime", lamp.added);
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		Data data = store.qifu;
		server.page("qifu_list", request -> {
			User user;
			try {
				user = user(store, request);
			} catch (Unsigned e) {
				return Xml.status("1", "请重新登录");
			}
			long now = now();
			int loadType = request.getInt("load_type");
			List<Lamp> found;
			if (loadType == 1) {
				if (user == null) {
					return Xml.status("0", "请先登录");
				}
				found = data.lamps.stream().filter(lamp -> lamp.userId == user.id)
						.sorted(Comparator.comparingLong((Lamp lamp) -> lamp.added).reversed()).collect(Collectors.toList());
			} else if (loadType == 4) {
				Lamp lamp = data.lamp(request.getInt("qifu_id"));
				if (lamp == null || lamp.status != 1 && (user == null || lamp.userId != user.id)) {
					return Xml.status("4", "这盏灯不存在");
				}
				lamp.looks++;
				found = List.of(lamp);
			} else {
				int type = request.getInt("deng_type");
				Stream<Lamp> shown = data.lamps.stream().filter(lamp -> lamp.status == 1 && (type == 0 || lamp.type == type));
				if (loadType == 3) {
					String keyword = request.get("search_content").trim();
					if (keyword.isEmpty() || keyword.length() > SEARCH_MAX) {
						return Xml.status("5", "搜索内容为1到" + SEARCH_MAX + "个字");
					}
					shown = shown.filter(lamp -> lamp.content.contains(keyword) || lamp.name.contains(keyword))
							.sorted(Comparator.comparingLong((Lamp lamp) -> lamp.added).reversed());
				} else {
					shown = order(data, shown, request.getInt("order_type"), now);
				}
				int page = Math.max(1, request.getInt("page"));
				found = shown.skip((page - 1L) * PAGE_SIZE).limit(PAGE_SIZE).collect(Collectors.toList());
			}
			if (found.isEmpty()) {
				return Xml.status("2", "没有更多了");
			}
			Xml xml = Xml.status("3", "").tag("sysTime", now);
			for (Lamp lamp : found) {
				fields(xml.open("qifu"), lamp).close("qifu");
			}
			return xml;
		});
		server.page("qifu_add", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("0", "请先登录");
			}
			String content = request.get("content");
			if (content.trim().isEmpty()) {
				return Xml.status("2", "请写下你的心愿");
			}
			int type = request.getInt("qifu_type");
			int status = request.getInt("qifu_status");
			String[] period = data.periods.get(user.member ? 1 : 0).get(request.getInt("qixian_type"));
			if (type < 1 || type > LAMP_TYPES || request.get("user_name").trim().isEmpty() || content.length() > CONTENT_MAX
					|| status != 1 && status != 2 || period == null) {
				return Xml.status("4", "点灯信息不完整");
			}
			int price = Integer.parseInt(period[2]);
			if (user.money < price) {
				return Xml.status("5", "星币不足");
			}
			store.credit(user, -price, 0);
			long now = now();
			int days = Integer.parseInt(period[1]);
			Lamp lamp = new Lamp();
			lamp.id = data.lamps.stream().mapToInt(l -> l.id).max().orElse(0) + 1;
			lamp.userId = user.id;
			lamp.type = type;
			lamp.name = request.get("user_name").trim();
			lamp.birthday = request.get("user_birthday");
			lamp.sex = request.getInt("user_sex") == 2 ? 2 : 1;
			lamp.content = content;
			lamp.status = status;
			lamp.added = now;
			lamp.expires = days < 0 ? -1 : now + (long) days * DAY;
			data.lamps.add(lamp);
			return fields(Xml.status("3", "点灯成功").tag("sysTime", now), lamp).tag("u_money", user.money);
		});
		server.page("qifu_doaction", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("0", "请先登录");
			}
			int doType = request.getInt("do_type");
			Lamp lamp = data.lamp(request.getInt("qifu_id"));
			if (lamp == null || lamp.status != 1 && lamp.userId != user.id || doType != -1 && doType != -2) {
				return Xml.status("2", "这盏灯不存在");
			}
			if (lamp.userId == user.id) {
				return doType == -1 ? Xml.status("4", "不能为自己的灯加持") : Xml.status("5", "不能为自己的灯祈福");
			}
			if (data.actions.stream().anyMatch(a -> a[0] == user.id && a[1] == lamp.id && a[2] == doType)) {
				return Xml.status("6", doType == -1 ? "你已经加持过了" : "你已经祈福过了");
			}
			data.actions.add(new long[] { user.id, lamp.id, doType, now() });
			if (doType == -1) {
				lamp.supports++;
			} else {
				lamp.blessings++;
			}
			return Xml.status("3", "");
		});
		server.page("qifu_status", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("0", "请先登录");
			}
			Lamp lamp = data.lamp(request.getInt("qifu_id"));
			int status = request.getInt("status");
			if (lamp == null || lamp.userId != user.id || status != 1 && status != 2) {
				return Xml.status("2", "这盏灯不存在");
			}
			if (lamp.expires != -1 && lamp.expires <= now()) {
				return Xml.status("2", "这盏灯已熄灭");
			}
			lamp.status = status;
			return Xml.status("3", "");
		});
		server.page("qifu_report", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("0", "请先登录");
			}
			Lamp lamp = data.lamp(request.getInt("qifu_id"));
			if (lamp == null) {
				return Xml.status("2", "这盏灯不存在");
			}
			return data.reports.add(user.id + "/" + lamp.id) ? Xml.status("3", "举报成功") : Xml.status("4", "你已经举报过了");
		});
		server.page("qifu_yanqi", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("0", "请先登录");
			}
			Lamp lamp = data.lamp(request.getInt("qifu_id"));
			if (lamp == null || lamp.userId != user.id || lamp.expires == -1) {
				return Xml.status("2", "这盏灯不能续灯");
			}
			// The extension periods (ids from 1) of the user's own membership: the one of the days asked for.
			String day = request.get("day");
			String[] period = data.periods.get(user.member ? 1 : 0).tailMap(1).values().stream()
					.filter(p -> p[1].equals(day)).findFirst().orElse(null);
			if (period == null) {
				return Xml.status("4", "没有这种期限");
			}
			int price = Integer.parseInt(period[2]);
			if (user.money < price) {
				return Xml.status("5", "星币不足");
			}
			store.credit(user, -price, 0);
			int days = Integer.parseInt(period[1]);
			lamp.expires = days < 0 ? -1 : Math.max(lamp.expires, now()) + (long) days * DAY;
			return Xml.status("3", "").tag("u_money", user.money).tag("expire_time", lamp.expires);
		});
		server.page("qifu_qixians", request -> {
			Xml xml = Xml.status("0", "");
			for (Map.Entry<Integer, String[]> entry : data.periods.get(request.getInt("is_member") == 1 ? 1 : 0).entrySet()) {
				String[] p = entry.getValue();
				xml.open("qixian_info").tag("qixian_id", entry.getKey()).tag("qixian_name", p[0]).tag("qixian_day", p[1])
						.tag("qixian_money", p[2]).tag("qixian_tip", p[3]).tag("yanqi_tip", p[4]).close("qixian_info");
			}
			return xml;
		});
		// The lamp types in order, with how many lamps of each type are lit now.
		server.page("qifu_denginfo", request -> {
			long now = now();
			Xml xml = Xml.status("0", "");
			for (Map.Entry<Integer, String[]> entry : data.dengs.entrySet()) {
				String[] d = entry.getValue();
				long lit = data.lamps.stream().filter(l -> l.type == entry.getKey() && brightness(l, now) > 0).count();
				xml.open("qifu_info").tag("id", entry.getKey()).tag("type", entry.getKey()).tag("tip", d[0])
						.tag("hanyi_title", "灯的含义").tag("hanyi", d[1]).tag("need_title", "谁需要点").tag("need", d[2])
						.tag("why_title", "为何点灯").tag("why", d[3]).tag("num", lit).tag("num_tip", "已有" + lit + "盏在亮")
						.close("qifu_info");
			}
			return xml;
		});
	}

	/**
	 * The plaza's orders: 0-2 the brightest of the lamps lit in the last day, week or month; 3 the newest; 4-6 the
	 * most supported and 7-9 the most blessed in the last day, week or month.
	 */
	static Stream<Lamp> order(Data data, Stream<Lamp> lamps, int order, long now) {
		Comparator<Lamp> newest = Comparator.comparingLong((Lamp lamp) -> lamp.added).reversed();
		if (order == 3) {
			return lamps.sorted(newest);
		}
		long since = now - (long) WINDOWS[Math.floorMod(order < 3 ? order : order - 4, 3)] * DAY;
		if (order >= 0 && order < 3) {
			return lamps.filter(lamp -> lamp.added >= since)
					.sorted(Comparator.comparingDouble((Lamp lamp) -> brightness(lamp, now)).reversed().thenComparing(newest));
		}
		int doType = order >= 7 ? -2 : -1;
		return lamps.filter(lamp -> data.count(lamp, doType, since) > 0)
				.sorted(Comparator.comparingLong((Lamp lamp) -> data.count(lamp, doType, since)).reversed().thenComparing(newest));
	}
}
