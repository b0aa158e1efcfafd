package com.galnovel.server;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Pages of the missions (mission): user_mission lists the missions the user has done today (the rewards given
 * today), newuser_record the users who entered the user's invite code, and the web pages of a mission
 * (/special/missioninfo.php) and of the invite (share_mission).
 */
final class MissionPages {
	/** Invitees a page of newuser_record. */
	static final int PAGE = 10;

	private MissionPages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.page("user_mission", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("5", "请重新登录");
			}
			Xml xml = Xml.status("3", "");
			for (int type : store.rewards.keySet()) {
				if (store.rewarded.contains(user.id + "/" + type + "/" + LocalDate.now())) {
					int[] amounts = store.rewards.get(type);
					xml.open("mission").tag("type", type).tag("money", amounts[0]).tag("points", amounts[1]).close("mission");
				}
			}
			return xml;
		});
		server.page("newuser_record", request -> {
			int userId = request.getInt("userid");
			List<User> invited;
			synchronized (store) {
				invited = store.users.values().stream().filter(u -> u.inviter == userId && userId != 0)
						.sorted((a, b) -> Long.compare(b.invitedAt, a.invitedAt)).collect(Collectors.toList());
			}
			int from = (Math.max(request.getInt("page"), 1) - 1) * PAGE;
			if (from >= invited.size()) {
				return Xml.status("2", "没有更多记录了");
			}
			Xml xml = Xml.status("1", "").tag("record_picroot", "http://" + request.host + "/")
					.tag("allpoints", 0).tag("allmoney", invited.size() * AccountPages.INVITE_REWARD);
			for (User u : invited.subList(from, Math.min(from + PAGE, invited.size()))) {
				xml.open("user").tag("id", u.id).tag("u_name", u.name).tag("u_face", u.face).tag("time", java.time.Instant.ofEpochSecond(u.invitedAt).atZone(java.time.ZoneId.systemDefault()).toLocalDate())
						.tag("money", AccountPages.INVITE_REWARD).tag("points", 0).close("user");
			}
			return xml;
		});
		// A mission's page: what it asks and gives (from the reward table) and whether the user has done it today.
		server.path("/special/missioninfo.php", request -> {
			String name = request.get("misstiontype");
			String type = name.replaceFirst("^mission", "");
			int[] amounts = type.matches("\\d+") ? store.rewards.get(Integer.parseInt(type)) : null;
			boolean done = store.rewarded.contains(request.getInt("userid") + "/" + type + "/" + LocalDate.now());
			return "<html><body><h3>" + name + "</h3>" + (amounts == null ? "<p>没有这个任务</p>"
					: "<p>奖励" + amounts[0] + "星币、" + amounts[1] + "积分</p><p>" + (done ? "今天已完成" : "今天还没有完成")
							+ "</p>") + "</body></html>";
		});
		// The invite page: the user's invite code (the user id), which a new user enters to get the reward.
		server.page("share_mission", request -> {
			User user = store.user(request.getInt("user_id"));
			return "<html><body><h3>邀请好友</h3>" + (user == null ? "<p>没有这个用户</p>"
					: "<p>" + user.name + "的邀请码：" + user.id + "</p><p>好友填写邀请码，双方各得" + AccountPages.INVITE_REWARD
							+ "星币</p>") + "</body></html>";
		});
	}
}
