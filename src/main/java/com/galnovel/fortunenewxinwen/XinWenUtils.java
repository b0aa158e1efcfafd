/*
 * Issues this package's server requests and routes their results to a caller's Handler. The list
 * and category loaders first send a cached copy from the databasesm directory when one exists,
 * then post the request. Their response handlers rewrite the cache and send a result again, so one
 * call can produce two messages. Requests tied to a user send user_id together with an MD5 of
 * "user_id@auth_code". doShouCangs uploads locally stored favorite ids in one request until a
 * success sets DOSHOUCANG_KEY.
 */
package com.galnovel.fortunenewxinwen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.ArrayList;

public class XinWenUtils {

	public static final int LOADONE = -3;

	/**
	 * Passing SHOUCANG as typeid makes loadXinWen send user credentials, and makes a click on that
	 * category in MainListItemClickListener require login.
	 */
	public static final int ALL = -1;
	public static final int SHOUCANG = -2;

	public static final String SHOUCANG_KEY = "xw_shoucang_key";
	public static final String ZAN_KEY = "xw_zan_key";
	public static final String JUBAO_KEY = "xw_jubao_key";
	/**
	 * Set to true by FavoriteSyncResponseHandler after a successful upload, and read by
	 * doShouCangs to decide whether to upload again.
	 */
	public static final String DOSHOUCANG_KEY = "xw_doshoucang_key";

	/**
	 * When getPingLuns receives this value as its type, it sends loadtype -1. Any other type sends
	 * loadtype 0.
	 */
	public static final int XINWEN_PINGLUN = -1;
	/**
	 * Message code that PingLunTouchListener uses when it posts a touch release to an adapter's
	 * handler.
	 */
	public static final int ZAN_TAG = 7;
	public static final int USERINFO_TAG = 8;

	public static final int sHelperMaxSize = 500;

	// Matches locally stored favorite files ("sc*.txt")
	static class FavoriteFileFilter implements FilenameFilter {

		/**
		 * Prefix of favorite file names. Together with the .txt check, sc12.txt is accepted, while
		 * sc12.xml and a12.txt are not.
		 */
		public static final String tag = "sc";

		@Override
		public boolean accept(File dir, String filename) {
			return filename.startsWith(tag) && filename.endsWith(".txt");
		}
	}

	/**
	 * Loads a list page with xinwenid fixed at 0.
	 */
	public static void loadXinWen(int user_id, String auth_code,
			Context context, int typeid, int page, int type, Handler handler) {
		loadXinWen(user_id, auth_code, context, 0, typeid, page, type, handler);
	}

	/**
	 * The cache file name is built from typeid, page and xinwenid. Any cached copy is delivered at
	 * once with isread true, and then the request is posted. XinWenDetailResponseHandler later
	 * writes the fresh body to the same path and delivers it again with isread false.
	 */
	public static void loadXinWen(int user_id, String auth_code,
			Context context, int xinwenid, int typeid, int page, int type,
			Handler handler) {

		StringBuffer fileNameBuffer = new StringBuffer();
		// For typeid 5, page 1, xinwenid 0 and package p, the path is getFilePath(context,
		// "databasesm") + separator + "p-xinwen_5_1_0.xml".
		fileNameBuffer.append("xinwen_").append(typeid).append("_").append(page)
				.append("_").append(xinwenid).append(".xml");
		StringBuffer cachePath = new StringBuffer(
				PublicUtils.getFilePath(context, "databasesm"));
		cachePath.append(File.separator).append(context.getPackageName())
				.append("-").append(fileNameBuffer.toString());
		File file = new File(cachePath.toString());

		// The cached copy is parsed on the calling thread and sent before the request is posted.
		// The Handler can therefore receive the older result first and a newer one later.
		if (file.exists()) {
			getXinWenOver(handler, PublicUtils.readFile(cachePath.toString())
					.getBytes(), true, type, true, page);
		}

		// The response handler gets this same cachePath buffer and overwrites the file only on
		// success.
		XinWenDetailResponseHandler handle = new XinWenDetailResponseHandler(
				handler, type, page, cachePath);

		StringBuffer requestUrl = new StringBuffer("http://");
		requestUrl.append(HttpUtils.sDomainName).append("/?main_page=")
				.append("xinwen_list");
		RequestParams params = new RequestParams();
		// Only the SHOUCANG list sends credentials. The auth_code is the MD5 of the string
		// "user_id@auth_code", so user 7 with code abc hashes "7@abc".
		if (typeid == SHOUCANG) {
			params.put("user_id", String.valueOf(user_id));
			StringBuffer auth = new StringBuffer();
			auth.append(user_id).append("@").append(auth_code);
			params.put("auth_code", PublicUtils.stringToMD5(auth.toString()));
		}
		params.put("version", "2");
		params.put("type", typeid);
		params.put("page", page);
		params.put("xinwen_id", xinwenid);

		HttpUtils.post(requestUrl.toString(), params, handle);
	}

