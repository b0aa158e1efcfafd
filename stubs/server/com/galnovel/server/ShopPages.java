package com.galnovel.server;

/**
 * Pages of the credit mall (shop): shop_jumper is the mall's web page with the user's balance as the backend
 * keeps it (not the credits the app sends) and the gifts; shop_exchange spends coins on a gift and has the page
 * ask the app to refresh its balance (the duiba_app bridge's localRefresh); user_moneyupdate answers the balance.
 */
final class ShopPages {
	private ShopPages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.page("shop_jumper", request -> {
			User user = store.user(request.getInt("uid"));
			if (user == null) {
				return page("<p>请先登录</p>");
			}
			StringBuilder body = new StringBuilder("<p id=\"credits\">我的星币：" + user.money + "</p><ul>");
			for (String[] item : store.shopItems) {
				body.append("<li>").append(item[1]).append(" ").append(item[2]).append("星币 <a href=\"/?main_page=shop_exchange&uid=")
						.append(user.id).append("&item=").append(item[0]).append("\">兑换</a></li>");
			}
			return page(body.append("</ul>").toString());
		});
		server.page("shop_exchange", request -> {
			User user = store.user(request.getInt("uid"));
			String[] item = Store.byId(store.shopItems, request.getInt("item"));
			if (user == null || item == null) {
				return page("<p>没有这个礼品</p>");
			}
			synchronized (store) {
				if (user.money < Integer.parseInt(item[2])) {
					return page("<p>星币不足</p>");
				}
				user.money -= Integer.parseInt(item[2]);
			}
			return page("<p>兑换成功：" + item[1] + "</p><script>duiba_app.localRefresh('" + user.money + "');</script>");
		});
		server.page("user_moneyupdate", request -> {
			User user = store.user(request.getInt("user_id"));
			return user == null ? Xml.status("1", "没有这个用户") : Xml.status("2", "").tag("u_money", user.money);
		});
	}

	private static String page(String body) {
		return "<html><head><title>积分商城</title></head><body>" + body + "</body></html>";
	}
}
