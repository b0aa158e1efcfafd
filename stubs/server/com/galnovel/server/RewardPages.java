package com.galnovel.server;

import java.time.LocalDate;

/**
 * Pages of the rewards (reward): user_reward applies a reward type's coins and points from the backend's own
 * table (stubs/server/seed.txt, kind "reward"), once a day per user and type (an installed app once per app),
 * whatever amounts the app sends, and answers with the new totals and level.
 */
final class RewardPages {
	static final int REWARD_INSTALL = 8;

	private RewardPages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.page("user_reward", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("5", "请重新登录");
			}
			int type = request.getInt("reward_type");
			int helpId = request.getInt("help_id");
			int[] amounts = store.rewards.get(type);
			if (amounts == null) {
				return Xml.status("4", "没有这种奖励");
			}
			String once = user.id + "/" + type + "/" + (type == REWARD_INSTALL ? "app" + helpId : LocalDate.now());
			if (!store.rewardOnce(once)) {
				return Xml.status("3", "今天已经奖励过了").tag("reward_type", type);
			}
			store.credit(user, amounts[0], amounts[1]);
			return Xml.status("2", "").tag("u_money", user.money).tag("u_points", user.points)
					.tag("reward_date", LocalDate.now()).tag("reward_type", type).tag("reward_money", amounts[0])
					.tag("reward_points", amounts[1]).tag("level_id", user.level).tag("level_name", user.levelName)
					.tag("help_id", helpId).tag("is_membertype", user.member ? 1 : 0);
		});
	}
}