	/**
	 * Wraps a response in a XinWenList that carries isread, page and the refresh type. It parses
	 * buf only when succed is true and otherwise sets status -1, then sends the bean to handler as
	 * message 2. The handler must not be null.
	 */
	public static void getXinWenOver(Handler handler, byte[] buf,
			boolean succed, int type, boolean isread, int page) {
		HttpRetBean ret = new XinWenList(isread, page);
		ret.setRefreshType(type);
		if (succed) {
			ret.analyseBean(buf);
		} else {
			ret.setStatus("-1");
		}
		Message msg = handler.obtainMessage(2, ret);
		handler.sendMessage(msg);
	}

	/**
	 * Always sends one category result before posting the request. That result is the cached file
	 * if it exists, otherwise the bundled asset xinwen/xinwen_leibies.xml, and both are treated as
	 * successful data. The network response then produces a second message through
	 * XinWenLeiBieResponseHandler.
	 */
	public static void loadLeiBies(Context context, Handler handler) {

		StringBuffer fileNameBuffer = new StringBuffer();
		fileNameBuffer.append("xinwen_leibies.xml");
		StringBuffer cachePath = new StringBuffer(
				PublicUtils.getFilePath(context, "databasesm"));
		cachePath.append(File.separator).append(context.getPackageName())
				.append("-").append(fileNameBuffer.toString());
		File file = new File(cachePath.toString());

		if (file.exists()) {
			loadLeiBiesOver(context, handler,
					PublicUtils.readFile(cachePath.toString()).getBytes(), true);
		} else {
			loadLeiBiesOver(
					context,
					handler,
					PublicUtils.readAssetsFile(context,
							new StringBuffer("xinwen/").append(
									fileNameBuffer.toString()).toString())
							.getBytes(), true);
		}

		XinWenLeiBieResponseHandler handle = new XinWenLeiBieResponseHandler(
				context, handler, cachePath);

		StringBuffer requestUrl = new StringBuffer("http://");
		requestUrl.append(HttpUtils.sDomainName).append("/?main_page=")
				.append("xinwen_leibies");
		RequestParams params = new RequestParams();

		HttpUtils.post(requestUrl.toString(), params, handle);
	}

	/**
	 * Follows the same pattern as getXinWenOver, using an XinWenLeiBie bean and message code 3.
	 * Parsing happens only when succed is true, otherwise the status is set to -1.
	 */
	public static void loadLeiBiesOver(Context context, Handler handler, byte[] buf,
			boolean succed) {
		HttpRetBean ret = new XinWenLeiBie();
		if (succed) {
			ret.analyseBean(buf);
		} else {
			ret.setStatus("-1");
		}
		Message msg = handler.obtainMessage(3, ret);
		handler.sendMessage(msg);
	}

	/**
	 * Posts a reply to the xinwen_reply page. The comment id goes out as c_id, and every number is
	 * sent as a string. content and pinglunid are also handed to HuiFuHandler, which processes the
	 * response.
	 */
	public static void huifu(int user_id, String auth_code, int xinwen_id,
			int pinglunid, String content, Handler handler) {

		HuiFuHandler handle = new HuiFuHandler(content, pinglunid,
				handler);

		StringBuffer requestUrl = new StringBuffer("http://");
		requestUrl.append(HttpUtils.sDomainName).append("/?main_page=")
				.append("xinwen_reply");
		RequestParams params = new RequestParams();

		params.put("user_id", String.valueOf(user_id));
		StringBuffer auth = new StringBuffer();
		auth.append(user_id).append("@").append(auth_code);
		params.put("auth_code", PublicUtils.stringToMD5(auth.toString()));

		params.put("xinwen_id", String.valueOf(xinwen_id));
		params.put("c_id", String.valueOf(pinglunid));
		params.put("content", content);

		HttpUtils.post(requestUrl.toString(), params, handle);
	}

