package com.galnovel.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Pages of the topics and groups (xiaozu): groups, topics of a group or of all, newest first or by replies,
 * a user's started, favourited and replied topics, one topic, its comments, replies, likes, reports,
 * favourites and new topics with their uploaded pictures. A topic's own text is its first post
 * (content_id); comments are the later posts; likes and reports name a post.
 */
final class XiaoZuPages {
	static final int PAGE_SIZE = 10;

	/** A group: id, title, picture path, created (unix s), description. */
	static final class Group {
		int id;
		String title;
		String pic;
		long addtime;
		String desc;
	}

	/** A topic: its group, author, title, first post, pictures' paths, reward and who favourited it. */
	static final class Topic {
		int id;
		int classId;
		int userId;
		String title;
		Post first;
		List<String> pics = new ArrayList<>();
		int reward;
		final Set<Integer> favourites = new HashSet<>();
	}

	/** A post of a topic: its text, author, the author of the comment it replies to, and who liked it. */
	static final class Post {
		int id;
		int talkId;
		int userId;
		int reuserId;
		String content;
		long addtime;
		final Set<Integer> likes = new LinkedHashSet<>();
		final Set<Integer> reports = new HashSet<>();
	}

	private XiaoZuPages() {
	}

	/** Seed records: group|..., talk|..., talkpost|... (stubs/server/seed.txt says the fields). */
	static void load(Store store, String[] record) {
		if ("group".equals(record[0])) {
			Group group = new Group();
			group.id = Integer.parseInt(record[1]);
			group.title = record[2];
			group.pic = record[3];
			group.addtime = Long.parseLong(record[4]);
			group.desc = record[5];
			store.groups.put(group.id, group);
		} else if ("talk".equals(record[0])) {
			Topic topic = new Topic();
			topic.id = Integer.parseInt(record[1]);
			topic.classId = Integer.parseInt(record[2]);
			topic.title = record[4];
			topic.reward = Integer.parseInt(record[7]);
			if (!record[8].isEmpty()) {
				topic.pics.addAll(Arrays.asList(record[8].split(",")));
			}
			topic.first = post(store, topic, Integer.parseInt(record[3]), record[5], Long.parseLong(record[6]));
			topic.userId = topic.first.userId;
			store.topics.put(topic.id, topic);
		} else if ("talkpost".equals(record[0])) {
			Post post = post(store, store.topics.get(Integer.parseInt(record[1])), Integer.parseInt(record[2]), record[3],
					Long.parseLong(record[4]));
			for (String liker : record[5].split(",")) {
				if (!liker.isEmpty()) {
					post.likes.add(Integer.parseInt(liker));
				}
			}
		}
	}

