/*
 * Hosts a ZWebView page whose address comes in the intent. parseIntent splits the optional extra
 * string into options that control fullscreen, caching, back behaviour and a title bar.
 * setupWebView initialises the view and calls loadWebUrl, which adds app state to the address as
 * query parameters. The activity also serves as the view's listener: it swaps in a bundled error
 * page on load failure and opens native screens for item clicks from the page.
 */
package com.galnovel.webpage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortunenewxinwen.XinWenUtils;
import com.galnovel.fortunepsy.PsyUtils;
import com.galnovel.joy.utils.JoyUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

import java.util.HashMap;

public class WebAcvitity extends FatherActivity implements ZWebViewListener {
	/**
	 * Intent extra key for the page address; loadWebUrl appends a query string starting with ? to
	 * this value.
	 */
	public static final String WEBURL_TAG="weburl_tag";
	/**
	 * Intent extra key for an &-separated list of key=value options; parseIntent reads it into
	 * extraParams, and loadWebUrl also appends it verbatim to the address.
	 */
	public static final String EXTRA_INFO="extra_info_tag";
	private ZWebView webView;
	/**
	 * Set by the option isforcewebbrowser=1 and copied onto the web view in setupWebView.
	 */
	public boolean isforcewebbrowser=false;
	/**
	 * Set by isbackclose=1; Back then closes the activity instead of stepping back through page
	 * history.
	 */
	public boolean isbackclose=false;
	private String webUrl="";
	private String extraInfo="";
	/**
	 * Cleared by isusecache=0 and passed to ZWebView.init, where false selects LOAD_NO_CACHE.
	 */
	private boolean useCache=true;
	
