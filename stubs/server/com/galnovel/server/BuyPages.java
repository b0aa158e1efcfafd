package com.galnovel.server;

/**
 * Pages of buying with coins (buy): buy_info tells an item's name and price and whether the user has bought
 * it; user_buy (signed) takes the coins from the balance the backend keeps and records the item as bought.
 */
final class BuyPages {
	private BuyPages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.page("buy_info", request -> {
			String[] item = Store.byId(store.buyItems, request.getInt("buy_id"));
			if (item == null) {
				return Xml.status("2", "没有这个项目");
			}
			boolean bought = store.bought.contains(key(request.getInt("user_id"), request));
			return Xml.status("3", "").tag("name", item[1]).tag("money", item[2]).tag("realmoney", item[3])
					.tag("is_buy", bought ? 1 : 0);
		});
		server.page("user_buy", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("4", "请重新登录");
			}
			String[] item = Store.byId(store.buyItems, request.getInt("buy_id"));
			if (item == null) {
				return Xml.status("4", "没有这个项目");
			}
			synchronized (store) {
				if (store.bought.contains(key(user.id, request))) {
					return Xml.status("3", "已经购买过了").tag("buy_id", item[0]);
				}
				if (user.money < Integer.parseInt(item[2])) {
					return Xml.status("2", "星币不足").tag("u_money", user.money);
				}
				user.money -= Integer.parseInt(item[2]);
				store.bought.add(key(user.id, request));
			}
			return Xml.status("5", "购买成功").tag("u_money", user.money).tag("buy_id", item[0]);
		});
	}

	private static String key(int userId, FortuneServer.Request request) {
		return userId + "/" + request.getInt("buy_id") + "/" + request.getInt("buyitem_id");
	}
}