	private static Post post(Store store, Topic topic, int userId, String content, long addtime) {
		Post post = new Post();
		post.id = store.posts.isEmpty() ? 1 : store.posts.lastKey() + 1;
		post.talkId = topic.id;
		post.userId = userId;
		post.content = content;
		post.addtime = addtime;
		store.posts.put(post.id, post);
		return post;
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.page("classv2_list", request -> {
			synchronized (store) {
				Xml xml = Xml.status(store.groups.isEmpty() ? "2" : "3", "");
				for (Group group : store.groups.values()) {
					List<Topic> topics = topics(store, t -> t.classId == group.id, false);
					List<Topic> hot = topics(store, t -> t.classId == group.id, true);
					xml.open("cl").tag("id", group.id).tag("title", group.title).tag("pic", group.pic)
							.tag("addtime", topics.isEmpty() ? group.addtime : topics.get(0).first.addtime)
							.tag("talk_id", hot.isEmpty() ? 0 : hot.get(0).id).tag("talk_num", topics.size())
							.tag("attention_num", 0).tag("attention", 0)
							.tag("talk_hot_title", hot.isEmpty() ? "" : hot.get(0).title)
							.tag("talk_new_title", topics.isEmpty() ? "" : topics.get(0).title)
							.tag("class_addtime", group.addtime).tag("class_desc", group.desc).close("cl");
				}
				return xml;
			}
		});
		server.page("talkv2_list", request -> {
			int classId = request.getInt("class_id");
			return list(store, request, t -> classId == -1 || t.classId == classId, "1".equals(request.get("hot")));
		});
		server.page("user_mytalk", request -> mine(store, request, (user, t) -> t.userId == user.id));
		server.page("user_favtalk", request -> mine(store, request, (user, t) -> t.favourites.contains(user.id)));
		server.page("user_retalk", request -> mine(store, request, (user, t) -> store.posts.values().stream()
				.anyMatch(p -> p.talkId == t.id && p != t.first && p.userId == user.id)));
		server.page("talkv2_info", request -> {
			synchronized (store) {
				Topic topic = store.topics.get(request.getInt("talk_id"));
				if (topic == null) {
					return new Xml().tag("http-status", "2").tag("statusTxt", "话题不存在");
				}
				User author = store.user(topic.userId);
				Xml xml = new Xml().tag("http-status", "3").tag("statusTxt", "").tag("id", topic.id).tag("title", topic.title)
						.tag("content_id", topic.first.id).tag("content", topic.first.content).tag("addtime", topic.first.addtime)
						.tag("renum", replies(store, topic).size()).tag("user_name", author.name).tag("user_id", author.id);
				return topicRest(xml, store, topic, author);
			}
		});
		server.page("talkv2_content", request -> {
			synchronized (store) {
				Topic topic = store.topics.get(request.getInt("talk_id"));
				List<Post> posts = topic == null ? new ArrayList<>() : replies(store, topic);
				// Liked comments first, most liked first; then the others, newest first.
				posts.sort(Comparator.comparingInt((Post p) -> -p.likes.size()).thenComparing(p -> -p.id));
				List<Post> page = page(posts, request.getInt("page"));
				Xml xml = new Xml().tag("http-status", page.isEmpty() ? "4" : "3").tag("statusTxt", "");
				for (Post post : page) {
					User user = store.user(post.userId);
					xml.open("talk_content").tag("id", post.id).tag("talk_id", post.talkId).tag("user_id", post.userId)
							.tag("user_name", user.name).tag("class_id", topic.classId).tag("content", post.content)
							.tag("addtime", post.addtime).tag("like_it", post.likes.size()).tag("status", 1)
							.tag("reuser_id", post.reuserId).tag("user_face", user.face).tag("level_id", user.level)
							.tag("level_name", user.levelName).tag("money", 0).close("talk_content");
				}
				return xml;
			}
		});
		server.page("talk_reply", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			synchronized (store) {
				Topic topic = store.topics.get(request.getInt("talk_id"));
				Post to = store.posts.get(request.getInt("c_id"));
				String content = request.get("content").trim();
				if (topic == null || request.getInt("c_id") != 0 && (to == null || to.talkId != topic.id)) {
					return Xml.status("2", "话题或评论不存在");
				}
				if (content.isEmpty()) {
					return Xml.status("4", "评论内容不能为空");
				}
				if (to != null) {
					content += " //@" + store.user(to.userId).name + ":" + to.content;
				}
				Post post = post(store, topic, user.id, content, System.currentTimeMillis() / 1000);
				post.reuserId = to == null ? 0 : to.userId;
				// the author of the topic or of the comment answered hears of it (msg type 0)
				int author = to == null ? topic.userId : to.userId;
				if (author != user.id) {
					store.addMessage(user, author, topic.id, post.id, request.get("content").trim(), to == null ? topic.title : to.content,
							0).isReply = to == null ? 0 : 1;
				}
				return Xml.status("3", "评论成功");
			}
		});
		server.page("talk_like", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			synchronized (store) {
				Post post = store.posts.get(request.getInt("c_id"));
				if (post == null) {
					return Xml.status("2", "内容不存在");
				}
				if (post.userId == user.id) {
					return Xml.status("1", "不能赞自己");
				}
				return post.likes.add(user.id) ? Xml.status("3", "") : Xml.status("4", "已经赞过了");
			}
		});
		server.page("talk_report", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			synchronized (store) {
				Post post = store.posts.get(request.getInt("c_id"));
				if (post == null) {
					return Xml.status("2", "内容不存在");
				}
				return post.reports.add(user.id) ? Xml.status("3", "") : Xml.status("4", "已经举报过了");
			}
		});
		server.page("talk_fav", request -> favourite(store, request, true));
		server.page("talk_favdel", request -> favourite(store, request, false));
		server.page("talk_add", request -> {
			User user = AccountPages.signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			synchronized (store) {
				String title = request.get("title").trim();
				String content = request.get("content").trim();
				if (!store.groups.containsKey(request.getInt("class_id"))) {
					return Xml.status("2", "分组不存在");
				}
				if (title.isEmpty() || content.isEmpty()) {
					return Xml.status("3", "标题和内容不能为空");
				}
				Topic topic = new Topic();
				topic.id = store.topics.isEmpty() ? 1 : store.topics.lastKey() + 1;
				topic.classId = request.getInt("class_id");
				topic.userId = user.id;
				topic.title = title;
				for (int i = 1; i <= request.getInt("pic_num"); i++) {
					byte[] pic = request.files.get("pic" + i);
					if (pic != null) {
						String path = "upload/talk/" + topic.id + "_" + i + ".jpg";
						store.uploads.put(path, pic);
						topic.pics.add(path);
					}
				}
				topic.first = post(store, topic, user.id, content, System.currentTimeMillis() / 1000);
				store.topics.put(topic.id, topic);
				return Xml.status("5", "发帖成功").tag("talkid", topic.id);
			}
		});
	}

	private static Object favourite(Store store, FortuneServer.Request request, boolean add) throws Exception {
		User user = AccountPages.signed(store, request);
		if (user == null) {
			return Xml.status("1", "请重新登录");
		}
		synchronized (store) {
			Topic topic = store.topics.get(request.getInt("talk_id"));
			if (topic == null) {
				return Xml.status("2", "话题不存在");
			}
			if (add) {
				topic.favourites.add(user.id);
			} else {
				topic.favourites.remove(user.id);
			}
			return Xml.status("3", "");
		}
	}

	private interface Mine {
		boolean test(User user, Topic topic);
	}

	private static Object mine(Store store, FortuneServer.Request request, Mine mine) throws Exception {
		User user = AccountPages.signed(store, request);
		return user == null ? Xml.status("1", "请重新登录") : list(store, request, t -> mine.test(user, t), false);
	}

	/** A page of topics, as talkv2_list and the user's lists answer it: 3 with items, 2 when the page is empty. */
	private static Xml list(Store store, FortuneServer.Request request, Predicate<Topic> which, boolean hot) {
		synchronized (store) {
			List<Topic> page = page(topics(store, which, hot), request.getInt("page"));
			Xml xml = Xml.status(page.isEmpty() ? "2" : "3", "");
			for (Topic topic : page) {
				User author = store.user(topic.userId);
				xml.open("talk").tag("id", topic.id).tag("user_id", author.id).tag("title", topic.title)
						.tag("content_id", topic.first.id).tag("content", topic.first.content)
						.tag("addtime", topic.first.addtime).tag("renum", replies(store, topic).size())
						.tag("u_name", author.name);
				topicRest(xml, store, topic, author).close("talk");
			}
			return xml;
		}
	}

	private static Xml topicRest(Xml xml, Store store, Topic topic, User author) {
		return xml.tag("u_face", author.face).tag("pic_list", String.join(",", topic.pics)).tag("sound_inclue", 0)
				.tag("pic_inclue", topic.pics.isEmpty() ? 0 : 1).tag("class_name", store.groups.get(topic.classId).title)
				.tag("u_points", author.points).tag("level_id", author.level).tag("level_name", author.levelName)
				.tag("reward_money", topic.reward).tag("like_it", topic.first.likes.size());
	}

	/** Topics that pass the test, newest first, or with the most replies first. */
	private static List<Topic> topics(Store store, Predicate<Topic> which, boolean hot) {
		Comparator<Topic> newest = Comparator.comparingInt(t -> -t.id);
		return store.topics.values().stream().filter(which)
				.sorted(hot ? Comparator.comparingInt((Topic t) -> -replies(store, t).size()).thenComparing(newest) : newest)
				.collect(Collectors.toList());
	}

	/** The topic's comments: its posts after the first. */
	private static List<Post> replies(Store store, Topic topic) {
		return store.posts.values().stream().filter(p -> p.talkId == topic.id && p != topic.first)
				.collect(Collectors.toList());
	}

	private static <T> List<T> page(List<T> all, int page) {
		int from = Math.max(page - 1, 0) * PAGE_SIZE;
		return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
	}
}
