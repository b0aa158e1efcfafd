/*
 * Builds and sends the group feature's HTTP requests: topic lists, one topic, comments, groups,
 * posting, replying, liking, reporting, following and favouriting. Each method picks a handler
 * class from this package, builds a URL from HttpUtils.sDomainName plus a main_page query, fills
 * RequestParams and hands both to HttpUtils. The handler later parses the response into a bean and
 * posts it to the caller's Handler with a fixed what code, so callers pass a Handler and wait for
 * that message. The methods that act for a user send user_id and an auth_code made from userId,
 * "@" and the auth code, passed through PublicUtils.stringToMD5. It also holds shared constants
 * and the static sFenZuItems group list.
 */
package com.galnovel.xiaozu.utils;

import android.os.Handler;

import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.xiaozu.beans.FenZuItemBean;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 小组发帖工具类
 * 
 */
public class XiaoZuUtils {

	public static final int USERINFO_TAG = 8;
	// 点赞
	public static final String ZAN_KEY = "xiaozu_zan_key";
	/**
	 * This value is not the ZanBean.TAG (3) that ZanHandler sends, so a receiver keyed on the
	 * message what must use ZanBean.TAG.
	 */
	public static final int ZAN_TAG = 7;
	// 举报
	public static final String JUBAO_KEY = "xiaozu_jubao_key";
	// 收藏
	public static final String SHOUCANG_KEY = "xiaozu_shoucang_key";

	// 来源标签
	public static final int FROMWODE = 1;
	/**
	 * Source tags tell a screen where it was opened from; FROMDETAIL is also the what of
	 * HuaTiOneHandler's message.
	 */
	public static final int FROMFENZU = 2;
	public static final int FROMGENGDUO = 3;
	public static final int FROMFATIE = 4;
	public static final int FROMXIAOZUDETAIL = 5;
	public static final int FROMDETAIL = 6;
	public static final int FROMQUANBU = 7;

	public static final int DEFAULT_FENZU_ID = 10;

	// 分组
	public static ArrayList<FenZuItemBean> sFenZuItems = new ArrayList<FenZuItemBean>();
	/**
	 * sFenZuItems is a static field shared by the whole process; anything that fills it is seen by
	 * every screen.
	 */
	public static final int sHelperMaxSize = 500;

	// 帖子标题最多50个字符
	public static final int MAX_TITLENUM = 50;
	/**
	 * Lower bound on title length, paired with MAX_TITLENUM; neither bound is applied in this
	 * class.
	 */
	public static final int MIN_TITLENUM = 4;
	// 帖子内容最多1000个字符
	public static final int MAX_CONTENTNUM = 1000;

	/**
	 * 独立获取话题详情
	 * 
	 * @param id 要获取的话题id
	 * @param handler
	 */
	public static void getOneHuaTi(int id, Handler handler) {

		// Replies come back as a HuaTiOneBean with what FROMDETAIL.
		HuaTiOneHandler newHandler = new HuaTiOneHandler(handler);
		StringBuffer urlBuilder = new StringBuffer("http://");
		urlBuilder.append(HttpUtils.sDomainName);
		urlBuilder.append("/?main_page=talkv2_info");

		RequestParams pm = new RequestParams();
		// The id is sent as text, as every numeric parameter here is.
		pm.put("talk_id", id + "");

		HttpUtils.post(urlBuilder.toString(), pm, newHandler);
	}

	/**
	 * 收藏
	 * 
	 * @param userId
	 * @param authCode
	 * @param talkId
	 * @param isShouCang
	 * @param handler
	 */
	public static void shouCang(int userId, String authCode, int talkId,
			boolean isShouCang, Handler handler) {

		ShouCangHandler newHandler = new ShouCangHandler(talkId, isShouCang, handler);
		StringBuffer urlBuilder = new StringBuffer("http://");
		urlBuilder.append(HttpUtils.sDomainName);
		// The same flag also goes to ShouCangHandler, so the reply bean matches the page that was
		// hit here.
		if (isShouCang) {
			urlBuilder.append("/?main_page=talk_fav");
		} else {
			urlBuilder.append("/?main_page=talk_favdel");
		}

		RequestParams pm = new RequestParams();
		pm.put("user_id", userId + "");
		StringBuffer authBuilder = new StringBuffer();
		// For userId 42 and authCode "abc" the string hashed is "42@abc"; every signed request in
		// this class builds it the same way.
		authBuilder.append(userId).append("@").append(authCode);
		pm.put("auth_code",
				PublicUtils.stringToMD5(authBuilder.toString()));
		pm.put("talk_id", talkId + "");

		HttpUtils.post(urlBuilder.toString(), pm, newHandler);
	}