	/**
	 * Options parsed from extraInfo; a repeated key keeps its last value.
	 */
	private HashMap<String, String> extraParams=new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must run before setupWebView, which reads extraParams and the flags set here.
		parseIntent();
		setContentView(R.layout.webpage_main);
		setupWebView();
	}
	private void parseIntent(){
		Intent intent=getIntent();
		webUrl=intent.getStringExtra(WEBURL_TAG);
		extraInfo=intent.getStringExtra(EXTRA_INFO);
		try {
			if(extraInfo!=null&&!"".equals(extraInfo)){
				// Example: a=1&b=&c=x=y gives a->1 and c->x; b is skipped because its split yields
				// a single part, and anything after a second = is dropped.
				String extraStrings[]=extraInfo.split("&");
				for(String e_s_temp:extraStrings){
					if(e_s_temp!=null&&!"".equals(e_s_temp)){
						String item_e[]=e_s_temp.split("=");
						if(item_e.length>1){
							extraParams.put(item_e[0], item_e[1]);
						}
					}
				}
				// Each option matches only the exact string, so isfullscreen=true is not honoured.
				if("1".equals(extraParams.get("isfullscreen"))){
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							  WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				if("0".equals(extraParams.get("isusecache"))){
					useCache=false;
				}
				if("1".equals(extraParams.get("isforcewebbrowser"))){
					isforcewebbrowser=true;
				}
				if("1".equals(extraParams.get("isbackclose"))){
					isbackclose=true;
				}
				
			}
			
		} catch (Exception e) {
			// Any exception is logged, and options already applied stay in effect.
			e.printStackTrace();
		}
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With isbackclose set, Back closes the page even when history exists.
			if(isbackclose){
				finish();
				return false;
			}else{
			// Otherwise Back walks the web view's history and closes the activity only when there
			// is nothing to go back to.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}else{
				finish();
				return false;
			}
			}

		}
		return super.onKeyDown(keyCode, event);
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		String webtitle=extraParams.get("webpagetitle");
		System.out.println("@@@webpagetitle--->>"+webtitle);
		// The title bar is shown through inittitle only when a non-empty webpagetitle option was
		// given.
		if(webtitle!=null&&!"".equals(webtitle)){
			inittitle(webtitle);
		}
		webView = (ZWebView) findViewById(R.id.webview);
		// init reads the saved xingzuo and shengxiao ids that loadWebUrl puts into the query, so
		// it must run before loadWebUrl.
		webView.init(this, this,useCache);
		webView.isforcewebbrowser=isforcewebbrowser;
		loadWebUrl();
	}
	private void loadWebUrl(){
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			// Looks up this app's own package; if the lookup fails, version stays -1 and is sent
			// as nowversion=-1.
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int version=-1;
		if (info!=null)
			version= info.versionCode;
		
		// isfanti is 1 when PublicUtils.YUYAN is 0, and 0 for any other value.
		int fanti=PublicUtils.YUYAN==0?1:0;
		StringBuffer sb=new StringBuffer();
		sb.append(webUrl);
		sb.append("?").append("isfanti=").append(fanti);
		int ismember=1;
		if(!AdUtils.isMember){
			ismember=0;
		}
		sb.append("&ismember=").append(ismember);
		sb.append("&xingzuoid=").append(webView.xingzuoId);
		sb.append("&shengxiaoid=").append(webView.shengXiaoId);
		sb.append("&userid=").append(UserInfoUtils.sUserInfo.getUserId());
		sb.append("&channel=").append(PublicUtils.getChannel(this));
		sb.append("&version=").append(PublicUtils.sWebVersion);
		sb.append("&nowversion=").append(version);
		// extraInfo is passed on raw, so the page receives the same options parseIntent read,
		// including webpagetitle.
		if(extraInfo!=null&&!"".equals(extraInfo)){
			sb.append("&").append(extraInfo);
		}
		// Placed last so the address ends with MYTAG, which onReceivedError tests with endsWith.
		sb.append("&mytag=").append(ZWebView.MYTAG);
		String url=sb.toString();
		webView.loadUrl(url);
	}
	@Override
	public void checkPage(String url) {
		if (url.endsWith(ZWebView.MYTAG)) {
			;
		}

	}

	@Override
	public void onReceivedError(int arg0, String arg1) {
		// Only a failing URL ending with MYTAG, as the address built by loadWebUrl does, switches
		// to the bundled error page; that page's address carries mytag too.
		if (arg1.endsWith(ZWebView.MYTAG)) {
			webView.loadUrl("file:///android_asset/webview_error_page.html?mytag="+ZWebView.MYTAG);
		}
		System.out.println("@@@onReceivedError-->>"+arg1+">>>"+arg0);

	}

	@Override
	public void yunshi_itemclick(int arg2, int num) {
		// arg2 picks the action: -6 stores num as the xingzuo id and saves it, 1 calls
		// JoyUtils.openOneJoy, 2 XinWenUtils.openOneXinWen, 3 PsyUtils.openPsyTi, each with num;
		// other values are ignored.
		if (arg2 == -6) {
			webView.xingzuoId = num;
			// saveInfos also writes the current shengXiaoId, so both ids are stored together.
			webView.saveInfos(this);
		} else if (arg2 == 1) {
			JoyUtils.openOneJoy(this, num);
		} else if (arg2 == 2) {
			XinWenUtils.openOneXinWen(this, num);
		} else if (arg2 == 3) {
			PsyUtils.openPsyTi(this, num);
		}
	}

	@Override
	public void beginreload() {
		// Rebuilds the whole address, so ids changed since the last load, such as a new xingzuo
		// id, reach the new query.
		loadWebUrl();
	}

	@Override
	public void yunshi_tuijianclick(String arg2, String arg3) {

	}

	@Override
	public void inittitle(String title) {
		// Each call shows the top bar, attaches a new back listener that finishes the activity,
		// and replaces the title text.
		findViewById(R.id.webpage_top).setVisibility(View.VISIBLE);
		ImageButton backbtn=(ImageButton) findViewById(R.id.back_imagebutton);
		backbtn.setOnClickListener(new WebBackClickListener(this));
		TextView titletextView=(TextView) findViewById(R.id.top_title);
		titletextView.setText(title);
	}

}
