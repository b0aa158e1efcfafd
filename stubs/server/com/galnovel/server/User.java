package com.galnovel.server;

/** A registered user as the backend keeps it: account, balances, profile and sign-in state. */
final class User {
	int id;
	String name = "";
	String email = "";
	/** Kept as the app sends it. */
	String pwd = "";
	/** Path of the avatar under the server root, "" for none. */
	String face = "";
	String city = "";
	String memo = "";
	int money;
	int points;
	int level = 1;
	String levelName = "";
	/** 0 own account; 2 QQ, 4 WeChat, 5 Weibo (the platform it signs in with, platformId there). */
	int type;
	String platformId = "";
	int xingzuo = -1;
	String birthday = "";
	int xingbie = -1;
	int xuexing = -1;
	String qianming = "";
	boolean member;
	/** Issued at login, null when logged out; the app signs with md5(id + "@" + token). */
	String token;
	/** The user whose invite code this user entered (0: none yet). */
	int inviter;
	/** When this user entered the inviter's code (Unix seconds). */
	long invitedAt;
}
