package com.galnovel.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Pages of points, coins and purchases (wealth, wxpay, alipay): the level table, the leaderboard, the purchase
 * packs, and the WeChat and Alipay orders. An order is made unpaid; it is credited only when the pay provider's
 * notice comes ({@link Store#payOrder}, which only a test calls: there is no pay provider here).
 */
final class WealthPages {
	/** Users a page of the leaderboard. */
	static final int PAGE = 10;
	static final String WX_APPID = "wx0123456789abcdef";

	private WealthPages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.page("user_levelinfo", request -> {
			Xml xml = Xml.status("1", "");
			for (String[] level : store.levels) {
				xml.open("level").tag("id", level[0]).tag("name", level[1]).tag("points", level[2]).close("level");
			}
			return xml;
		});
		server.page("ranking_points", request -> {
			boolean byMoney = request.getInt("is_money") == 1;
			List<User> ranked;
			synchronized (store) {
				ranked = store.users.values().stream()
						.sorted(Comparator.comparingInt((User u) -> byMoney ? u.money : u.points).reversed())
						.collect(Collectors.toList());
			}
			int from = (Math.max(request.getInt("page"), 1) - 1) * PAGE;
			if (from >= ranked.size()) {
				return Xml.status("2", "没有更多数据了");
			}
			int me = ranked.indexOf(store.user(request.getInt("user_id")));
			Xml xml = Xml.status("1", "").tag("rank_picroot", "http://" + request.host + "/").tag("myrank", me + 1);
			for (User u : ranked.subList(from, Math.min(from + PAGE, ranked.size()))) {
				xml.open("user").tag("id", u.id).tag("u_name", u.name).tag("u_face", u.face).tag("u_points", u.points)
						.tag("u_money", u.money).tag("level_name", u.levelName).tag("level_id", u.level).close("user");
			}
			return xml;
		});
		server.page("purchase_info", request -> {
			Xml xml = Xml.status("1", "");
			for (String[] p : store.purchases) {
				xml.open("item").tag("id", p[0]).tag("name", p[1]).tag("realmoney", p[2]).tag("money", p[3]).tag("points", p[4])
						.tag("picurl", p[5]).tag("picroot", "http://" + request.host + "/").tag("realmoneytip_zh", p[6])
						.tag("realmoneytip_en", p[7]).tag("is_membertype", p[8]).close("item");
			}
			return xml;
		});
		server.page("pay_addwxorder", request -> {
			Store.Order order = order(store, request);
			if (order == null) {
				return Xml.status("2", "没有这个商品");
			}
			String nonce = Long.toHexString(System.nanoTime());
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			String prepay = "wx" + order.id;
			// The sign is a lowercase MD5 of the bare values run together, without the package
			// value or a merchant key, and the prepay id is made here from the order id; WeChat
			// Pay's own app-pay sign is an uppercase MD5 over the sorted key=value pairs ending
			// with the merchant key, and its prepay ids come from its unified-order call, so the
			// WeChat SDK would not accept these.
			return details(Xml.status("1", "").tag("appid", WX_APPID).tag("partnerid", "1000000001").tag("package", "Sign=WXPay")
					.tag("prepayid", prepay).tag("noncestr", nonce).tag("timestamp", time)
					.tag("sign", md5(WX_APPID + "1000000001" + prepay + nonce + time)), order);
		});
		server.page("pay_addaliorder", request -> {
			Store.Order order = order(store, request);
			return order == null ? Xml.status("2", "没有这个商品") : details(Xml.status("1", ""), order);
		});
	}

	/** A new unpaid order of the user for the pack purchaseid, or null when there is no such user or pack. */
	private static Store.Order order(Store store, FortuneServer.Request request) {
		User user = store.user(request.getInt("user_id"));
		String[] purchase = Store.byId(store.purchases, request.getInt("purchaseid"));
		return user == null || purchase == null ? null : store.addOrder(user.id, purchase);
	}

	private static Xml details(Xml xml, Store.Order order) {
		return xml.tag("order_id", order.id).tag("money", order.purchase[3]).tag("points", order.purchase[4])
				.tag("ordername", order.purchase[1]).tag("orderdetail", order.purchase[1])
				.tag("total_fee", Integer.parseInt(order.purchase[2]) * 100).tag("out_trade_no", "GN" + order.id);
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
