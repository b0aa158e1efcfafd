package com.galnovel.server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Pages of the shared core (publicutils, ad): files, the rating mission's state, slides, ad settings and the update config. */
final class CorePages {
	/** Pictures, web pages and downloads, served by path. */
	static final Path FILES = Paths.get("stubs/server/files");

	private CorePages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.path("/", request -> {
			Path file = FILES.resolve(request.path.substring(1)).normalize();
			return file.startsWith(FILES) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
		});
		// 0: the mission is still open (the app offers it); 1: done.
		server.page("mission_info", request -> Xml.status(
				store.missionDone(request.getInt("user_id"), request.getInt("type")) ? "1" : "0", ""));
		server.page("slide_list", request -> {
			Xml xml = Xml.status("1", "").tag("picroot", "http://" + request.host + "/pic/");
			for (String[] slide : store.slides) {
				xml.open("item").tag("id", slide[0]).tag("detail", slide[1]).tag("type", slide[2]).tag("pic", slide[3])
						.tag("helpinfo", slide[4].replace("{host}", request.host)).tag("extra", slide[5]).tag("is_needlogin", slide[6]).close("item");
			}
			return xml;
		});
		server.page("ad_config", request -> {
			Xml xml = Xml.status("1", "").tag("item01", store.adShares[0]).tag("item02", store.adShares[1])
					.tag("item03", store.adShares[2]);
			for (String[] ad : store.ads) {
				xml.open("item").tag("key", ad[0]).tag("adon", ad[1]).tag("showmax", ad[2]).tag("instmax", ad[3]).close("item");
			}
			return xml;
		});
		server.path("/config/", request -> "<config><versioncode>" + store.versionCode + "</versioncode><url>"
				+ store.updateUrl + "</url></config>");
	}
}
