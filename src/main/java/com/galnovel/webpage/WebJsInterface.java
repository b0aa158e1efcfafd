/*
 * Bridge object whose @JavascriptInterface methods page JavaScript in the ZWebView can call, each
 * one reading or changing app state through the view's activity and listener and through the
 * shared static user-info and utility classes. JavaScript calls arrive on a background thread, so
 * methods that act on the view itself (back, reload, begin load, title) wrap the work in small
 * Runnables posted to the view or the activity instead of calling it directly. Results go back to
 * the page as return values, with booleans mapped to 1 or 0, and for purchases through the view's
 * postOnUiThread.
 */
package com.galnovel.webpage;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.galnovel.ad.AdUtils;
import com.galnovel.ad.ZyyInstAdView;
import com.galnovel.buy.BuyUtils;
import com.galnovel.buy.Buyer;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

class WebJsInterface {
	/**
	 * The view this bridge is attached to; every task and callback created here reaches the
	 * activity and the listener through it.
	 */
	final ZWebView webView;
	
	WebJsInterface(ZWebView zWebView){
		webView = zWebView;
	}
	
	@JavascriptInterface  
	 public void openactivity(String page,String p1,String value1,String p2,String value2,String couldremote,String isclose){
		
		// Opens a screen only when couldremote is not "1", or when it is "1" and the login check
		// passes; for example, couldremote "1" with no login opens nothing and does not finish the
		// activity either.
		if(("1".equals(couldremote)&&(LoginUtils.checkLogined(webView.activity)))||(!"1".equals(couldremote))){
			
				try {
					Intent intent = new Intent();
					// page must be a fully qualified class name. If no such class exists, the
					// exception is printed and nothing starts, but isclose "1" still finishes the
					// current activity.
					intent.setClass(webView.activity,Class.forName(page));
					// Null or empty keys are skipped, so a page can pass "" for pairs it does not
					// use.
					if(p1!=null&&!"".equals(p1)){
						intent.putExtra(p1, value1);
					}
					if(p2!=null&&!"".equals(p2)){
						intent.putExtra(p2, value2);
					}
					webView.activity.startActivity(intent);
					
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				if("1".equals(isclose)){
					webView.activity.finish();
				}
		}
	}
	
	/**
	 * Same flow as the two-pair form but for up to ten string extras; pairs the page does not need
	 * are passed with an empty key.
	 */
	@JavascriptInterface  
	 public void openactivity(String page,String p1,String value1,
			 String p2,String value2,String p3,String value3,
			 String p4,String value4,String p5,String value5,
			 String p6,String value6,String p7,String value7,
			 String p8,String value8,String p9,String value9,
			 String p10,String value10,String couldremote,String isclose){
		
		if(("1".equals(couldremote)&&(LoginUtils.checkLogined(webView.activity)))||(!"1".equals(couldremote))){
			
				try {
					Intent intent = new Intent();
					intent.setClass(webView.activity,Class.forName(page));
					if(p1!=null&&!"".equals(p1)){
						intent.putExtra(p1, value1);
					}
					if(p2!=null&&!"".equals(p2)){
						intent.putExtra(p2, value2);
					}
					if(p3!=null&&!"".equals(p3)){
						intent.putExtra(p3, value3);
					}
					if(p4!=null&&!"".equals(p4)){
						intent.putExtra(p4, value4);
					}
					if(p5!=null&&!"".equals(p5)){
						intent.putExtra(p5, value5);
					}
					if(p6!=null&&!"".equals(p6)){
						intent.putExtra(p6, value6);
					}
					if(p7!=null&&!"".equals(p7)){
						intent.putExtra(p7, value7);
					}
					if(p8!=null&&!"".equals(p8)){
						intent.putExtra(p8, value8);
					}
					if(p9!=null&&!"".equals(p9)){
						intent.putExtra(p9, value9);
					}
					if(p10!=null&&!"".equals(p10)){
						intent.putExtra(p10, value10);
					}
					webView.activity.startActivity(intent);
					
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				if("1".equals(isclose)){
					webView.activity.finish();
				}
		}
	}
	
	/**
	 * Same as openactivity, but both extras are stored as ints, so the receiving activity has to
	 * read them with getIntExtra.
	 */
	@JavascriptInterface  
	 public void openactivitywithint(String page,String p1,int value1,String p2,int value2,String couldremote,String isclose){
		
		if(("1".equals(couldremote)&&(LoginUtils.checkLogined(webView.activity)))||(!"1".equals(couldremote))){
			
				try {
					Intent intent = new Intent();
					intent.setClass(webView.activity,Class.forName(page));
					if(p1!=null&&!"".equals(p1)){
						intent.putExtra(p1, value1);
					}
					if(p2!=null&&!"".equals(p2)){
						intent.putExtra(p2, value2);
					}
					webView.activity.startActivity(intent);
					
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				if("1".equals(isclose)){
					webView.activity.finish();
				}
		}
	}
	
	@JavascriptInterface  
	 public void closepage(){
		System.out.println("@@@closepage-->>");
		webView.activity.finish();
			
	}
	/**
	 * Reads the static UserInfoUtils.sUserInfo directly, so the value reflects whatever user
	 * record is loaded when the call is made.
	 */
	@JavascriptInterface  
	 public int getuserid(){
		
		 return UserInfoUtils.sUserInfo.getUserId();
			
	}
	@JavascriptInterface  
	 public String getusername(){
		
		 return UserInfoUtils.sUserInfo.getName();
			
	}
	@JavascriptInterface  
	 public String getauthcode(){
		
		
		 // Returns PublicUtils.stringToMD5 of "userId@authCode"; for example, user 42 with code
		 // abc passes "42@abc".
		 StringBuffer buffer = new StringBuffer();
		 buffer.append(UserInfoUtils.sUserInfo.getUserId())
		 	.append("@")
		 	.append(UserInfoUtils.sUserInfo.getAuthCode());
		 return PublicUtils.stringToMD5(buffer.toString());
			
	}
	@JavascriptInterface  
	 public void tologin(){
		 Intent intent = new Intent();
	    	intent.setClass(webView.activity, LoginActivity.class);
	    	webView.activity.startActivity(intent);
			
	}
	@JavascriptInterface  
	 public int islogin(){
		 return(UserInfoUtils.isLogined())?1:0;
			
	}
	
	@JavascriptInterface  
	 public int checklogin(){
		int ret=0;
		 if(!UserInfoUtils.isLogined()){
			
			 Intent intent = new Intent();
		    	intent.setClass(webView.activity, LoginActivity.class);
		    	webView.activity.startActivity(intent);
		 }else{
			 ret=1;
		 }
		 return ret;
			
	}
	@JavascriptInterface  
	 public void buyaction(int mId,int mType){
		// Starts a purchase when mType is positive or when item mId is not yet bought. Only mType
		// 0 or less combined with an already-bought item skips straight to code 1; for example,
		// mType 0 with isBuy true takes the else branch.
		if(mType>0||!BuyUtils.isBuy(webView.activity, mId)){
			Buyer.getInstance().prepareBuy(webView.activity,mId, mType, new JsBuyListener(WebJsInterface.this));
		}else{
			webView.postOnUiThread(1);
		}
	}
	
	@JavascriptInterface  
	 public void showinstad(){
		ZyyInstAdView.getInstance().showInstAdView(webView.activity, webView.activity.getClass().getName());
	}	 
	@JavascriptInterface  
	 public void tuijianclick(String id,String url){
		// The call is forwarded only when a listener is set and is otherwise dropped without
		// notice.
		if(webView.listener!=null){
			webView.listener.yunshi_tuijianclick(id, url);
		}
			
	}
	@JavascriptInterface  
	 public void itemclick(int index,int type){
		// Same rule as tuijianclick: there is no listener fallback, so the click is ignored when
		// none is set.
		if(webView.listener!=null){
			webView.listener.yunshi_itemclick(index,type);
		}
			
	}
	@JavascriptInterface  
	public int ismember(){
		 return (AdUtils.isMember)?1:0;
	}
	
	@JavascriptInterface  
	public int getversioncode(){
		 // Returns -1 when the package info cannot be read; getversionname falls back to "0" in
		 // the same way.
		 int version=-1;
			PackageManager pm = webView.activity.getPackageManager();
			PackageInfo pi = null;
			try {
				pi = pm.getPackageInfo(webView.activity.getPackageName(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pi != null) {
				version = pi.versionCode;
			}
			return version;
	}
	@JavascriptInterface  
	public String getversionname(){
		 String version="0";
			PackageManager pm = webView.activity.getPackageManager();
			PackageInfo pi = null;
			try {
				pi = pm.getPackageInfo(webView.activity.getPackageName(), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pi != null) {
				version = pi.versionName;
			}
			return version;
	}
	@JavascriptInterface  
	public String getchannel(){
		 return PublicUtils.getChannel(webView.activity);
	}
	
	@JavascriptInterface  
	public int getisfanti(){
		return (PublicUtils.YUYAN==0)?1:0;
	}
	@JavascriptInterface  
	public void goBack(){
		// Posts a GoBackTask so that canGoBack and goBack run on the view's thread.
		webView.post(new GoBackTask(WebJsInterface.this));
	}
	@JavascriptInterface  
	public void goBack(int delayMillis){
		// The posted task in turn schedules GoBackTask after delayMillis; for example, goBack(500)
		// goes back about half a second after the post runs.
		webView.post(new DelayedGoBackTask(WebJsInterface.this, delayMillis));
	}
	
	
	
	@JavascriptInterface  
	public String getWebVersion(){
		return PublicUtils.sWebVersion;
	}
	
	@JavascriptInterface  
	public int classIsExist(String className){
		// Returns 1 if className loads through Class.forName and 0 otherwise, so a page can check
		// a class before calling openactivity with it.
		boolean isExist = true;
		try {  
	           Class.forName(className);  
	    } catch (ClassNotFoundException e) {  
	          e.printStackTrace();
	          isExist = false;
	    }  
		return (isExist)?1:0;
	}
	
	@JavascriptInterface  
	public void androidlog(String msg){
		System.out.println("@@@androidlog--->>>"+msg);
	}
	
	
	@JavascriptInterface  
	public void reloadpage(){
		webView.post(new ReloadTask(WebJsInterface.this));
	}
	
	@JavascriptInterface
	public void beginload(){
		webView.post(new BeginLoadTask(WebJsInterface.this));
	}
	
	@JavascriptInterface
	public void updatemoney(final int money){
		// Sets the money on the static user record, then passes the activity to
		// UserInfoUtils.updateUserInfos; both steps are skipped when the view has no activity.
		if(webView.activity!=null){
			UserInfoUtils.sUserInfo.setUserMoney(money);
			UserInfoUtils.updateUserInfos(webView.activity);
		}
	}
	@JavascriptInterface
	public void updatepoints(final int points){
		if(webView.activity!=null){
			UserInfoUtils.sUserInfo.setUserPoints(points);
			UserInfoUtils.updateUserInfos(webView.activity);
		}
	}
	
	@JavascriptInterface
	public void initnewtitle(final String title){
		// Uses the activity's runOnUiThread rather than the view's post, so the listener receives
		// the title on the UI thread.
		webView.activity.runOnUiThread(new InitTitleTask(WebJsInterface.this, title));
	}
	
	@JavascriptInterface
	public void saveshengxiao(final int shengxiao){
		// Sets the view's shengXiaoId, then calls saveInfos; readshengxiao works in the reverse
		// order, calling readInfos before it returns the same field.
		webView.shengXiaoId=shengxiao;
		webView.saveInfos(webView.activity);
	}
	@JavascriptInterface
	public int readshengxiao(){
		webView.readInfos(webView.activity);
		return webView.shengXiaoId;
	}
	
	@JavascriptInterface  
	public void gotohaoping(){
		// gotohaoping and gotomarket both call the same PublicUtils.gotoMarketAction.
		PublicUtils.gotoMarketAction(webView.activity);
	}
	
	@JavascriptInterface  
	public void gotomarket(){
		PublicUtils.gotoMarketAction(webView.activity);
	}
	
}
