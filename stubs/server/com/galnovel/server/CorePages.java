package com.galnovel.server;

/** Pages of the shared core (publicutils): the rating mission's state. */
final class CorePages {

	private CorePages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		// 0: the mission is still open (the app offers it); 1: done.
		server.page("mission_info", request -> Xml.status(
				store.missionDone(request.getInt("user_id"), request.getInt("type")) ? "1" : "0", ""));
	}
}