	/**
	 * Loads a page of comments without any credentials. type decides the loadtype parameter and is
	 * also passed on to PingLunHandler.
	 */
	public static void getPingLuns(int xinwen_id, int page, Handler handler,
			int type) {

		PingLunHandler handle = new PingLunHandler(type, handler);

		StringBuffer requestUrl = new StringBuffer("http://");
		requestUrl.append(HttpUtils.sDomainName).append("/?main_page=")
				.append("xinwen_content");
		RequestParams params = new RequestParams();

		params.put("xinwen_id", String.valueOf(xinwen_id));
		params.put("page", String.valueOf(page));

		if (type == XINWEN_PINGLUN) {
			params.put("loadtype", String.valueOf(XINWEN_PINGLUN));
		} else {
			params.put("loadtype", "0");
		}

		HttpUtils.post(requestUrl.toString(), params, handle);

	}

	public static void shouCang(int user_id, String auth_code, int xinwenid,
			boolean todo, final Handler handler) {

		ShouCangHandler handle = new ShouCangHandler(xinwenid, todo,
				handler);

		StringBuffer requestUrl = new StringBuffer("http://");
		requestUrl.append(HttpUtils.sDomainName);
		if (todo) {
			requestUrl.append("/?main_page=").append("xinwen_fav");
		} else {
			requestUrl.append("/?main_page=").append("xinwen_favdel");
		}

		RequestParams params = new RequestParams();

		params.put("user_id", String.valueOf(user_id));
		StringBuffer auth = new StringBuffer();
		auth.append(user_id).append("@").append(auth_code);
		params.put("auth_code", PublicUtils.stringToMD5(auth.toString()));

		params.put("xinwen_id", String.valueOf(xinwenid));

		HttpUtils.post(requestUrl.toString(), params, handle);
	}

	/**
	 * Sends credentials plus the target id as c_id to xinwen_report, with JuBaoHandler receiving
	 * the response.
	 */
	public static void juBao(int user_id, String auth_code, int id,
			final Handler handler) {
		JuBaoHandler handle = new JuBaoHandler(id, handler);

		StringBuffer requestUrl = new StringBuffer("http://");
		requestUrl.append(HttpUtils.sDomainName).append("/?main_page=")
				.append("xinwen_report");

		RequestParams params = new RequestParams();

		params.put("user_id", String.valueOf(user_id));
		StringBuffer auth = new StringBuffer();
		auth.append(user_id).append("@").append(auth_code);
		params.put("auth_code", PublicUtils.stringToMD5(auth.toString()));
		params.put("c_id", String.valueOf(id));

		HttpUtils.post(requestUrl.toString(), params, handle);
	}

	/**
	 * Same request shape as juBao, sent to xinwen_like with ZanHandler receiving the response.
	 */
	public static void zan(int user_id, String auth_code, int id,
			final Handler handler) {
		ZanHandler handle = new ZanHandler(id, handler);

		StringBuffer requestUrl = new StringBuffer("http://");
		requestUrl.append(HttpUtils.sDomainName).append("/?main_page=")
				.append("xinwen_like");

		RequestParams params = new RequestParams();

		params.put("user_id", String.valueOf(user_id));
		StringBuffer auth = new StringBuffer();
		auth.append(user_id).append("@").append(auth_code);
		params.put("auth_code", PublicUtils.stringToMD5(auth.toString()));
		params.put("c_id", String.valueOf(id));

		HttpUtils.post(requestUrl.toString(), params, handle);
	}

	/**
	 * Returns at once when no user is logged in or the flag is already true. Otherwise it starts
	 * uploadLocalFavorites on a new Thread. Because the flag is set only after a successful
	 * response, calling this again before then starts another upload.
	 */
	public static void doShouCangs(Context context) {
		if (!UserInfoUtils.isLogined()) {
			return;
		}
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean didSync = sharedPreferences.getBoolean(DOSHOUCANG_KEY, false);
		if (!didSync) {
			System.out.println("@@@doShouCangs-->>nottt do");
			new Thread(new FavoriteSyncRunnable(context)).start();
		} else {
			System.out.println("@@@doShouCangs-->>already do");
		}
	}

