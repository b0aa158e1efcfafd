package com.galnovel.wish;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;

public class WishUtils
{
	/**
	 * ALL, the list codes 8 to 13 and EXPIRE 15 do not overlap the wish type codes 1 to 7 below.
	 */
	public final static int ALL = 14;

	public final static int JIQI   = 8;
	public final static int SHIXIAN= 9;
	public final static int WODE   = 10;
	public final static int SHOUCANG= 11;
	public final static int ONEWISH = 12;
	public final static int USERWISH= 13;
	public final static int EXPIRE = 15;//已过期
	
	//心愿类型
	public final static int YITIAN  = 1;
	public final static int YIZHOU  = 2;
	public final static int YIYUE   = 3;
	public final static int GAOJI   = 4;
	public final static int ZHONGJI = 5;
	public final static int CHUJI   = 6;
	public final static int XIAOXIAO= 7;
	
	//心愿列表显示状态
	public final static int VIEWMODE_ALL = 1;//所有心愿
	public final static int VIEWMODE_RANK= 2;//心愿排行榜
	public final static int VIEWMODE_MY  = 3;//我的心愿
	public final static int VIEWUSER_ALL = 4;//谁的心愿盒
	
	//帮助程序最大数量
	public static final int sHelperMaxSize = 500;
	public static final String WISHREAD_KEY = "wish_read_key";
	public static final String SHOUCANG_KEY = "wish_shoucang_key";
	public static final String JUBAO_KEY    = "wish_jubao_key";
	public static final String ZHUFU_KEY    = "wish_zhufu_key";
	public static final int WISH_MAX    = 500;

	/**
	 * Set by Wisher's XML handler from each parsed sysTime element.
	 */
	public static  long sNowTime = 0;
	//心愿档次
	public static int  sSmallDay   = 0;
	public static int  sSmallMoney = 0;
	public static int  sJuniorDay   = 3;
	public static int  sJuniorMoney = 3 * 100;
	public static int  sMiddleDay   = 7;
	public static int  sMiddleMoney = 6 * 100;
	public static int  sSeniorDay   = 25;
	public static int  sSeniorMoney = 12 * 100;
	
	/**
	 * Runs once when the class is initialized, which happens on the first call or on the first use
	 * of a non-constant static field, and starts WishPreloadRunnable on a new thread.
	 */
	static
	{
		new Thread(new WishPreloadRunnable()).start();
	}
	
	/**
	 * Posts wish_operate for one wish with op_type and wish_status; the response handler gets the
	 * operate code together with uiHandler.
	 */
	public static void wishOperate(int userId,String userKey,int wishId,int operate,int wishStatus,
			Handler uiHandler)
	{
		WishOperateResponseHandler handler   =new WishOperateResponseHandler(operate,uiHandler);
		StringBuffer       urlStrBuf = new StringBuffer("http://");
		urlStrBuf.append(HttpUtils.sDomainName).append("/?main_page=wish_operate");
		RequestParams params=new RequestParams();
		params.put("user_id",String.valueOf(userId));
		StringBuffer temp = new StringBuffer();
		// auth_code is the MD5 of userId, '@' and userKey; userId 42 with key k hashes the string
		// "42@k". Every authenticated call below repeats this scheme.
		temp.append(userId).append("@").append(userKey);
		params.put("auth_code", PublicUtils.stringToMD5(temp.toString()));
		params.put("wish_id", wishId);
		params.put("op_type", operate);
		params.put("wish_status", wishStatus);
		HttpUtils.post(urlStrBuf.toString(), params, handler);
	}

	/**
	 * Posts wish_hang with the wish type, day count and money for an existing wish.
	 */
	public static void wishHang(int userId,String userKey,int wishId,int type,int day,int money,
			Handler uiHandler)
	{
		WishHangResponseHandler handler   =new WishHangResponseHandler(uiHandler);
		StringBuffer       urlStrBuf = new StringBuffer("http://");
		urlStrBuf.append(HttpUtils.sDomainName).append("/?main_page=wish_hang");
		RequestParams params=new RequestParams();
		params.put("user_id",String.valueOf(userId));
		StringBuffer temp = new StringBuffer();
		temp.append(userId).append("@").append(userKey);
		params.put("auth_code", PublicUtils.stringToMD5(temp.toString()));
		params.put("wish_id", wishId);
		params.put("wish_type", type);
		params.put("day", day);
		params.put("money", money);
		HttpUtils.post(urlStrBuf.toString(), params, handler);
	}
	
