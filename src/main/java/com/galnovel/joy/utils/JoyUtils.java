/*
 * Static entry points for the joke feature's server calls, plus a few local helpers. Each request
 * method builds an http URL from HttpUtils.sDomainName and a main_page query, fills RequestParams,
 * and hands a matching response handler to HttpUtils. The result later reaches the caller's
 * Handler as a bean, never as a return value. Calls made for a user send user_id and an MD5 of
 * "user_id@auth_code" instead of the raw code. shouCangForOldOS and deleShouCangFile share one
 * local file path.
 */
package com.galnovel.joy.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.galnovel.joy.JoyDetailActivity;
import com.galnovel.joy.beans.ShouCangOldOsBean;
import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class JoyUtils {
	
	public static final int MAX_TITLENUM = 50;//笑话的标题最大长度50字符
	public static final int MIN_TITLENUM = 4;//笑话的标题最小长度 4字符
	public static final int MAX_CONTENTNUM = 1000;//笑话的正文最大长度1000字符

	/**
	 * SHOUCANG_KEY holds favorites as one "#"-joined string, written by
	 * ShouCangOldOsBean.doLocalData.
	 */
	public static final String SHOUCANG_KEY = "joy_shoucang_key";//收藏key
	public static final String JUBAO_KEY = "joy_jubao_key";//举报内容key
	public static final String ZAN_KEY = "joy_zan_key";//点赞的key
	
	public static final int sHelperMaxSize = 500;
			
	public static final int ZAN_TAG = 7;//标志
	public static final int USERINFO_TAG = 8;//标志 更新用户信息	
	
	public static final int FROMWODE = 1;//从我的界面过来的
	public static final int FROMDETAIL = 2;//从具体帖子界面过来的
	public static final int FROMJOYLIST = 3;//从主页列表界面过来的
	
	
	/**
	 * 适配老版本的收藏
	 * @param context
	 * @param user_id
	 * @param auth_code
	 * @param mHandler
	 * @param shouCangBean
	 */
	public static void shouCangForOldOS(Context context, int user_id, String auth_code, Handler mHandler, ShouCangOldOsBean shouCangBean){
		// The bean is passed in so that the content set below is on the same object the response
		// handler later parses into and saves.
		ShouCangOldOsResponseHandler responseHandler = new ShouCangOldOsResponseHandler(shouCangBean, mHandler, context);
		//读取本地收藏文件
		StringBuffer path = new StringBuffer(PublicUtils.getFilePath(context, "databasesm"));
		// Old favorites live at the databasesm directory plus fortunejoysc.txt; deleShouCangFile
		// builds the same path.
		path.append(File.separator).append("fortunejoysc.txt");
		File file = new File(path.toString());
		if(file!=null && file.exists()){
			String content = getFileContent(file);
			// Nothing to upload: the empty file is removed and a fresh bean with status SUCC is
			// sent at once under TAG, so callers see success with no request. Its content stays
			// empty, so preferences are untouched.
			if("".equals(content)){
				file.delete();
				HttpRetBean httpBean = new ShouCangOldOsBean(); 
				httpBean.setStatus(ShouCangOldOsBean.SUCC);
				mHandler.sendMessage(mHandler.obtainMessage(ShouCangOldOsBean.TAG, httpBean));   //传递处理结果给handler
				return;
			}
			StringBuffer url = new StringBuffer("http://");
			url.append(HttpUtils.sDomainName).append("/?main_page=stalk_fav_foroldos");
			RequestParams params = new RequestParams();
			params.put("user_id", String.valueOf(user_id));
			
			StringBuffer sbAuth = new StringBuffer();
			sbAuth.append(user_id).append("@").append(auth_code);
			// For user 12 with code "abc", this sends the MD5 of "12@abc".
			params.put("auth_code", PublicUtils.stringToMD5(sbAuth.toString()));
			params.put("content", content);
			
			// Stored before posting because the reply handler calls doLocalData on this bean,
			// which needs the content to merge.
			shouCangBean.setContent(content);
			// Uses HttpUtils.postSync, where every other request here uses post.
			HttpUtils.postSync(url.toString(), params, responseHandler);
		}else{
			// A missing file takes the same immediate success path as an empty one.
			HttpRetBean httpBean = new ShouCangOldOsBean(); 
			httpBean.setStatus(ShouCangOldOsBean.SUCC);
			mHandler.sendMessage(mHandler.obtainMessage(ShouCangOldOsBean.TAG, httpBean));   //传递处理结果给handler
			return;
		}
	}

	
	/**
	 * Removes the old-favorites file; when the file is absent this does nothing.
	 */
	public static void deleShouCangFile(Context context){
		StringBuffer path = new StringBuffer(PublicUtils.getFilePath(context, "databasesm"));
		path.append(File.separator).append("fortunejoysc.txt");
		File file = new File(path.toString());
		if(file!=null && file.exists()){
			file.delete();
		}
	}
	
	/**
	 * Reads line by line and joins the lines with no separator, so "a\nb" becomes "ab". Any
	 * exception is printed and whatever was read so far is returned, so an unreadable file gives
	 * "", which shouCangForOldOS treats as empty and deletes.
	 */
	public static String getFileContent(File file){
		StringBuffer sb = new StringBuffer();
		try{
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line = "";
			while (true) { 
				line = br.readLine(); 
				if(line == null){
					break;
				}
				sb.append(line);
			}
			br.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 * 得到某个笑话详细
	 * @param talkId
	 * @param mHandler
	 */
	public static void getOneJoy(int talkId, Handler mHandler){
		OneJoyResponseHandler joyResponseHandler = new OneJoyResponseHandler(mHandler);
		StringBuffer url = new StringBuffer("http://");
		url.append(HttpUtils.sDomainName).append("/?main_page=stalk_info");
		RequestParams params = new RequestParams();
		params.put("talk_id", String.valueOf(talkId));
		// Asynchronous; the JoyOneBean result arrives at mHandler under code 6.
		HttpUtils.post(url.toString(), params, joyResponseHandler);
	}
	
	/**
	 * 收藏或者取消收藏
	 * @param user_id
	 * @param auth_code
	 * @param talkId
	 * @param isShouCang
	 * @param mHandler
	 */
	public static void shouCang(int user_id, String auth_code, int talkId, boolean isShouCang, Handler mHandler){
		// isShouCang picks the add or delete endpoint and is also given to the response handler,
		// so the ShouCangBean reports which action it answers.
		ShouCangResponseHandler responseHandler = new ShouCangResponseHandler(talkId, isShouCang, mHandler);
		StringBuffer url = new StringBuffer("http://");
		url.append(HttpUtils.sDomainName);
		if(isShouCang){
			url.append("/?main_page=stalk_fav");
		}else{
			url.append("/?main_page=stalk_favdel");
		}
		
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(user_id));
		StringBuffer sbAuth = new StringBuffer();
		sbAuth.append(user_id).append("@").append(auth_code);
		params.put("auth_code", PublicUtils.stringToMD5(sbAuth.toString()));
		params.put("talk_id", String.valueOf(talkId));
		
		// The ShouCangBean result arrives under code 5, success or failure.
		HttpUtils.post(url.toString(), params, responseHandler);
	}
	
	/**
	 * 回复
	 * @param user_id
	 * @param auth_code
	 * @param talkId 话题Id
	 * @param cId 回复某个评论
	 * @param content 内容
	 * @param mHandler
	 */
	public static void huifu(int user_id, String auth_code, int talkId, int cId, String content, Handler mHandler){
		// content and cId also go to the response handler, so the HuiFuBean can be rebuilt even
		// when the request fails.
		HuiFuResponseHandler responseHandler = new HuiFuResponseHandler(content, cId, mHandler);
		StringBuffer url = new StringBuffer("http://");
		url.append(HttpUtils.sDomainName).append("/?main_page=stalk_reply");
		
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(user_id));
		StringBuffer sbAuth = new StringBuffer();
		sbAuth.append(user_id).append("@").append(auth_code);
		params.put("auth_code", PublicUtils.stringToMD5(sbAuth.toString()));
		params.put("talk_id", String.valueOf(talkId));
		params.put("c_id", String.valueOf(cId));
		params.put("content", content);
		
		HttpUtils.post(url.toString(), params, responseHandler);
	}
	
	/**
	 * 点赞
	 * @param user_id
	 * @param auth_code
	 * @param contentId
	 * @param mHandler
	 */
	public static void zan(int user_id, String auth_code, int contentId, Handler mHandler){
		// The result comes back as a ZanBean under ZanBean.TAG, carrying contentId.
		ZanResponseHandler responseHandler = new ZanResponseHandler(contentId, mHandler);
		StringBuffer url = new StringBuffer("http://");
		url.append(HttpUtils.sDomainName).append("/?main_page=stalk_like");
		
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(user_id));
		StringBuffer sbAuth = new StringBuffer();
		sbAuth.append(user_id).append("@").append(auth_code);
		params.put("auth_code", PublicUtils.stringToMD5(sbAuth.toString()));
		params.put("c_id", String.valueOf(contentId));
		
		HttpUtils.post(url.toString(), params, responseHandler);
	}
	
	
	/**
	 * 举报
	 * @param user_id
	 * @param auth_code
	 * @param contentId
	 * @param mHandler
	 */
	public static void juBao(int user_id, String auth_code, int contentId, Handler mHandler){
		// The JuBaoBean result for contentId arrives under code 2.
		JuBaoResponseHandler responseHandler = new JuBaoResponseHandler(contentId, mHandler);
		StringBuffer url = new StringBuffer("http://");
		url.append(HttpUtils.sDomainName).append("/?main_page=stalk_report");
		
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(user_id));
		StringBuffer sbAuth = new StringBuffer();
		sbAuth.append(user_id).append("@").append(auth_code);
		params.put("auth_code", PublicUtils.stringToMD5(sbAuth.toString()));
		params.put("c_id", String.valueOf(contentId));
		
		HttpUtils.post(url.toString(), params, responseHandler);
	}
	
	
	/**
	 * 得到某个话题的评论
	 * @param talkId
	 * @param page
	 * @param mHandler
	 * @param refreshType 更新的类型
	 */
	public static void getPingLuns(int talkId, int page, Handler mHandler, int refreshType){
		// The PingLunBean arrives under code 1, tagged with refreshType; page is sent exactly as
		// given.
		PingLunResponseHandler joyResponseHandler = new PingLunResponseHandler(refreshType, mHandler);
		StringBuffer url = new StringBuffer("http://");
		url.append(HttpUtils.sDomainName).append("/?main_page=stalk_content");
		RequestParams params = new RequestParams();
		params.put("talk_id", String.valueOf(talkId));
		params.put("page", String.valueOf(page));
		HttpUtils.post(url.toString(), params, joyResponseHandler);
	}

	/**
	 * 拿到笑话列表
	 * @param context
	 * @param user_id
	 * @param auth_code
	 * @param orderby 0、1、2=列表排序 3=收藏 4=我的回复
	 * @param page
	 * @param mHandler
	 * @param refreshType 更新的类型
	 */
	public static void getJoy(Context context, int user_id, String auth_code, int orderby, int page, Handler mHandler, int refreshType){
		JoyListResponseHandler joyResponseHandler = new JoyListResponseHandler(context, orderby, refreshType, mHandler);
		StringBuffer url = new StringBuffer("http://");
		url.append(HttpUtils.sDomainName);
		RequestParams params = new RequestParams();
		// orderby 0 to 2 ask for the public list with fixed apptype and version and send no
		// credentials. 3 asks for the user's favorites and 4 for the user's replies, and both send
		// credentials. Any other value adds no main_page, so the request goes to the bare domain.
		if(orderby == 1 || orderby == 0 || orderby == 2){
			url.append("/?main_page=stalk_list");
			params.put("orderby", String.valueOf(orderby));
			params.put("apptype", 0);
			params.put("version", "2");
		}else if(orderby == 3){
			url.append("/?main_page=user_sfavtalk");
			params.put("user_id", String.valueOf(user_id));
			StringBuffer sbAuth = new StringBuffer();
			sbAuth.append(user_id).append("@").append(auth_code);
			params.put("auth_code", PublicUtils.stringToMD5(sbAuth.toString()));
		}else if(orderby == 4){
			url.append("/?main_page=user_sretalk");
			params.put("user_id", String.valueOf(user_id));
			StringBuffer sbAuth = new StringBuffer();
			sbAuth.append(user_id).append("@").append(auth_code);
			params.put("auth_code", PublicUtils.stringToMD5(sbAuth.toString()));
		}
		
		// The UMENG_CHANNEL manifest meta-data decides isgp: "googleplay" gives "1", anything else
		// "0". A null metaData bundle or a lookup failure throws, is caught, and leaves "", so
		// isgp is "0".
		String umengChannel = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			umengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if("googleplay".equals(umengChannel)){
			params.put("isgp", "1");
		}else{
			params.put("isgp", "0");
		}
		
		//根据页码 请求接口
		params.put("page", String.valueOf(page));
		
		HttpUtils.post(url.toString(), params, joyResponseHandler);
	}
	
	/**
	 * 打开某个内容
	 * @param context
	 * @param id
	 */
	public static void openOneJoy(Context context, int id){
		// Opens JoyDetailActivity with the id in the "onejoyid" extra; no FLAG_ACTIVITY_NEW_TASK
		// is added, so context needs to be an Activity.
		Intent in = new Intent();
		in.setClass(context, JoyDetailActivity.class);
		in.putExtra("onejoyid", id);
		context.startActivity(in);
	}

}
