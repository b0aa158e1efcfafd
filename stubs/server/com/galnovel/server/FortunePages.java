package com.galnovel.server;

/**
 * Pages of the start (fortune): the horoscope and evaluations web pages, whose links call the app's
 * JS bridge (the object "fortune"), the feedback page and what it posts, the zodiac fortune XML, and
 * user_infoupdate, the signed-in user's balances, level and unread messages.
 */
final class FortunePages {
	private static final String[] SIGNS = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
			"射手座", "摩羯座", "水瓶座", "双鱼座" };

	private FortunePages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		// The day's fortune of the chosen sign; its links pick another sign (-6), open a joke, a news item or
		// a test (1, 2, 3), hand a tab to the main screen (-1, -2, -3, -5) and recommend the calculator hub and the modules.
		server.path("/yunshi_jumper.php", request -> {
			int sign = Math.floorMod(request.getInt("xingzuoid"), SIGNS.length);
			StringBuilder html = page(SIGNS[sign] + "今日运势").append("<p id=\"yunshi\">")
					.append(store.horoscopes.isEmpty() ? "" : store.horoscopes.get(sign % store.horoscopes.size()))
					.append("</p><p>");
			for (int i = 0; i < SIGNS.length; i++) {
				html.append(link("fortune.itemclick(-6," + i + ");fortune.beginload()", SIGNS[i]));
			}
			html.append("</p><p>").append(link("fortune.itemclick(1,1)", "今日笑话"))
					.append(link("fortune.itemclick(2,1)", "星闻")).append(link("fortune.itemclick(3,1)", "心理测试"))
					.append(link("fortune.itemclick(-1,0)", "更多测评")).append(link("fortune.itemclick(-2,0)", "笑话"))
					.append(link("fortune.itemclick(-3,0)", "话题")).append(link("fortune.itemclick(-5,0)", "我的"))
					.append(link("fortune.tuijianclick('com.galnovel.fortune.SuanMingMoreActivity','')", "更多玩法"));
			String[][] modules = { { "qifu.MainActivity", "祈福灯" }, { "wish.MainActivity", "心愿墙" },
					{ "zyytarot.TartorMainActivity", "塔罗牌" }, { "jiemeng.MainActivity", "周公解梦" },
					{ "fortunenewxinwen.MainActivity", "星座资讯" }, { "adbyzyy.MainActivity", "精品推荐" } };
			for (String[] module : modules) {
				html.append(link("fortune.tuijianclick('com.galnovel." + module[0] + "','" + module[1] + "')", module[1]));
			}
			html.append("</p>");
			return html.append("</body></html>").toString();
		});
		// type 2: the evaluations, opening the calculators; type 14: the feedback form.
		server.path("/webpage_jumper.php", request -> {
			if (request.getInt("type") == 14) {
				return page("意见反馈").append("<form method=\"post\" action=\"/?main_page=feedback\">")
						.append("<input name=\"email\"><textarea name=\"content\"></textarea><button>提交</button></form>")
						.append("</body></html>").toString();
			}
			StringBuilder html = page("测评");
			String[][] calculators = { { "General2Activity", "0", "求签" }, { "General2Activity", "5", "星座配对" },
					{ "General2Activity", "3", "生日密码" }, { "General1Activity", "1", "手机号码" }, { "JieMengActivity", "0", "周公解梦" },
					{ "JiuXingActivity", "0", "九型人格" }, { "QiZhiActivity", "0", "气质测试" }, { "FangGeActivity", "0", "舒尔特方格" },
					{ "DuXinShuActivity", "0", "读心术" }, { "General3Activity", "0", "生肖运势" }, { "SuanMingMoreActivity", "0", "更多玩法" } };
			for (String[] c : calculators) {
				html.append(link("fortune.openactivitywithint('com.galnovel.fortune." + c[0] + "','type'," + c[1]
						+ ",'',0,'0','0')", c[2]));
			}
			return html.append("</body></html>").toString();
		});
		server.page("feedback", request -> {
			if (request.get("content").trim().isEmpty()) {
				return page("意见反馈").append("<p>请填写反馈内容</p></body></html>").toString();
			}
			store.feedbacks.add(request.get("email") + "|" + request.get("content"));
			return page("意见反馈").append("<p>谢谢你的反馈</p></body></html>").toString();
		});
		// The link the settings share: the app's download page, at the newest version's address.
		server.page("appsharejumper", request -> page("星座运势").append("<a href=\"").append(store.updateUrl)
				.append("\">下载星座运势</a></body></html>").toString());
		server.path("/yunshi/shengxiaoyunshi.xml", request -> {
			Xml xml = new Xml();
			for (String text : store.zodiacFortunes) {
				xml.tag("item", text);
			}
			return xml;
		});
		server.page("user_infoupdate", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("3", "请重新登录");
			}
			return Xml.status("2", "").tag("user_money", user.money).tag("user_points", user.points)
					.tag("is_member", user.member ? 1 : 0).tag("level_id", user.level).tag("level_name", user.levelName)
					.tag("unread_msg", store.unread(user.id)).tag("newmission_tip", newMission(store, user) ? "yes" : "no");
		});
	}

	/** Whether the user has a mission (a reward type) not done today. */
	private static boolean newMission(Store store, User user) {
		synchronized (store) {
			return store.rewards.keySet().stream()
					.anyMatch(type -> !store.rewarded.contains(user.id + "/" + type + "/" + java.time.LocalDate.now()));
		}
	}

	private static StringBuilder page(String title) {
		return new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title)
				.append("</title></head><body><h3>").append(title).append("</h3>");
	}

	private static String link(String script, String text) {
		return "<a href=\"javascript:" + script + "\">" + text + "</a> ";
	}
}
