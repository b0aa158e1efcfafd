/*
 * Loads pages of ti items and passes each result to a Handler as a TiLoader in message 0, using
 * bundled assets, an on-disk cache, the local DataHelper store or a server request, depending on
 * config.style. It also writes the plain-text save and preview forms of a TiBean, built from its
 * ZiTiBean and XuanXiangBean children, into the "databasesm" directory. The static shouCangs set
 * of ti ids is stored in SharedPreferences under a key for each user id. readHelpInfos must fill
 * that set before shouCangAction or shouCangFailAction run, because both use it directly. The
 * remaining methods post answer choices, feedback and single-ti lookups to the same host.
 */
package com.galnovel.fortunepsy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.galnovel.fortunepsy.beans.DaAnBean;
import com.galnovel.fortunepsy.beans.ShouCangBean;
import com.galnovel.fortunepsy.beans.TiBean;
import com.galnovel.fortunepsy.beans.TiLoader;
import com.galnovel.fortunepsy.beans.TiLoaderConfig;
import com.galnovel.fortunepsy.beans.XuanXiangBean;
import com.galnovel.fortunepsy.beans.ZiTiBean;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class PsyUtils {

	public static final int T_JINGXUAN = -1;

	/**
	 * Style that fetches one ti by config.bianhao instead of by page; openPsyTi uses it.
	 */
	public static final int S_CHUANSONG = -2;

	/**
	 * Paged style: any cached or bundled copy is posted first, and then the server is always asked
	 * as well.
	 */
	public static final int S_PUTONG = 0;

	/**
	 * Paged style read only from DataHelper, with no network request.
	 */
	public static final int S_SAVE = 2;

	public static final int S_YULAN = 3;

	public static final int S_EDITSAVE = 4;

	/**
	 * Style that loads the current user's list from the user_favpsyti endpoint, authenticated by
	 * the hashed auth_code.
	 */
	public static final int S_SHOUCANG = 5;

	/**
	 * The user id is appended, so each user has a separate set; user 42 reads and writes
	 * "psy_shoucang_key42".
	 */
	public static final String SHOUCANG_KEY = "psy_shoucang_key";

	/**
	 * Size limit that shouCangAction checks before it adds a new id.
	 */
	public static final int sHelperMaxSize = 500;

	/**
	 * Mutable state shared by every favourite method here; it stays null until readHelpInfos runs.
	 */
	public static HashSet<String> shouCangs = null;

	/**
	 * Page size for S_SAVE reads: page 3 starts at offset (3-1)*20 = 40 and takes up to 20 rows.
	 */
	public static final int PAGESIZE = 20;

	public static final String SAVEINFO_FILENAME = "psyti_saveinfo.psy";

	/**
	 * Chooses a branch by config.style. A style that matches no branch sends nothing to the
	 * handler.
	 */
	public static void getTis(TiLoaderConfig config, Context context, Handler handler, int refreshType) {

		if (config.style == S_PUTONG) {
			// The file name encodes the query, so each page gets its own file; style 0, type 5,
			// page 2 gives "psyti_0_5_2_<zhuanye>.xml".
			StringBuffer child = new StringBuffer();
			child.append("psyti_").append(config.style).append("_").append(config.type).append("_").append(config.page)
					.append("_").append(config.zhuanye).append(".xml");
			StringBuffer jiemi = new StringBuffer(PublicUtils.getFilePath(context, "databasesm"));
			// The cache file name is the package name followed by the same name, e.g.
			// "<package>-psyti_0_5_2_<zhuanye>.xml" in the databasesm directory.
			jiemi.append(File.separator).append(context.getPackageName()).append("-").append(child.toString());
			File file = new File(jiemi.toString());
			if (!file.exists()) {
				// 本地没有缓存时读取内置题目
				String data = PublicUtils.readAssetsFile(context,
						new StringBuffer("tires/").append(child.toString()).toString());
				// A page that is not built in is left to the network: an empty one would read as "no more".
				if (data.length() > 0) {
					getTisOver(context, handler, data.getBytes(), true, refreshType, true, config.page);
				}
			} else {
				// On a cache hit the cached page is posted at once, so the handler can get a
				// second message when the network reply below arrives.
				String data = PublicUtils.readFile(jiemi.toString());
				getTisOver(context, handler, data.getBytes(), true, refreshType, true, config.page);
			}

			// The response handler receives the cache path in jiemi together with the config and
			// the refresh type.
			TiSaveResponseHandler tiSaveResponseHandler = new TiSaveResponseHandler(context, handler, refreshType,
					config, jiemi);

			// --开始联网
			StringBuffer url = new StringBuffer("http://");
			url.append(HttpUtils.sDomainName).append("/?main_page=psy_list");
			RequestParams requestParams = new RequestParams();
			// Sends the same four values that make up the cache file name.
			requestParams.put("style", String.valueOf(config.style));
			requestParams.put("type", String.valueOf(config.type));
			requestParams.put("page", String.valueOf(config.page));
			requestParams.put("iszhuanye", String.valueOf(config.zhuanye));
			HttpUtils.post(url.toString(), requestParams, tiSaveResponseHandler);

		} else if (config.style == S_SAVE) {

			// Built with useCache false, unlike the paged branch, which passes true through
			// getTisOver.
			TiLoader bean = new TiLoader(context, false, config.page);
			// page must be 1 or more; page 0 would give the offset -20.
			ArrayList<TiBean> tis = DataHelper.getSavedTis(context, (config.page - 1) * PAGESIZE, PAGESIZE, config.page);
			bean.tiBeans.addAll(tis);

			bean.setRefreshType(refreshType);
			// "3" is the same status getTisOver sets when it parses data.
			bean.setStatus("3");
			// Sent synchronously on the calling thread, before getTis returns.
			handler.sendMessage(handler.obtainMessage(0, bean));

		} else if (config.style == S_CHUANSONG) {

			TiLoadResponseHandler tiLoadResponseHandler = new TiLoadResponseHandler(context, handler, refreshType,
					config);
			// --联网
			StringBuffer url = new StringBuffer("http://");
			url.append(HttpUtils.sDomainName).append("/?main_page=psy_list");
			RequestParams requestParams = new RequestParams();
			requestParams.put("style", String.valueOf(config.style));
			requestParams.put("bianhao", String.valueOf(config.bianhao));
			HttpUtils.post(url.toString(), requestParams, tiLoadResponseHandler);

		} else if (config.style == S_SHOUCANG) {
			TiRefreshResponseHandler tiRefreshResponseHandler = new TiRefreshResponseHandler(context, config,
					refreshType, handler);
			// --联网
			StringBuffer url = new StringBuffer("http://");
			url.append(HttpUtils.sDomainName).append("/?main_page=user_favpsyti");

			// Reads sUserInfo directly, so user info must already be loaded before this style is
			// requested.
			int userId = UserInfoUtils.sUserInfo.getUserId();
			String authCode = UserInfoUtils.sUserInfo.getAuthCode();
			RequestParams requestParams = new RequestParams();
			requestParams.put("user_id", String.valueOf(userId));
			// auth_code is the MD5 of "userId@authCode"; user 7 with code "abc" sends
			// md5("7@abc"). shouCang uses the same scheme.
			StringBuffer authCode01 = new StringBuffer();
			authCode01.append(userId).append("@").append(authCode);
			requestParams.put("auth_code", PublicUtils.stringToMD5(authCode01.toString()));
			requestParams.put("page", String.valueOf(config.page));
			HttpUtils.post(url.toString(), requestParams, tiRefreshResponseHandler);
		}
	}

	public static void getTiInfos(Context context) {
		// The request has no parameters, and the whole reply goes to TiInfosResponseHandler.
		TiInfosResponseHandler responseHandler = new TiInfosResponseHandler(context);

		StringBuffer url = new StringBuffer("http://");
		url.append(HttpUtils.sDomainName).append("/?main_page=psy_updateinfo");
		RequestParams requestParams = new RequestParams();
		HttpUtils.post(url.toString(), requestParams, responseHandler);

	}

	/**
	 * When hasLocal is false the bytes are not parsed and the status is "-1"; when it is true they
	 * are parsed with status "3". Both cases post message 0.
	 */
	public static void getTisOver(Context context, Handler handler, byte[] bytes, boolean hasLocal, int refreshType,
			boolean useCache, int page) {
		TiLoader bean = new TiLoader(context, useCache, page);
		bean.setRefreshType(refreshType);
		if (hasLocal) {
			bean.setStatus("3");
			bean.analyseBean(bytes);
		} else {
			bean.setStatus("-1");
		}
		handler.sendMessage(handler.obtainMessage(0, bean));
	}

	// --保存测试
	public static boolean saveCeShi(Context context, TiBean tiBean) {
		// 时间
		String shijian = PublicUtils.transToTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
		// A second timestamp without spaces or colons for the file name; two saves in the same
		// second produce the same saveName.
		String timeValue = PublicUtils.transToTime(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss");

		StringBuffer saveName = new StringBuffer();
		saveName.append("psysave_").append(timeValue).append(".psy");
		// Sets saveName and shijian on the bean before DataHelper.saveTi, so the stored record
		// carries both.
		tiBean.saveName = saveName.toString();
		tiBean.shijian = shijian;

		// 保存到数据库
		DataHelper.saveTi(context, tiBean);

		StringBuffer tiPath = new StringBuffer(PublicUtils.getFilePath(context, "databasesm"));
		tiPath.append(File.separator).append(saveName.toString());

		// 生成文本
		String lineSeparetor = System.getProperty("line.separator");
		// The doubled separator leaves a blank line between blocks.
		lineSeparetor = lineSeparetor + lineSeparetor;
		StringBuffer neirong = new StringBuffer();
		neirong.append(System.getProperty("line.separator"));
		neirong.append(context.getResources().getString(R.string.psy_ceshi_savetip01)).append(tiBean.tiId)
				.append(lineSeparetor);
		neirong.append(context.getResources().getString(R.string.psy_ceshi_savetip02)).append(shijian)
				.append(lineSeparetor);
		neirong.append(tiBean.biaoti).append(lineSeparetor);
		neirong.append(tiBean.jianjie);

		// --子题
		for (ZiTiBean zitiBean : tiBean.zitiList) {
			// 遍历答案
			boolean hasAns = false;
			// Only sub-items with at least one selected option are written, so unanswered ones are
			// left out of the saved text.
			for (int i = 0; i < zitiBean.xxList.size(); i++) {
				XuanXiangBean xx = zitiBean.xxList.get(i);
				if (xx.isSelected) {
					hasAns = true;
					break;
				}
			}
			if (hasAns) {
				neirong.append(lineSeparetor).append(zitiBean.neirong);
				// --子题-选项
				for (int i = 0; i < zitiBean.xxList.size(); i++) {
					XuanXiangBean xx = zitiBean.xxList.get(i);
					// Two spaces stand in for the check mark on unselected options; numbering
					// starts at 1, giving lines such as "√2. text".
					String daan = "  ";
					if (xx.isSelected) {
						daan = "√";
					}
					neirong.append(System.getProperty("line.separator")).append(daan).append(i + 1).append(". ")
							.append(xx.neirong);
				}
			}
		}
		// --答案
		DaAnBean daan = tiBean.daans.get(tiBean.daanOrder);
		neirong.append(lineSeparetor).append(daan.neirong).append(lineSeparetor);

		// ---追加
		neirong.append(lineSeparetor).append(lineSeparetor);

		// Returns the result of the file write; a false result does not undo the DataHelper.saveTi
		// row written above.
		return PublicUtils.writeFile(tiPath.toString(), neirong.toString(), false);
	}

	public static String readCeShi(Context context, TiBean tiBean) {
		// Reads the file named by the saveName that saveCeShi set.
		StringBuffer tiPath = new StringBuffer(PublicUtils.getFilePath(context, "databasesm"));
		tiPath.append(File.separator).append(tiBean.saveName);
		return PublicUtils.readFileWithLineSeparator(tiPath.toString());
	}

	public static void delCeShi(Context context, TiBean tiBean) {
		StringBuffer saveNamePath = new StringBuffer(PublicUtils.getFilePath(context, "databasesm"));
		saveNamePath.append(File.separator).append(tiBean.saveName);
		// Removes only the text file, not the DataHelper record, and ignores the result of delete.
		File file = new File(saveNamePath.toString());
		if (file.exists()) {
			file.delete();
		}
	}

	public static void saveEditCeShi(Context context, TiBean tiBean) {
		StringBuffer saveNamePath = new StringBuffer(PublicUtils.getFilePath(context, "databasesm"));
		saveNamePath.append(File.separator).append(tiBean.saveName);
		// Overwrites the text written by saveCeShi with saveNeirong.
		PublicUtils.writeFile(saveNamePath.toString(), tiBean.saveNeirong, false);
	}

	public static String getYuLanContent(Context context, TiBean tiBean) {
		String lineSeparetor = System.getProperty("line.separator");
		lineSeparetor = lineSeparetor + lineSeparetor;
		StringBuffer neirong = new StringBuffer();
		neirong.append(System.getProperty("line.separator"));
		neirong.append(tiBean.biaoti).append(lineSeparetor);
		neirong.append(context.getResources().getString(R.string.psy_ceshi_savetip01)).append(tiBean.tiId);

		// psy_yulan_tip01 is given the sub-item count first and the answer count second.
		String s = String.format(context.getResources().getString(R.string.psy_yulan_tip01), tiBean.zitiList.size(),
				tiBean.daanList.size());
		neirong.append(lineSeparetor).append(s).append(lineSeparetor);
		neirong.append(tiBean.jianjie);

		// --子题
		for (ZiTiBean zitiBean : tiBean.zitiList) {
			// Unlike saveCeShi, the preview lists every sub-item and option with no selection
			// marks and no answer.
			neirong.append(lineSeparetor).append(zitiBean.neirong);
			// --子题-选项
			for (int i = 0; i < zitiBean.xxList.size(); i++) {
				XuanXiangBean xx = zitiBean.xxList.get(i);
				neirong.append(System.getProperty("line.separator")).append(i + 1).append(". ").append(xx.neirong);
			}
		}
		// ---追加
		neirong.append(lineSeparetor).append(lineSeparetor).append(lineSeparetor);

		return neirong.toString();
	}

	public static void readHelpInfos(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		StringBuffer key = new StringBuffer(SHOUCANG_KEY).append(UserInfoUtils.sUserInfo.getUserId());
		// Replaces the shared set, so any unsaved changes made for the previous user are dropped.
		shouCangs = PublicUtils.getPreStringSet(preferences, key.toString());
	}

	public static void saveHelpInfos(Context context) {
		StringBuffer key = new StringBuffer(SHOUCANG_KEY).append(UserInfoUtils.sUserInfo.getUserId());
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Writes nothing when readHelpInfos has never run.
		if (shouCangs != null) {
			PublicUtils.setPreStringSet(preferences, key.toString(), shouCangs);
		}
	}

	/**
	 * Reverses the change shouCangAction made before the request: a failed add removes the id
	 * again, and a failed removal puts it back.
	 */
	public static void shouCangFailAction(ShouCangBean bean) {
		if (!bean.isGoToShouCang()) {
			shouCangs.add(String.valueOf(bean.getTiId()));
		} else {
			shouCangs.remove(String.valueOf(bean.getTiId()));
		}
	}

	public static void shouCangAction(Activity activity, TiBean bean, Handler handler) {
		// Returns without changes when the user is not logged in or a request for this bean is
		// still pending.
		if (!LoginUtils.checkLogined(activity)) {
			return;
		}

		if (bean.shouCangIng) {
			return;
		}

		String tiid = String.valueOf(bean.tiId);
		if (!shouCangs.contains(tiid)) {
			// --收藏
			if (shouCangs.size() == sHelperMaxSize) {
				shouCangs.remove(0);
			}
			// The local set changes before the server answers; shouCangFailAction reverses the
			// change if the request fails.
			shouCangs.add(tiid);
			shouCang(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), bean.tiId, true,
					handler);
		} else {
			// --取消收藏
			shouCangs.remove(tiid);
			shouCang(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), bean.tiId, false,
					handler);
		}
		// Set after the request is sent, so repeated taps return early until the flag is cleared.
		bean.shouCangIng = true;
	}

	public static void shouCang(int userId, String authCode, int tiId, boolean shoucang, Handler handler) {
		ShouCangResponseHandler shouCangResponseHandler = new ShouCangResponseHandler(tiId, shoucang, handler);

		// --联网
		StringBuffer url = new StringBuffer("http://");
		url.append(HttpUtils.sDomainName);
		// true posts to psy_fav to add, false posts to psy_favdel to remove; the parameters are
		// the same.
		if (shoucang) {
			url.append("/?main_page=psy_fav");
		} else {
			url.append("/?main_page=psy_favdel");
		}

		RequestParams requestParams = new RequestParams();
		requestParams.put("user_id", String.valueOf(userId));
		StringBuffer authCode01 = new StringBuffer();
		authCode01.append(userId).append("@").append(authCode);
		requestParams.put("auth_code", PublicUtils.stringToMD5(authCode01.toString()));
		requestParams.put("ti_id", String.valueOf(tiId));
		HttpUtils.post(url.toString(), requestParams, shouCangResponseHandler);
	}

	public static void chooseDaAn(DaAnBean daAnBean) {
		// The reply goes to NullResponseHandler, and nothing here waits for it.
		NullResponseHandler nullResponseHandler = new NullResponseHandler();

		// --联网
		StringBuffer url = new StringBuffer("http://");
		url.append(HttpUtils.sDomainName).append("/?main_page=psy_daanchoose");

		RequestParams requestParams = new RequestParams();
		requestParams.put("daan_id", String.valueOf(daAnBean.daAnId));
		HttpUtils.post(url.toString(), requestParams, nullResponseHandler);
	}

	public static void postErrorTi(String content) {
		SilentResponseHandler responseHandler = new SilentResponseHandler();

		// --联网
		StringBuffer url = new StringBuffer("http://");
		url.append(HttpUtils.sDomainName).append("/?main_page=postfeedback");

		RequestParams params = new RequestParams();
		params.put("content", content);
		// is_psyti "1" marks this feedback as about a ti item on the shared postfeedback endpoint.
		params.put("is_psyti", "1");

		HttpUtils.post(url.toString(), params, responseHandler);
	}

	public static void openPsyTi(Activity activity, int tiid) {
		// The dialog is built on PublicUtils.sCurrentContext, not on the activity passed in, and
		// is shown before the request starts.
		ProgressDialog progressDialog = new ProgressDialog(PublicUtils.sCurrentContext);
		progressDialog.setCanceledOnTouchOutside(false);
		StringBuffer loading = new StringBuffer();
		loading.append("正在打开测试题...");
		progressDialog.setMessage(loading.toString());
		progressDialog.show();

		TiLoaderConfig config = new TiLoaderConfig();
		config.style = S_CHUANSONG;
		config.bianhao = tiid;
		// The callback receives the activity and the dialog, and the handler passes it every
		// message that getTis posts.
		TiLoadMessageCallback callback = new TiLoadMessageCallback(activity, progressDialog);
		Handler handler = new Handler(callback);
		PsyUtils.getTis(config, activity, handler, PsyUtils.T_JINGXUAN);

	}

}