	/**
	 * Unauthenticated read counter: EmptyResponseHandler is given no caller Handler, so the
	 * outcome is not reported to anyone.
	 */
	public static void readAdd(int wishId)
	{
		EmptyResponseHandler handler   =new EmptyResponseHandler();
		StringBuffer       urlStrBuf = new StringBuffer("http://").append(HttpUtils.sDomainName).append("/?main_page=wish_readadd");
		RequestParams params=new RequestParams();
		params.put("wish_id", wishId);
		HttpUtils.post(urlStrBuf.toString(), params, handler);
		
	}
	/**
	 * Serves both directions: shouCang true posts to wish_fav and false posts to wish_favdel, and
	 * the handler keeps wishId and the flag.
	 */
	public static void shouCang(int userId,String userKey,int wishId,boolean shouCang,Handler uiHandler)
	{
		FavoriteResponseHandler handler   =new FavoriteResponseHandler(wishId,shouCang,uiHandler);
		StringBuffer       urlStrBuf = new StringBuffer("http://").append(HttpUtils.sDomainName);
		if(shouCang)
			urlStrBuf.append("/?main_page=wish_fav");
		else
			urlStrBuf.append("/?main_page=wish_favdel");
		RequestParams params=new RequestParams();
		params.put("user_id",String.valueOf(userId));
		StringBuffer temp = new StringBuffer();
		temp.append(userId).append("@").append(userKey);
		params.put("auth_code", PublicUtils.stringToMD5(temp.toString()));
		params.put("wish_id", String.valueOf(wishId));
		HttpUtils.post(urlStrBuf.toString(), params, handler);
	}
	
	/**
	 * Posts wish_report for one wish with the user's auth_code.
	 */
	public static void juBao(int userId,String userKey,int wishId,Handler uiHandler)
	{
		ReportResponseHandler handler   =new ReportResponseHandler(wishId,uiHandler);
		StringBuffer       urlStrBuf = new StringBuffer("http://").append(HttpUtils.sDomainName).append("/?main_page=wish_report");
		RequestParams params=new RequestParams();
		params.put("user_id",String.valueOf(userId));
		StringBuffer temp = new StringBuffer();
		temp.append(userId).append("@").append(userKey);
		params.put("auth_code", PublicUtils.stringToMD5(temp.toString()));
		params.put("wish_id", String.valueOf(wishId));
		HttpUtils.post(urlStrBuf.toString(), params, handler);
		
	}
	
	/**
	 * Unauthenticated, paged fetch of wish_zhufulist; requestTag is passed to the handler along
	 * with uiHandler.
	 */
	public static void getZhuFus(int wishId,int page,Handler uiHandler,int requestTag)
	{
		BlessingRefreshResponseHandler handler   =new BlessingRefreshResponseHandler(requestTag,uiHandler);
		StringBuffer       urlStrBuf = new StringBuffer("http://").append(HttpUtils.sDomainName).append("/?main_page=wish_zhufulist");
		RequestParams params=new RequestParams();
		params.put("wish_id",wishId);
		params.put("page",page);
		HttpUtils.post(urlStrBuf.toString(), params, handler);
	}
	
	/**
	 * Posts wish_zhufu with zhufu_type for one wish, authenticated like the other user actions.
	 */
	public static void zhufu(int userId,String userKey,int zhufuType,int wishId,Handler uiHandler)
	{
		BlessingListResponseHandler handler  =new BlessingListResponseHandler(uiHandler);
		StringBuffer       urlStrBuf = new StringBuffer("http://").append(HttpUtils.sDomainName).append("/?main_page=wish_zhufu");
		RequestParams params=new RequestParams();
		params.put("user_id",String.valueOf(userId));
		StringBuffer temp = new StringBuffer();
		temp.append(userId).append("@").append(userKey);
		params.put("auth_code", PublicUtils.stringToMD5(temp.toString()));
		params.put("wish_id", wishId);
		params.put("zhufu_type", zhufuType);
		HttpUtils.post(urlStrBuf.toString(), params, handler);
	}

