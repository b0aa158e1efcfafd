package com.galnovel.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Pages of the jokes (joy): the lists (newest, hottest, random; a user's favourites and commented jokes), one
 * joke, its comments, and what users do to them (comment or reply, like a comment, favourite, report), kept in
 * {@link Data} (seed kinds joke, jokecomment, jokefav). Pictures are files under stubs/server/files/joy.
 */
public final class JoyPages {
	static final int JOKES_A_PAGE = 8;
	static final int COMMENTS_A_PAGE = 5;

	/** A joke; pictures are paths under talk_picroot. */
	public static final class Joke {
		public int id;
		public int classId;
		public String className;
		public String content;
		public String pic;
		public String smallPic;
		public long addTime;
		public int shopId;
	}

	/** A comment on a joke; status 0 is a comment others may not like, reply to or report. */
	public static final class Comment {
		public int id;
		public int jokeId;
		public int userId;
		public String content;
		public long addTime;
		public int likes;
		public int status = 1;
		public int money;
	}

	/** What the backend keeps of the jokes. */
	public static final class Data {
		public final TreeMap<Integer, Joke> jokes = new TreeMap<>();
		public final TreeMap<Integer, Comment> comments = new TreeMap<>();
		/** "userId/jokeId", in the order favourited. */
		public final Set<String> favourites = new LinkedHashSet<>();
		/** Comments liked, "userId/commentId". */
		public final Set<String> likes = new LinkedHashSet<>();
		/** Jokes or comments reported, "userId/id". */
		public final Set<String> reports = new LinkedHashSet<>();

		void load(String[] record) {
			if ("joke".equals(record[0])) {
				Joke joke = new Joke();
				joke.id = Integer.parseInt(record[1]);
				joke.classId = Integer.parseInt(record[2]);
				joke.className = record[3];
				joke.content = record[4];
				joke.pic = record[5];
				joke.smallPic = record[6];
				joke.addTime = Long.parseLong(record[7]);
				joke.shopId = Integer.parseInt(record[8]);
				jokes.put(joke.id, joke);
			} else if ("jokecomment".equals(record[0])) {
				Comment comment = new Comment();
				comment.id = Integer.parseInt(record[1]);
				comment.jokeId = Integer.parseInt(record[2]);
				comment.userId = Integer.parseInt(record[3]);
				comment.content = record[4];
				comment.addTime = Long.parseLong(record[5]);
				comment.likes = Integer.parseInt(record[6]);
				comment.status = Integer.parseInt(record[7]);
				comment.money = Integer.parseInt(record[8]);
				comments.put(comment.id, comment);
			} else if ("jokefav".equals(record[0])) {
				favourites.add(record[1] + "/" + record[2]);
			}
		}

		List<Comment> commentsOf(int jokeId) {
			return comments.values().stream().filter(c -> c.jokeId == jokeId).collect(Collectors.toList());
		}
	}

	private JoyPages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		Data data = store.joy;
		// orderby 0 newest, 1 most commented, 2 random.
		server.page("stalk_list", request -> {
			synchronized (store) {
				List<Joke> jokes = new ArrayList<>(data.jokes.descendingMap().values());
				if (request.getInt("orderby") == 1) {
					jokes.sort(Comparator.comparingInt((Joke j) -> data.commentsOf(j.id).size()).reversed());
				} else if (request.getInt("orderby") == 2) {
					Collections.shuffle(jokes);
				}
				return list(store, request, jokes);
			}
		});
		server.page("user_sfavtalk", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			synchronized (store) {
				List<Joke> jokes = new ArrayList<>();
				for (String favourite : data.favourites) {
					if (favourite.startsWith(user.id + "/")) {
						jokes.add(0, data.jokes.get(Integer.parseInt(favourite.substring(favourite.indexOf('/') + 1))));
					}
				}
				return list(store, request, jokes);
			}
		});
		// The jokes the user commented on, the latest comment first.
		server.page("user_sretalk", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			synchronized (store) {
				Set<Joke> jokes = new LinkedHashSet<>();
				for (Comment comment : data.comments.descendingMap().values()) {
					if (comment.userId == user.id) {
						jokes.add(data.jokes.get(comment.jokeId));
					}
				}
				return list(store, request, new ArrayList<>(jokes));
			}
		});
		server.page("stalk_info", request -> {
			synchronized (store) {
				Joke joke = data.jokes.get(request.getInt("talk_id"));
				return joke == null ? Xml.status("0", "这个笑话不存在") : joke(store, Xml.status("1", "").tag("talk_picroot", picRoot(request)), joke);
			}
		});
		// Liked comments first, the most liked on top; then the others, the newest on top.
		server.page("stalk_content", request -> {
			synchronized (store) {
				List<Comment> comments = data.commentsOf(request.getInt("talk_id"));
				comments.sort(Comparator.comparingInt((Comment c) -> c.likes).thenComparingLong(c -> c.addTime)
						.thenComparingInt(c -> c.id).reversed());
				List<Comment> page = page(comments, request.getInt("page"), COMMENTS_A_PAGE);
				Xml xml = new Xml().tag("http-status", page.isEmpty() ? "4" : "3").tag("statusTxt", "");
				for (Comment comment : page) {
					User author = store.user(comment.userId);
					xml.open("talk_content").tag("id", comment.id).tag("talk_id", comment.jokeId).tag("content", comment.content)
							.tag("user_id", author.id).tag("user_name", author.name).tag("like_it", comment.likes)
							.tag("status", comment.status).tag("addtime", comment.addTime).tag("user_face", author.face)
							.tag("level_id", author.level).tag("level_name", author.levelName).tag("money", comment.money)
							.close("talk_content");
				}
				return xml;
			}
		});
		// c_id -1: a comment on the joke; otherwise a reply to that comment, kept as "reply //@name:comment".
		server.page("stalk_reply", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			synchronized (store) {
				Joke joke = data.jokes.get(request.getInt("talk_id"));
				Comment replied = data.comments.get(request.getInt("c_id"));
				String content = request.get("content").trim();
				if (joke == null || (request.getInt("c_id") != -1 && (replied == null || replied.jokeId != joke.id))) {
					return Xml.status("2", "评论的内容不存在");
				}
				if (content.isEmpty() || content.length() > 500) {
					return Xml.status("4", "评论要在1到500个字之间");
				}
				Comment comment = new Comment();
				comment.id = data.comments.isEmpty() ? 1 : data.comments.lastKey() + 1;
				comment.jokeId = joke.id;
				comment.userId = user.id;
				comment.content = replied == null ? content : content + " //@" + store.user(replied.userId).name + ":" + replied.content;
				comment.addTime = System.currentTimeMillis() / 1000;
				data.comments.put(comment.id, comment);
				if (replied != null && replied.userId != user.id) {
					store.addMessage(user, replied.userId, joke.id, comment.id, content, replied.content, 1);
				}
				return Xml.status("3", "评论成功");
			}
		});
		server.page("stalk_like", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			synchronized (store) {
				Comment comment = data.comments.get(request.getInt("c_id"));
				if (comment == null || comment.userId == user.id || comment.status == 0) {
					return Xml.status("2", "不能赞这条评论");
				}
				if (!data.likes.add(user.id + "/" + comment.id)) {
					return Xml.status("4", "已经赞过了");
				}
				comment.likes++;
				return Xml.status("3", "");
			}
		});
		// c_id: a comment's id, or a joke's.
		server.page("stalk_report", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			synchronized (store) {
				int id = request.getInt("c_id");
				if (!data.comments.containsKey(id) && !data.jokes.containsKey(id)) {
					return Xml.status("2", "举报的内容不存在");
				}
				return data.reports.add(user.id + "/" + id) ? Xml.status("3", "") : Xml.status("4", "已经举报过了");
			}
		});
		server.page("stalk_fav", request -> favourite(store, request, true));
		server.page("stalk_favdel", request -> favourite(store, request, false));
		// The old version's favourites file, moved up once: the joke ids in it become the user's favourites; 2: done.
		server.page("stalk_fav_foroldos", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			synchronized (store) {
				for (String id : request.get("content").split("\\D+")) {
					if (!id.isEmpty() && data.jokes.containsKey(Integer.valueOf(id))) {
						data.favourites.add(user.id + "/" + id);
					}
				}
			}
			return Xml.status("2", "");
		});
	}

	/** 3: done; 4: it already was so; 2: no such joke. */
	private static Xml favourite(Store store, FortuneServer.Request request, boolean add) throws Exception {
		User user = AccountPages.signed(store, request);
		if (user == null) {
			return Xml.status("1", "请重新登录");
		}
		synchronized (store) {
			int jokeId = request.getInt("talk_id");
			if (!store.joy.jokes.containsKey(jokeId)) {
				return Xml.status("2", "这个笑话不存在");
			}
			String key = user.id + "/" + jokeId;
			boolean changed = add ? store.joy.favourites.add(key) : store.joy.favourites.remove(key);
			return changed ? Xml.status("3", "") : Xml.status("4", add ? "已经收藏过了" : "没有收藏这个笑话");
		}
	}

	/** One page of a list: 3 with the jokes; 2 when the list is empty, 4 past its end. */
	private static Xml list(Store store, FortuneServer.Request request, List<Joke> jokes) {
		int page = Math.max(1, request.getInt("page"));
		List<Joke> shown = page(jokes, page, JOKES_A_PAGE);
		if (shown.isEmpty()) {
			return Xml.status(page == 1 ? "2" : "4", "");
		}
		Xml xml = Xml.status("3", "").tag("talk_picroot", picRoot(request));
		for (Joke joke : shown) {
			joke(store, xml.open("talk"), joke).tag("shop_id", joke.shopId).close("talk");
		}
		return xml;
	}

	private static Xml joke(Store store, Xml xml, Joke joke) {
		List<Comment> comments = store.joy.commentsOf(joke.id);
		return xml.tag("id", joke.id).tag("pic", joke.pic).tag("smallpic", joke.smallPic).tag("content", joke.content)
				.tag("class_id", joke.classId).tag("class_name", joke.className).tag("renum", comments.size())
				.tag("addtime", joke.addTime).tag("reuser", comments.stream().map(c -> c.userId).distinct().count());
	}

	private static String picRoot(FortuneServer.Request request) {
		return "http://" + request.host + "/joy/";
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = (Math.max(1, page) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
	}
}
