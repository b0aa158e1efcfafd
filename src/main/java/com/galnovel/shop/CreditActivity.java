/*
 * Builds a screen in code with a back button and a title bar over a WebView, loads the url passed
 * in the Intent, and routes special page links to the static creditsListener. JavaScript is
 * enabled and a JS interface object is exposed as duiba_app. onReceivedTitle and
 * shouldOverrideUrlLoading are package-level so that helper classes given this activity can call
 * them. Each time the activity resumes, the page's localRefresh function runs if the page defines
 * one.
 */
package com.galnovel.shop;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 积分商城：在WebView中打开商城网页（Intent的url），网页经JS接口duiba_app回调复制券码、刷新余额和登录
 */
public class CreditActivity extends Activity {
	/**商城网页的回调，由ShopUtils.openShop设置*/
	public static CreditsListener creditsListener;

	/**
	 * Callbacks for mall page actions; each call site in this class first checks that
	 * creditsListener is not null.
	 */
	public interface CreditsListener {
		void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

		void onLoginClick(WebView webView, String currentUrl);

		void onCopyCode(WebView webView, String code);

		void onLocalRefresh(WebView webView, String credits);
	}

	WebView webView;
	TextView titleView;
	TextView backView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setBackgroundColor(getResources().getColor(R.color.public_main_color));
		backView = new TextView(this);
		backView.setText(R.string.shop_back);
		backView.setTextColor(getResources().getColor(R.color.white));
		// Padding is in raw pixels, not scaled by density.
		backView.setPadding(30, 20, 30, 20);
		backView.setOnClickListener(new CreditViewClickListener(this));
		titleView = new TextView(this);
		titleView.setTextColor(getResources().getColor(R.color.white));
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		bar.addView(backView);
		// Zero width with weight 1 lets the title take all the space left after the back button.
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		layout.addView(bar);

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new CreditJsInterface(this), "duiba_app");
		webView.setWebViewClient(new CreditWebViewClient(this));
		webView.setWebChromeClient(new CreditChromeClient(this));
		layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(layout);

		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		//回到商城时让网页刷新余额
		webView.evaluateJavascript("if(window.localRefresh){localRefresh();}", new EmptyValueCallback(this));
	}

	void onReceivedTitle(WebView view, String title) {
		titleView.setText(title);
	}

	/**返回按钮：网页能后退则后退，否则关闭商城*/
	void onViewClick() {
		// Back steps through the WebView history first, so the activity closes only from the first
		// page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Login and share are matched on the url path only, so query strings do not affect the
		// match, while dbback is matched anywhere in the whole url. Example: a link ending
		// /client/dblogin?x=1 has a path ending /client/dblogin and is treated as login.
		Uri uri = Uri.parse(url);
		String path = uri.getPath() == null ? "" : uri.getPath();
		if (path.endsWith("/client/dblogin")) {
			if (creditsListener != null) {
				// The login callback is posted to the WebView's message queue instead of being
				// called directly.
				view.post(new CreditLoginRunnable(this));
			}
			// Login and share links are always consumed, even with no listener, so the WebView
			// never navigates to them.
			return true;
		} else if (path.endsWith("/client/dbshare")) {
			if (creditsListener != null) {
				// Each share field comes from a query parameter and is null when the link leaves
				// it out.
				creditsListener.onShareClick(view, uri.getQueryParameter("shareUrl"), uri.getQueryParameter("shareThumbnail"),
						uri.getQueryParameter("shareTitle"), uri.getQueryParameter("shareSubtitle"));
			}
			return true;
		} else if (url.contains("dbback")) {
			finish();
			return true;
		}
		// Any other link loads in this same WebView; returning true tells the WebView that this
		// method handled it.
		view.loadUrl(url);
		return true;
	}
}
