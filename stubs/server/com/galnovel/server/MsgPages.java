package com.galnovel.server;

/**
 * Pages of the messages (msg): user_msg hands a signed-in user the messages not yet delivered to them
 * (each once); user_sendmsg stores a private message (type 8) for its receiver, quoting the message it
 * answers.
 */
final class MsgPages {
	static final int TYPE_USER = 8;

	private MsgPages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.page("user_msg", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return new Xml().tag("http-status", "1").tag("statusTxt", "请重新登录");
			}
			java.util.List<Store.Message> messages = store.deliver(user.id);
			if (messages.isEmpty()) {
				return new Xml().tag("http-status", "4").tag("statusTxt", "没有新消息");
			}
			Xml xml = new Xml().tag("http-status", "3").tag("statusTxt", "");
			for (Store.Message m : messages) {
				xml.open("talk").tag("id", m.id).tag("from_user_id", m.fromUserId).tag("from_user_name", m.fromUserName)
						.tag("user_id", m.userId).tag("talk_id", m.talkId).tag("talk_list_id", m.talkListId)
						.tag("content", m.content).tag("addtime", m.addTime).tag("is_reply", m.isReply)
						.tag("c_content", m.quoted).tag("talk_type", m.type).close("talk");
			}
			return xml;
		});
		server.page("user_sendmsg", request -> {
			User user = AccountPages.signed(store, request);
			User to = store.user(request.getInt("touser_id"));
			String content = request.get("content").trim();
			if (user == null || to == null || content.isEmpty()) {
				return Xml.status("3", user == null ? "请重新登录" : "发送失败");
			}
			Store.Message answered = store.message(request.getInt("c_id"));
			store.addMessage(user, to.id, 0, 0, content, answered == null ? "" : answered.content, TYPE_USER);
			return Xml.status("2", "发送成功");
		});
	}
}