	/**
	 * 回复
	 * 
	 * @param userId
	 * @param authCode
	 * @param talkId
	 * @param cid
	 * @param touserId
	 * @param content
	 * @param handler
	 */
	public static void huifu(int userId, String authCode, int talkId,
			int cid, int touserId, String content, Handler handler) {

		// touserId goes in as the handler's reply id and content is kept on the bean; touserId
		// itself is not sent as a parameter.
		HuiFuHandler newHandler = new HuiFuHandler(content, cid, touserId, handler);
		StringBuffer urlBuilder = new StringBuffer("http://");
		urlBuilder.append(HttpUtils.sDomainName)
				.append("/?main_page=talk_reply");

		RequestParams pm = new RequestParams();
		pm.put("user_id", userId + "");
		StringBuffer authBuilder = new StringBuffer();
		authBuilder.append(userId).append("@").append(authCode);
		pm.put("auth_code",
				PublicUtils.stringToMD5(authBuilder.toString()));
		pm.put("talk_id", talkId + "");
		// c_id is the comment being answered, talk_id the topic holding it.
		pm.put("c_id", cid + "");
		pm.put("content", content);

		HttpUtils.post(urlBuilder.toString(), pm, newHandler);
	}

	/**
	 * 点赞
	 * 
	 * @param userId
	 * @param auth_code
	 * @param cid
	 * @param handler
	 */
	public static void zan(int userId, String auth_code, int cid,
			Handler handler) {

		// talk_id is sent as "0" when no topic id is given.
		zan(userId, auth_code, cid, 0, handler);
	}

	/**
	 * 点赞
	 * 
	 * @param userId
	 * @param auth_code
	 * @param cid
	 * @param tid
	 * @param handler
	 */
	public static void zan(int userId, String auth_code, int cid, int tid,
			Handler handler) {

		// The handler keeps only cid, so the reply bean names the comment and not the topic.
		ZanHandler zanhandler = new ZanHandler(cid, handler);
		StringBuffer urlBuilder = new StringBuffer("http://");
		urlBuilder.append(HttpUtils.sDomainName)
				.append("/?main_page=talk_like");

		RequestParams pm = new RequestParams();
		pm.put("user_id", userId + "");
		StringBuffer authBuilder = new StringBuffer();
		authBuilder.append(userId).append("@").append(auth_code);
		pm.put("auth_code",
				PublicUtils.stringToMD5(authBuilder.toString()));
		pm.put("c_id", cid + "");

		pm.put("talk_id", tid + "");

		HttpUtils.post(urlBuilder.toString(), pm, zanhandler);
	}

	/**
	 * 举报
	 * 
	 * @param userId
	 * @param auth_code
	 * @param cid
	 * @param handler
	 */
	public static void juBao(int userId, String auth_code, int cid,
			Handler handler) {

		// The reply arrives with what 2, the same code GuanZhuHandler uses.
		JuBaoHandler newhandler = new JuBaoHandler(cid, handler);
		StringBuffer urlBuilder = new StringBuffer("http://");
		urlBuilder.append(HttpUtils.sDomainName)
				.append("/?main_page=talk_report");

		RequestParams pm = new RequestParams();
		pm.put("user_id", userId + "");

		StringBuffer authBuilder = new StringBuffer();
		authBuilder.append(userId).append("@").append(auth_code);
		pm.put("auth_code",
				PublicUtils.stringToMD5(authBuilder.toString()));
		pm.put("c_id", cid + "");

		HttpUtils.post(urlBuilder.toString(), pm, newhandler);
	}

	/**
	 * 获取评论信息
	 * 
	 * @param tid
	 * @param page
	 * @param handler
	 * @param refreshType
	 */
	public static void getPingLuns(int tid, int page, Handler handler,
			int refreshType) {

		// The comment page is posted unsigned, needing only talk_id and page; refreshType is not
		// sent and only returns on the bean.
		PingLunHandler newHandler = new PingLunHandler(refreshType, handler);
		StringBuffer urlBuilder = new StringBuffer("http://");
		urlBuilder.append(HttpUtils.sDomainName)
				.append("/?main_page=talkv2_content");

		RequestParams pm = new RequestParams();
		pm.put("talk_id", tid + "");
		pm.put("page", page + "");

		HttpUtils.post(urlBuilder.toString(), pm, newHandler);
	}

	/**
	 * 发帖
	 * 
	 * @param userId
	 * @param auth_code
	 * @param classId
	 * @param title
	 * @param content
	 * @param pics
	 * @param handler
	 */
	public static void faTieAction(int userId, String auth_code, int classId,
			String title, String content, ArrayList<String> pics,
			Handler handler) {

		// Titles and content pass through PublicUtils.filterOffUtf8Mb4 before being sent, and
		// pictures go as file parts.
		FaTieHandler newHandler = new FaTieHandler(handler);
		StringBuffer urlBuilder = new StringBuffer("http://");
		urlBuilder.append(HttpUtils.sDomainName)
				.append("/?main_page=talk_add");

		RequestParams pm = new RequestParams();
		pm.put("user_id", userId + "");
		StringBuffer authBuilder = new StringBuffer();
		authBuilder.append(userId).append("@").append(auth_code);
		pm.put("auth_code",
				PublicUtils.stringToMD5(authBuilder.toString()));
		pm.put("class_id", classId + "");

		pm.put("title", PublicUtils.filterOffUtf8Mb4(title));
		pm.put("content", PublicUtils.filterOffUtf8Mb4(content));
		if (pics != null) {
			// k counts the pictures added and gives them names pic1, pic2 and so on; a path whose
			// file is missing is skipped without using a number, so names stay consecutive.
			int k = 0;
			for (int i = 0; i < pics.size(); i++) {
				String path = pics.get(i);
				File picFile = new File(path);
				StringBuffer picBuilder = new StringBuffer("pic");
				if (picFile != null && picFile.exists()) {

					try {

						// ++k runs before put, so k has already counted the file if put throws
						// FileNotFoundException.
						pm.put(picBuilder.append(++k).toString(), picFile);

					} catch (FileNotFoundException e) {

					}
				}
			}
			// For three paths of which only the first and third exist, the parts are pic1 and pic2
			// and pic_num is "2".
			pm.put("pic_num", k + "");
		} else {
			// A null list still sends pic_num as "0".
			pm.put("pic_num", "0");
		}

		// This is the one request here sent with HttpUtils.postSync instead of HttpUtils.post.
		HttpUtils.postSync(urlBuilder.toString(), pm, newHandler);
	}