	/**
	 * Shorthand overloads: missing arguments default to oneWishId -1, poptag false, oneUserId 0
	 * and fromMsg 0.
	 */
	public static void loadWish(int userId,String userKey,Context context,int wishType,
			int per,int page,int load,boolean cache,Handler uiHandler,boolean my)
	{
		loadWish(userId ,userKey,context,wishType,per,page,load,cache,uiHandler,my,-1,false);
	}
	public static void loadWish(int userId,String userKey,Context context,int wishType,
			int per,int page,int load,boolean cache,Handler uiHandler,boolean my,int oneWishId)
	{
		loadWish(userId ,userKey,context,wishType,per,page,load,cache,uiHandler,my,oneWishId,false);
	}
	/**
	 * changePage is passed on as poptag and is finally sent as ischange 1 or 0.
	 */
	public static void loadWish(int userId,String userKey,Context context,int wishType,
			int per,int page,int load,boolean cache,Handler uiHandler,boolean my,int oneWishId,boolean changePage )
	{
		loadWish(userId,userKey,context,wishType ,per,page,load,cache,uiHandler,my,oneWishId,changePage,0,0);
	}
	/**
	 * The cache path is getFilePath(context, "databasesm") plus the separator, the package name,
	 * "-" and wish_<wishType>_<page>.xml, so type 14 page 2 ends in "-wish_14_2.xml". It depends
	 * only on type and page, not on the user, my or oneUserId.
	 */
	public static void loadWish(int userId,String userKey,Context context,int wishType,
			int per,int page,int load,boolean cache,Handler uiHandler,boolean my,int oneWishId,boolean poptag,int oneUserId,int fromMsg)
	{
		StringBuffer fName = new StringBuffer();
		fName.append("wish_").append(wishType).append("_").append(page).append(".xml");
		StringBuffer fullName = new StringBuffer(PublicUtils.getFilePath(context, "databasesm"));
		fullName.append(File.separator).append(context.getPackageName()).append("-").append(fName.toString());
		
		//如果有缓存，则需要快速显示缓存内容
		if(cache)
		{
			// When caching is on and the file exists, its contents are parsed and sent to
			// uiHandler right away, before the request below is posted, so the caller can receive
			// two results for the same page.
			if(new File(fullName.toString()).exists())
			{
				String cacheStr = PublicUtils.readFile(fullName.toString());
				byte[] b_byte=cacheStr.getBytes();
				WishUtils.getWishOver(uiHandler,b_byte,true,load,true,page);
			}
		}
		// The network request is always sent, whether or not a cache hit happened; the handler
		// receives the cache path together with load and page.
		WishFileSaveResponseHandler  handler =new WishFileSaveResponseHandler(uiHandler,load,page,fullName);
		StringBuffer       urlStrBuf = new StringBuffer("http://").append(HttpUtils.sDomainName);
		if(my)
			urlStrBuf.append("/?main_page=wish_mylist");
		else
			urlStrBuf.append("/?main_page=wish_list");
		RequestParams params=new RequestParams();
		// Only the personal list (my) adds user_id and auth_code, and it posts to wish_mylist
		// instead of wish_list.
		if(my)
		{
			params.put("user_id",String.valueOf(userId));
			StringBuffer temp = new StringBuffer();
			temp.append(userId).append("@").append(userKey);
			params.put("auth_code", PublicUtils.stringToMD5(temp.toString()));
		}
		params.put("wish_id",oneWishId);
		params.put("load_type",wishType);
		params.put("page",page);
		params.put("size",per);
		params.put("ischange",poptag?1:0);
		params.put("oneuserid",oneUserId);
		params.put("from_msg",fromMsg);
		HttpUtils.post(urlStrBuf.toString(), params, handler);
		
	}
	
	/**
	 * Wraps the response in a WishList for the page and parses it only when status is true;
	 * otherwise it sets status "-1". Either way it posts the bean to uiHandler as message what 2
	 * with the bean as obj.
	 */
	public static void getWishOver(Handler uiHandler, byte[] response,
			boolean status, int load,boolean my,int page)
	{
		HttpRetBean msg=new WishList(my,page);
		msg.setRefreshType(load);
		if ( status == true )
			msg.analyseBean(response);
		else
		{
			msg.setStatus("-1");
		}
		uiHandler.sendMessage(uiHandler.obtainMessage(2, msg));
	}
	
	/**
	 * Posts wish_add for a new wish; wishType is sent as a string, and expire_day and money are
	 * sent as numbers.
	 */
	public static void wish(int userId,String userKey,int wishType,String content,int day,int money,Handler uiHandler)
	{
		WishResponseHandler handler   =new WishResponseHandler(uiHandler);
		StringBuffer       urlStrBuf = new StringBuffer("http://").append(HttpUtils.sDomainName).append("/?main_page=wish_add");
		RequestParams params=new RequestParams();
		params.put("user_id",String.valueOf(userId));
		StringBuffer temp = new StringBuffer();
		temp.append(userId).append("@").append(userKey);
		params.put("auth_code", PublicUtils.stringToMD5(temp.toString()));
		params.put("wish_type", String.valueOf(wishType));
		params.put("expire_day", day);
		params.put("money", money);
		params.put("content", content);
		HttpUtils.post(urlStrBuf.toString(), params, handler);
	}
	
	/**
	 * Opens WishDetailActivity for one wish through the onewishid extra.
	 */
	public static void openWish(Context oActive,int id)
	{
		Intent i=new Intent();
		i.setClass(oActive,WishDetailActivity.class);
		i.putExtra("onewishid",id);
		oActive.startActivity(i);
	}
	/**
	 * Opens the per-user wish list in VIEWUSER_ALL mode; notToHome adds FLAG_ACTIVITY_NEW_TASK,
	 * which Android requires when oActive is not an Activity.
	 */
	public static void openUserWishs(Context oActive,int oneUserId,boolean notToHome)
	{
		Intent i=new Intent();
		i.setClass(oActive,WishListActivity.class);
		if(notToHome)
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("viewmode",VIEWUSER_ALL);
		i.putExtra("oneuserid",oneUserId);
		oActive.startActivity(i);
	}
	/**
	 * Opens WishListActivity with the viewmode, currenttype and frommsg extras.
	 */
	public static void openWishList(Context oActive,int viewMode,int currentType,int fromMsg)
	{
		Intent i=new Intent();
		i.putExtra("viewmode",viewMode);
		i.putExtra("currenttype",currentType);
		i.putExtra("frommsg",fromMsg);
		i.setClass(oActive,WishListActivity.class);
		oActive.startActivity(i);
	}
}
