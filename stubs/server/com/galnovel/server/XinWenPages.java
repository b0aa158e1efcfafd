package com.galnovel.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Pages of the news (fortunenewxinwen): categories, the news list by category a page at a time (with every
 * news item's sections), one news item by id, the user's favourites, and the comments with their replies,
 * likes and reports, all from what the Store keeps.
 */
final class XinWenPages {
	/** News a page, and comments a page. */
	static final int PAGE = 4;
	static final int COMMENT_PAGE = 10;
	static final int ALL = -1;
	static final int FAVOURITES = -2;
	static final int ONE = -3;
	static final int MAX_LENGTH = 500;

	/** A comment on a news item; a reply carries its quote chain in its content ("text //@name:quoted"). */
	static final class Comment {
		int id;
		int newsId;
		int userId;
		String content;
		int likes;
		/** 0: restricted (no like, reply or report). */
		int status = 1;
		long addtime;
		int money;
	}

	private XinWenPages() {
	}

	static Comment comment(String[] record) {
		Comment comment = new Comment();
		comment.id = Integer.parseInt(record[1]);
		comment.newsId = Integer.parseInt(record[2]);
		comment.userId = Integer.parseInt(record[3]);
		comment.content = record[4];
		comment.likes = Integer.parseInt(record[5]);
		comment.status = Integer.parseInt(record[6]);
		comment.addtime = Long.parseLong(record[7]);
		comment.money = Integer.parseInt(record[8]);
		return comment;
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.page("xinwen_leibies", request -> {
			Xml xml = Xml.status("1", "");
			for (String[] leibie : store.xwLeibies) {
				xml.open("leibie").tag("leibieid", leibie[0]).tag("name", leibie[1]).close("leibie");
			}
			return xml;
		});
		server.page("xinwen_list", request -> {
			int type = request.getInt("type");
			List<String[]> news;
			if (type == ONE) {
				news = store.xinwens.stream().filter(n -> n[0].equals(request.get("xinwen_id"))).collect(Collectors.toList());
			} else if (type == FAVOURITES) {
				User user = AccountPages.signed(store, request);
				if (user == null) {
					return Xml.status("2", "请重新登录");
				}
				news = new ArrayList<>();
				for (int i = store.xwFavourites.size() - 1; i >= 0; i--) {
					String[] favourite = store.xwFavourites.get(i).split("/");
					if (favourite[0].equals(String.valueOf(user.id))) {
						news.add(news(store, Integer.parseInt(favourite[1])));
					}
				}
			} else {
				news = store.xinwens.stream().filter(n -> type == ALL || n[1].equals(String.valueOf(type)))
						.sorted(Comparator.comparingLong((String[] n) -> Long.parseLong(n[6])).reversed()).collect(Collectors.toList());
			}
			int from = (Math.max(request.getInt("page"), 1) - 1) * PAGE;
			if (from >= news.size()) {
				return Xml.status("0", type == ONE ? "这条资讯不存在" : "没有更多资讯了");
			}
			Xml xml = Xml.status("1", "");
			for (String[] n : news.subList(from, Math.min(from + PAGE, news.size()))) {
				xml.open("xinwen").tag("id", n[0]).tag("xinwenid", n[0]).tag("leixing", n[2]).tag("zongbiaoti", n[3])
						.tag("tubiao", url(request, n[4])).tag("chuchu", n[5]).tag("addtime", n[6])
						.tag("renum", store.xwComments.stream().filter(c -> n[0].equals(String.valueOf(c.newsId))).count());
				for (String[] section : store.xwSections) {
					if (section[0].equals(n[0])) {
						xml.open("one_item").tag("biaoti", section[1]).tag("neirong", section[2])
								.tag("tupian", url(request, section[3])).close("one_item");
					}
				}
				xml.close("xinwen");
			}
			return xml;
		});
		// The most liked first, then the newest; each page under http-status (3: comments, 4: none or no more).
		server.page("xinwen_content", request -> {
			int newsId = request.getInt("xinwen_id");
			List<Comment> comments = store.xwComments.stream().filter(c -> c.newsId == newsId)
					.sorted(Comparator.comparingInt((Comment c) -> c.likes).thenComparingInt(c -> c.id).reversed())
					.collect(Collectors.toList());
			int from = (Math.max(request.getInt("page"), 1) - 1) * COMMENT_PAGE;
			if (from >= comments.size()) {
				return new Xml().tag("http-status", "4").tag("statusTxt", "");
			}
			Xml xml = new Xml().tag("http-status", "3").tag("statusTxt", "");
			for (Comment c : comments.subList(from, Math.min(from + COMMENT_PAGE, comments.size()))) {
				User author = store.user(c.userId);
				xml.open("talk_content").tag("id", c.id).tag("talk_id", c.newsId).tag("content", c.content)
						.tag("user_id", c.userId).tag("user_name", author.name).tag("like_it", c.likes)
						.tag("status", c.status).tag("addtime", c.addtime).tag("user_face", author.face)
						.tag("level_id", author.level).tag("level_name", author.levelName).tag("money", c.money)
						.close("talk_content");
			}
			return xml;
		});
		server.page("xinwen_reply", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			String text = request.get("content");
			int parentId = request.getInt("c_id");
			Comment parent = parentId > 0 ? comment(store, parentId) : null;
			if (news(store, request.getInt("xinwen_id")) == null || (parentId > 0 && parent == null)) {
				return Xml.status("2", "评论的资讯不存在");
			}
			if (text.trim().isEmpty() || text.length() > MAX_LENGTH) {
				return Xml.status("2", "评论不能为空，也不能超过" + MAX_LENGTH + "个字");
			}
			Comment comment = new Comment();
			comment.id = store.xwComments.stream().mapToInt(c -> c.id).max().orElse(0) + 1;
			comment.newsId = request.getInt("xinwen_id");
			comment.userId = user.id;
			comment.content = parent == null ? text : text + " //@" + store.user(parent.userId).name + ":" + parent.content;
			comment.addtime = System.currentTimeMillis() / 1000;
			store.xwComments.add(comment);
			if (parent != null && parent.userId != user.id) {
				store.addMessage(user, parent.userId, comment.newsId, comment.id, text, parent.content, 11);
			}
			return Xml.status("3", "评论成功");
		});
		server.page("xinwen_like", request -> mark(store, request, store.xwLikes, true));
		server.page("xinwen_report", request -> mark(store, request, store.xwReports, false));
		server.page("xinwen_fav", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			String key = user.id + "/" + request.getInt("xinwen_id");
			if (news(store, request.getInt("xinwen_id")) == null) {
				return Xml.status("2", "这条资讯不存在");
			}
			if (store.xwFavourites.contains(key)) {
				return Xml.status("4", "已经收藏过了");
			}
			store.xwFavourites.add(key);
			return Xml.status("3", "收藏成功");
		});
		server.page("xinwen_favdel", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			return store.xwFavourites.remove(user.id + "/" + request.getInt("xinwen_id")) ? Xml.status("3", "已取消收藏")
					: Xml.status("2", "没有收藏这条资讯");
		});
		// The favourites kept on the phone by older versions, ids joined by "#".
		server.page("xinwen_fav_helper", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("0", "请重新登录");
			}
			for (String id : request.get("xinwen_ids").split("#")) {
				String key = user.id + "/" + id;
				if (!id.isEmpty() && news(store, Integer.parseInt(id)) != null && !store.xwFavourites.contains(key)) {
					store.xwFavourites.add(key);
				}
			}
			return Xml.status("1", "");
		});
	}

	/** A like (counted on the comment) or a report, once a user and comment: 3 done, 4 done before. */
	private static Xml mark(Store store, FortuneServer.Request request, java.util.Set<String> marks, boolean like) throws Exception {
		User user = AccountPages.signed(store, request);
		if (user == null) {
			return Xml.status("1", "请重新登录");
		}
		Comment comment = comment(store, request.getInt("c_id"));
		if (comment == null || comment.status == 0 || (like && comment.userId == user.id)) {
			return Xml.status("2", "不能操作这条评论");
		}
		if (!marks.add(user.id + "/" + comment.id)) {
			return Xml.status("4", like ? "你已经赞过了" : "你已经举报过了");
		}
		if (like) {
			comment.likes++;
		}
		return Xml.status("3", "");
	}

	private static String[] news(Store store, int id) {
		return store.xinwens.stream().filter(n -> n[0].equals(String.valueOf(id))).findFirst().orElse(null);
	}

	private static Comment comment(Store store, int id) {
		return store.xwComments.stream().filter(c -> c.id == id).findFirst().orElse(null);
	}

	/** A file of the server as a full URL ("" stays ""). */
	private static String url(FortuneServer.Request request, String file) {
		return file.isEmpty() ? "" : "http://" + request.host + "/" + file;
	}
}