	/**
	 * 关注/取消关注
	 * 
	 * @param userId
	 * @param classId
	 * @param auth_code
	 * @param handler
	 */
	public static void guanZhuAction(int userId, int classId, String auth_code,
			Handler handler) {

		// Follow and unfollow share one page; the request does not say which, and the reply goes
		// to GuanZhuHandler under what 2.
		GuanZhuHandler newHandler = new GuanZhuHandler(classId, handler);
		StringBuffer urlBuilder = new StringBuffer("http://");
		urlBuilder.append(HttpUtils.sDomainName)
				.append("/?main_page=class_attention");

		RequestParams pm = new RequestParams();
		pm.put("user_id", userId + "");
		StringBuffer authBuilder = new StringBuffer();
		authBuilder.append(userId).append("@").append(auth_code);
		pm.put("auth_code",
				PublicUtils.stringToMD5(authBuilder.toString()));
		pm.put("class_id", classId + "");

		HttpUtils.post(urlBuilder.toString(), pm, newHandler);
	}

	/**
	 * 获取分组数据
	 * 
	 * @param handler
	 * @param refreshType
	 */
	public static void getFenZu(Handler handler, int refreshType) {

		FenZuHandler newHandler = new FenZuHandler(refreshType, handler);
		StringBuffer urlBuilder = new StringBuffer("http://");
		urlBuilder.append(HttpUtils.sDomainName).append(
				"/?main_page=classv2_list");

		// The group list takes no parameters, but an empty RequestParams is still passed to post.
		RequestParams pm = new RequestParams();

		HttpUtils.post(urlBuilder.toString(), pm, newHandler);
	}

	/**
	 * 获取话题列表数据
	 * 
	 * @param userId
	 * @param authCode
	 * @param classId
	 * @param modeType
	 * @param page
	 * @param handler
	 * @param refreshType
	 */
	public static void getHuaTi(int userId, String authCode, int classId,
			int modeType, int page, Handler handler, int refreshType) {

		// modeType picks the page and parameters below and also goes to HuaTiBean through the
		// handler.
		HuaTiHandler newHandler = new HuaTiHandler(modeType, refreshType, handler);

		StringBuffer urlBuilder = new StringBuffer("http://");
		urlBuilder.append(HttpUtils.sDomainName);

		// Modes 0, 1, 5 and 6 all use talkv2_list; 2, 3 and 4 use the user's own, favourite and
		// replied topic pages.
		switch (modeType) {

		case 0:
		case 1:
			urlBuilder.append("/?main_page=talkv2_list");
			break;

		case 2:
			urlBuilder.append("/?main_page=user_mytalk");
			break;

		case 3:
			urlBuilder.append("/?main_page=user_favtalk");
			break;

		case 4:
			urlBuilder.append("/?main_page=user_retalk");
			break;

		case 5:
		case 6:
			urlBuilder.append("/?main_page=talkv2_list");
			break;

		default:
			break;
		}

		RequestParams pm = new RequestParams();
		// Only the user pages are signed, since they list one user's topics.
		if (modeType == 2
				|| modeType == 3
				|| modeType == 4) {

			pm.put("user_id", userId + "");
			StringBuffer authBuilder = new StringBuffer();
			authBuilder.append(userId).append("@").append(authCode);
			pm.put("auth_code",
					PublicUtils.stringToMD5(authBuilder.toString()));

		} else if (modeType == 1
				|| modeType == 0) {

			pm.put("class_id", classId + "");
			if (modeType == 1) {

				// Mode 1 is the hot list, and modeType + "" sends hot as "1".
				pm.put("hot", modeType + "");
			}

		} else if (modeType == 5) {

			// Modes 5 and 6 send class_id "-1" and differ only in hot, "0" or "1".
			pm.put("class_id", "-1");
			pm.put("hot", "0");

		} else if (modeType == 6) {

			pm.put("class_id", "-1");
			pm.put("hot", "1");
		}
		// page is sent for every mode.
		pm.put("page", page + "");

		HttpUtils.post(urlBuilder.toString(), pm, newHandler);
	}
}
