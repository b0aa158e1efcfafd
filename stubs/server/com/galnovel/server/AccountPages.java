package com.galnovel.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Pages of the accounts (login, userinfo): sign-in (a plain stand-in that accepts a registered user),
 * registration, password recovery, profile edits with the avatar upload, logout, the invite reward
 * and public profiles. Signed pages check auth_code = md5(user_id + "@" + token).
 */
final class AccountPages {
	/** Coins the new user and the inviter each get for an invite code. */
	static final int INVITE_REWARD = 20;

	private AccountPages() {
	}

	static void register(FortuneServer server) {
		Store store = server.store;
		server.page("login", request -> {
			String pwd = request.get("u_pwd");
			User user = "1".equals(request.get("u_type")) ? store.findUser(u -> u.email.equals(request.get("u_email")))
					: store.findUser(u -> u.name.equals(request.get("u_name")));
			return user == null || !user.pwd.equals(pwd) ? Xml.status("3", "昵称、邮箱或密码不正确") : login(user);
		});
		// QQ, WeChat and Weibo: the user of that platform id, made on the first sign-in.
		server.page("login_other", request -> {
			int type = request.getInt("login_type");
			// The platform id: uid/openid (QQ, WeChat) or idstr (Weibo), whichever the platform gives.
			String id = request.get("uid") + request.get("openid") + request.get("idstr");
			if (id.isEmpty()) {
				return Xml.status("2", "登录信息不完整");
			}
			User user = store.findUser(u -> u.type == type && u.platformId.equals(id));
			if (user == null) {
				String name = request.get("screen_name");
				user = new User();
				user.type = type;
				user.platformId = id;
				user.levelName = "新手";
				store.addUser(user);
				user.name = name.isEmpty() || store.findUser(u -> u.name.equals(name)) != null ? "星友" + user.id : name;
			}
			return login(user);
		});
		server.page("reg", request -> {
			if (store.findUser(u -> u.name.equals(request.get("u_name"))) != null) {
				return Xml.status("2", "昵称已被使用");
			}
			if (store.findUser(u -> u.email.equals(request.get("u_email"))) != null) {
				return Xml.status("3", "邮箱已被注册");
			}
			User user = new User();
			user.name = request.get("u_name");
			user.email = request.get("u_email");
			user.pwd = request.get("u_pwd");
			user.city = request.get("u_city");
			user.memo = request.get("u_memo");
			user.levelName = "新手";
			store.addUser(user);
			return Xml.status("5", "注册成功");
		});
		// No mail leaves this machine: the page says where the mail would go.
		server.page("find_pwd", request -> store.findUser(u -> u.email.equals(request.get("email"))) == null
				? Xml.status("2", "这个邮箱还没有注册") : Xml.status("1", "重置密码的邮件已发到" + request.get("email") + "，请查收。"));
		server.page("logout", request -> {
			User user = signed(store, request);
			if (user == null) {
				return Xml.status("0", "");
			}
			user.token = null;
			return Xml.status("1", "");
		});
		// One group of fields a request, as the app fills them; "" and -1 leave a field as it is.
		server.page("user_edit", request -> {
			User user = signed(store, request);
			if (user == null) {
				return Xml.status("1", "请重新登录");
			}
			String name = request.get("u_name");
			int xingzuo = request.getInt("u_xingzuo");
			int xingbie = request.getInt("u_xingbie");
			int xuexing = request.getInt("u_xuexing");
			String birthday = request.get("u_birthday");
			if (request.files.containsKey("face")) {
				user.face = "upload/face/" + user.id + "_" + store.uploads.size() + ".jpg";
				store.uploads.put(user.face, request.files.get("face"));
			} else if (!name.isEmpty()) {
				if (store.findUser(u -> u.name.equals(name) && u != user) != null) {
					return Xml.status("5", "昵称已被使用");
				}
				user.name = name;
			} else if (!request.get("u_oldpwd").isEmpty()) {
				if (!user.pwd.equals(request.get("u_oldpwd"))) {
					return Xml.status("3", "原密码不正确");
				}
				if (request.get("u_pwd").length() < 3 || !request.get("u_pwd").equals(request.get("u_repwd"))) {
					return Xml.status("4", "新密码不符合要求");
				}
				user.pwd = request.get("u_pwd");
			} else if (!request.get("u_city").isEmpty()) {
				user.city = request.get("u_city");
			} else if (xingzuo != -1 || xingbie != -1 || xuexing != -1 || !birthday.isEmpty()) {
				user.xingzuo = xingzuo == -1 ? user.xingzuo : xingzuo;
				user.xingbie = xingbie == -1 ? user.xingbie : xingbie;
				user.xuexing = xuexing == -1 ? user.xuexing : xuexing;
				user.birthday = birthday.isEmpty() ? user.birthday : birthday;
			} else {
				user.qianming = request.get("u_qianming");
			}
			return profile(Xml.status("6", "修改成功"), user);
		});
		server.path("/upload/", request -> store.uploads.get(request.path.substring(1)));
		// The new user and the inviter each get INVITE_REWARD coins, once a user and once a device.
		server.page("mission_reward", request -> {
			User user = signed(store, request);
			if (user == null) {
				return Xml.status("5", "请重新登录");
			}
			User inviter = store.user(request.getInt("rewarder_id"));
			if (inviter == null || inviter == user) {
				return Xml.status("2", "邀请码不正确");
			}
			if (user.inviter != 0) {
				return Xml.status("6", "你已经领取过新用户奖励");
			}
			Integer earlier = store.rewardedDevices.get(request.get("device_tag"));
			if (earlier != null) {
				return Xml.status("3", "这台设备已经领取过新用户奖励").tag("reward_id", earlier).tag("reward_name", store.user(earlier).name);
			}
			store.rewardedDevices.put(request.get("device_tag"), inviter.id);
			user.inviter = inviter.id;
			user.invitedAt = System.currentTimeMillis() / 1000;
			user.money += INVITE_REWARD;
			inviter.money += INVITE_REWARD;
			return Xml.status("4", "领取成功，你和" + inviter.name + "各得" + INVITE_REWARD + "星币")
					.tag("reward_id", inviter.id).tag("reward_name", inviter.name);
		});
		server.page("user_info", request -> {
			User user = store.user(request.getInt("user_id"));
			return user == null ? Xml.status("0", "没有这个用户") : profile(Xml.status("1", "")
					.tag("u_points", user.points).tag("level_id", user.level).tag("level_name", user.levelName), user);
		});
	}

	/** A fresh token and the whole user record, as the login reply carries it. */
	private static Xml login(User user) {
		user.token = UUID.randomUUID().toString().replace("-", "");
		return profile(Xml.status("4", "登录成功").tag("id", user.id).tag("u_email", user.email).tag("u_city", user.city)
				.tag("u_memo", user.memo).tag("auth_code", user.token).tag("auth_time", System.currentTimeMillis() / 1000)
				.tag("u_money", user.money).tag("u_points", user.points).tag("level_id", user.level)
				.tag("level_name", user.levelName).tag("u_type", user.type).tag("is_member", user.member ? 1 : 0), user);
	}

	private static Xml profile(Xml xml, User user) {
		return xml.tag("u_name", user.name).tag("u_face", user.face).tag("xingzuoid", user.xingzuo).tag("birthday", user.birthday)
				.tag("xingbieid", user.xingbie).tag("xuexingid", user.xuexing).tag("qianming", user.qianming);
	}

	/** The user the request is signed by, or null. */
	static User signed(Store store, FortuneServer.Request request) throws Exception {
		User user = store.user(request.getInt("user_id"));
		return user != null && user.token != null && md5(user.id + "@" + user.token).equals(request.get("auth_code")) ? user : null;
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
