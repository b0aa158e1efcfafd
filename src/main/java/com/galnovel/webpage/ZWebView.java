/*
 * WebView subclass that an activity must set up with init before loading pages. init restores the
 * saved xingzuo and shengxiao ids from default shared preferences and turns on JavaScript, DOM
 * storage, app cache, databases and geolocation. It also installs its own chrome and view clients,
 * download and long-click listeners, and a JavaScript interface. postOnUiThread depends on the
 * activity stored by init, and saveInfos writes the ids back.
 */
package com.galnovel.webpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class ZWebView extends WebView {
	public boolean isforcewebbrowser=false;
	Activity activity = null;
	ZWebViewListener listener = null;

	// marker appended to the page url and checked to recognise this app's own pages
	final static String MYTAG="mytag_placeholder";
	WebChromeClient chromeClient = new ZWebChromeClient(this);
	private WebViewClient viewClient = new ZWebViewClient(this);
	/**
	 * Loaded by readInfos during init and written by saveInfos; 0 when nothing was saved.
	 */
	public int xingzuoId = 0;
	/**
	 * Preference keys shared by saveInfos and readInfos; changing them loses previously saved ids.
	 */
	public final String XINGZUO_KEY = "xingzuoid_key";
	public int shengXiaoId=0;
	public final String SHENGXIAO_KEY = "shengxiao_key";

	public ZWebView(Context context) {
		super(context);
	}

	public ZWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Same as the three-argument init with caching on, that is the LOAD_DEFAULT cache mode.
	 */
	public void init(Activity act, ZWebViewListener listener){
		init(act,  listener,true);
	}
	public void init(Activity act, ZWebViewListener listener,boolean useCache) {

		// Ids are read first so they are ready when the owner builds the page address right after
		// init.
		readInfos(act);
		this.activity = act;
		this.listener = listener;
		WebSettings webSettings = this.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// App cache and databases go in private app directories named cache and database;
		// geolocation data shares the database directory.
		webSettings.setAppCachePath(activity.getDir("cache", Context.MODE_PRIVATE)
				.getPath());
		// useCache false makes loads skip the cache with LOAD_NO_CACHE; true uses LOAD_DEFAULT.
		if(!useCache){
			System.out.println("@@@--->>LOAD_NO_CACHE");
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}else{
			System.out.println("@@@--->>LOAD_DEFAULT");
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		// 1024 * 1024 * 20 = 20,971,520 bytes, a 20 MB cap on the app cache.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 20);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		String dir = activity.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dir);
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		this.setWebChromeClient(chromeClient);
		this.setWebViewClient(viewClient);
		this.setDownloadListener(new WebDownloadListener(this));
		this.setOnLongClickListener(new WebLongClickListener(this));

		// Page scripts reach WebJsInterface through the global object named fortune.
		this.addJavascriptInterface(new WebJsInterface(this), "fortune");
	}

	final void postOnUiThread(int itemClick) {
		// Wraps itemClick in a BuyOverJsTask run on the activity's UI thread, so the method can be
		// called from any thread once init has set activity.
		activity.runOnUiThread(new BuyOverJsTask(this, itemClick));
	}
	public void saveInfos(Context context){
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);
		// Each value uses its own editor and a synchronous commit, so the two ids are written as
		// separate saves.
		preferences.edit().putInt(XINGZUO_KEY, xingzuoId).commit();
		preferences.edit().putInt(SHENGXIAO_KEY, this.shengXiaoId).commit();
	}
	public void readInfos(Context context){
		SharedPreferences preferences=PreferenceManager.getDefaultSharedPreferences(context);
		// Missing keys read as 0.
		xingzuoId=preferences.getInt(XINGZUO_KEY, 0);
		this.shengXiaoId=preferences.getInt(SHENGXIAO_KEY, 0);
	}
}
