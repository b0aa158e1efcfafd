package com.galnovel.server;

/**
 * Pages of the promoted apps (adbyzyy): the apps with their install reward (reward type 8 of the backend's
 * table, given once per app by user_reward) and whether the user has had it; ad_installinfo records an install.
 * The APKs are files of stubs/server/files/apk.
 */
final class AdByZyyPages {
	private AdByZyyPages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.page("adbyzyy", request -> {
			if (store.adApps.isEmpty()) {
				return Xml.status("2", "");
			}
			int userId = request.getInt("user_id");
			int[] reward = store.rewards.get(RewardPages.REWARD_INSTALL);
			Xml xml = Xml.status("1", "");
			for (String[] app : store.adApps) {
				boolean rewarded = store.rewarded.contains(userId + "/" + RewardPages.REWARD_INSTALL + "/app" + app[0]);
				xml.open("adbyzyy").tag("id", app[0]).tag("app_name", app[1]).tag("version_code", app[2]).tag("app_size", app[3])
						.tag("app_level", app[4]).tag("app_yijuhua", app[5]).tag("app_jianduan", app[6]).tag("app_xiangxi", app[7])
						.tag("app_guanggaotu", app[8]).tag("app_tubiao", app[9]).tag("app_jietu", app[10]).tag("app_apkpath", app[11])
						.tag("adbyzyy_resroot", "http://" + request.host + "/pic/").tag("adbyzyy_apkroot", "http://" + request.host + "/apk/")
						.tag("app_packagename", app[12]).tag("reward_money", reward[0]).tag("reward_points", reward[1])
						.tag("is_reward", rewarded ? 1 : 0).close("adbyzyy");
			}
			return xml;
		});
		server.page("ad_installinfo", request -> {
			store.installs.add(request.getInt("user_id") + "/" + request.getInt("adbyzyy_id"));
			return Xml.status("1", "");
		});
	}
}
