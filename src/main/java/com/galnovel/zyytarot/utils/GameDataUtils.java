/*
 * Starts a request for one spread's data, building the URL from HttpUtils.sDomainName and sending
 * matrixid and isandroid=1 as parameters.
 */
package com.galnovel.zyytarot.utils;

import android.os.Handler;

import com.galnovel.publicutils.HttpUtils;
import com.loopj.android.http.RequestParams;

public class GameDataUtils {
	public static GameDataer sGameDataer = null;
	
	public static void getGameGata(int matrixId, Handler handler){
		// A fresh GameDataer replaces the shared static one on each call.
		sGameDataer = new GameDataer();
		GameDataResponseHandler gdrh = new GameDataResponseHandler(handler);
		
		StringBuffer urlStr = new StringBuffer();
		urlStr.append("http://").append(HttpUtils.sDomainName)
			  .append("/webapps/tarot/game_data.php");
		RequestParams params = new RequestParams();
		params.put("matrixid", matrixId);
		params.put("isandroid", "1");
		HttpUtils.get(urlStr.toString(), params, gdrh);
		
	}

}