	// Collects the ids from the local favorite files and uploads them as one "#"-joined list
	static void uploadLocalFavorites(final Context context) {
		// Collects the ids gathered so far, so splitNewIds can skip ids that an earlier file
		// already supplied.
		ArrayList<String> newIds = new ArrayList<String>();

		File usedFav = new File(
				PublicUtils.getFilePath(context, "databasesm"));
		// listFiles returns null when the directory is missing or cannot be listed. In that case
		// no file is read, and the request is still sent with an empty id string.
		File[] fs = usedFav.listFiles(new FavoriteFileFilter());

		if (fs != null) {
			for (File f : fs) {
				final String fcontent = getFileContent(f);

				// A file whose content reads as empty holds no ids and is deleted.
				if ("".equals(fcontent)) {
					f.delete();
					continue;
				}

				// A file that adds no new ids is also deleted, while files that add ids are kept.
				// For example, if sc1.txt holds 3#5 and sc2.txt holds 5#, then sc2.txt is removed.
				ArrayList<String> ids = splitNewIds(newIds, fcontent);
				if (ids != null && ids.size() > 0) {
					newIds.addAll(ids);
				} else {
					f.delete();
				}
			}
		}

		// Joins the ids with # and no trailing separator, so 3, 5 and 9 become 3#5#9, and no ids
		// give an empty string.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < newIds.size(); i++) {
			String key = newIds.get(i);
			if (i == newIds.size() - 1) {
				buffer.append(key);
			} else {
				buffer.append(key).append("#");
			}
		}

		System.out.println("@@@doShouCangsAction-->>" + buffer.toString());
		// Reads the user from UserInfoUtils.sUserInfo on this background thread. doShouCangs
		// checked isLogined before starting the thread.
		postFavoriteIds(context, UserInfoUtils.sUserInfo.getUserId(),
				UserInfoUtils.sUserInfo.getAuthCode(), buffer.toString());
	}

	/**
	 * Sends all ids in one xinwen_fav_helper request with the usual credentials through
	 * HttpUtils.postSync. FavoriteSyncResponseHandler records success in the preferences.
	 */
	private static void postFavoriteIds(Context context, int userId,
			String authCode, String ids) {

		FavoriteSyncResponseHandler handle = new FavoriteSyncResponseHandler(
				context);

		StringBuffer requestUrl = new StringBuffer("http://");
		requestUrl.append(HttpUtils.sDomainName).append("/?main_page=")
				.append("xinwen_fav_helper");

		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(userId));
		StringBuffer auth = new StringBuffer();
		auth.append(userId).append("@").append(authCode);
		params.put("auth_code", PublicUtils.stringToMD5(auth.toString()));
		params.put("xinwen_ids", ids);

		HttpUtils.postSync(requestUrl.toString(), params, handle);

	}

	/**
	 * Splits on # and keeps the pieces that are non-empty and not already in oldIds. For example,
	 * 3##5 with oldIds [5] gives [3]. split drops trailing empty pieces, and the empty check
	 * removes inner ones.
	 */
	private static ArrayList<String> splitNewIds(ArrayList<String> oldIds,
			String content) {
		ArrayList<String> ids = new ArrayList<String>();
		String[] keys = content.split("#");
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				String key = keys[i];
				if ("".equals(key) || oldIds.contains(key)) {
					continue;
				}
				ids.add(key);
			}
		}
		return ids;
	}

	/**
	 * Concatenates the file's lines without their line breaks, so lines "3#" and "5" read as 3#5.
	 * Any exception is printed, and whatever was read so far is returned, which may be empty.
	 */
	public static String getFileContent(File fsource) {
		StringBuffer strbuffer = new StringBuffer();
		try {
			BufferedReader br = new BufferedReader(new FileReader(fsource));
			String str = null;
			while ((str = br.readLine()) != null) {
				strbuffer.append(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strbuffer.toString();
	}

	/**
	 * Opens XinWenActivity with the id stored under the extra onexinwenid. No new-task flag is
	 * set, so context should be an Activity.
	 */
	public static void openOneXinWen(Context context, int xinwenid) {
		Intent intent = new Intent();
		intent.setClass(context, XinWenActivity.class);
		intent.putExtra("onexinwenid", xinwenid);
		context.startActivity(intent);
	}

	/**
	 * Opens MainActivity with no extras, under the same context requirement as openOneXinWen.
	 */
	public static void openXinWen(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		context.startActivity(intent);
	}

}
