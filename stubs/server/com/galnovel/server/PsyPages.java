package com.galnovel.server;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Pages of the psychology tests (fortunepsy): the lists of complete tests (questions, options, answers) by
 * category or featured, one test by its number, the page counts, favourites, answer choices and reports of
 * tests without a matching answer, from the tests the backend keeps (stubs/server/psy.txt).
 */
final class PsyPages {
	/** Tests a list page. */
	static final int PAGE = 2;

	private PsyPages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.page("psy_list", request -> {
			if (request.getInt("style") == -2) {
				int id = request.getInt("bianhao");
				return tis(store, request.host, ti -> Integer.parseInt(ti[0]) == id, 1);
			}
			int type = request.getInt("type");
			int zhuanye = request.getInt("iszhuanye");
			return tis(store, request.host, ti -> type == -1 ? "1".equals(ti[3])
					: Integer.parseInt(ti[1]) == type && Integer.parseInt(ti[2]) == zhuanye, request.getInt("page"));
		});
		server.page("psy_updateinfo", request -> {
			Xml xml = Xml.status("3", "");
			for (int type = 0; type < 8; type++) {
				xml.tag("type", type);
				for (int zhuanye = 0; zhuanye < 2; zhuanye++) {
					int count = 0;
					for (String[] ti : store.psyTis) {
						count += Integer.parseInt(ti[1]) == type && Integer.parseInt(ti[2]) == zhuanye ? 1 : 0;
					}
					xml.tag("pagenum" + zhuanye, (count + PAGE - 1) / PAGE);
				}
			}
			return xml;
		});
		server.page("user_favpsyti", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			List<String> ids = new ArrayList<>();
			synchronized (store) {
				for (String fav : store.psyFavs) {
					if (fav.startsWith(user.id + "/")) {
						ids.add(0, fav.substring(fav.indexOf('/') + 1));
					}
				}
			}
			return tis(store, request.host, ti -> ids.contains(ti[0]), request.getInt("page"), ids);
		});
		server.page("psy_fav", request -> favourite(store, request, true));
		server.page("psy_favdel", request -> favourite(store, request, false));
		server.page("psy_daanchoose", request -> {
			synchronized (store) {
				store.psyChosen.merge(request.getInt("daan_id"), 1, Integer::sum);
			}
			return Xml.status("3", "");
		});
		server.page("postfeedback", request -> {
			synchronized (store) {
				store.feedback.add(request.get("content"));
			}
			return Xml.status("3", "谢谢你的反馈");
		});
		// Pictures of the tests the app ships (TiLoader names them by test number).
		server.path("/fortuneapi/picweimei/", request -> Files.readAllBytes(CorePages.FILES.resolve("pic/psy.png")));
	}

	private static Xml favourite(Store store, FortuneServer.Request request, boolean add) throws Exception {
		User user = AccountPages.signed(store, request);
		if (user == null) {
			return Xml.status("1", "请重新登录");
		}
		String tiId = request.get("ti_id");
		if (store.psyTis.stream().noneMatch(ti -> ti[0].equals(tiId))) {
			return Xml.status("2", "没有这个测试");
		}
		synchronized (store) {
			String key = user.id + "/" + tiId;
			return (add ? store.psyFavs.add(key) : store.psyFavs.remove(key)) ? Xml.status("3", "") : Xml.status("4", "");
		}
	}

	private static Xml tis(Store store, String host, Predicate<String[]> which, int page) {
		return tis(store, host, which, page, null);
	}

	/** A page of complete tests that pass the test, in number order or in the given order of numbers. */
	private static Xml tis(Store store, String host, Predicate<String[]> which, int page, List<String> order) {
		synchronized (store) {
			return page(store, host, which, page, order);
		}
	}

	private static Xml page(Store store, String host, Predicate<String[]> which, int page, List<String> order) {
		List<String[]> found = new ArrayList<>();
		for (String[] ti : store.psyTis) {
			if (which.test(ti)) {
				found.add(ti);
			}
		}
		if (order != null) {
			found.sort((a, b) -> order.indexOf(a[0]) - order.indexOf(b[0]));
		}
		Xml xml = Xml.status("3", "");
		for (String[] ti : found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE))) {
			int id = Integer.parseInt(ti[0]);
			xml.open("ti").tag("ti_id", id).tag("ti_type", ti[1]).tag("ti_iszhuanye", ti[2]).tag("ti_biaoti_s", ti[4])
					.tag("ti_jianjie_s", ti[5]).tag("ti_pic", "http://" + host + "/pic/psy.png");
			for (String[] ziti : store.psyZitis) {
				if (ziti[0].equals(ti[0])) {
					int zitiId = id * 10 + Integer.parseInt(ziti[1]);
					xml.open("ziti").tag("ziti_id", zitiId).tag("ziti_tiid", id).tag("ziti_zitiorder", ziti[1])
							.tag("ziti_neirong_s", ziti[2]);
					for (int i = 3; i < ziti.length; i++) {
						String[] xx = ziti[i].split(":");
						xml.open("xuanxiang").tag("xx_id", zitiId * 10 + i - 2).tag("xx_zitiid", zitiId).tag("xx_neirong_s", xx[0])
								.tag("xx_fenzhi", xx[1]).tag("xx_nextorder", xx[2]).tag("xx_daanorder", xx[3]).close("xuanxiang");
					}
					xml.close("ziti");
				}
			}
			for (String[] daan : store.psyDaans) {
				if (daan[0].equals(ti[0])) {
					int daanId = id * 10 + Integer.parseInt(daan[1]);
					xml.open("daan").tag("daan_id", daanId).tag("daan_tiid", id).tag("daan_daanorder", daan[1])
							.tag("daan_maxfen", daan[2]).tag("daan_neirong_s", daan[3])
							.tag("daan_choosenum", store.psyChosen.getOrDefault(daanId, 0)).close("daan");
				}
			}
			xml.close("ti");
		}
		return xml;
	}
}
