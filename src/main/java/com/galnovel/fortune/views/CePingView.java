/*
 * LinearLayout that inflates a layout containing a ZWebView, registers itself as that web view's
 * listener and loads a server page. The page URL carries language, membership, user id, channel
 * and web version flags plus a fixed tag. A load error whose description ends with that tag swaps
 * in a bundled asset page. The back key steps back through web history, and beginreload rebuilds
 * and reloads the URL.
 */
package com.galnovel.fortune.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortune.R;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.webpage.ZWebView;
import com.galnovel.webpage.ZWebViewListener;

public class CePingView extends LinearLayout implements ZWebViewListener
{

	private Context context = null;
	/**
	 * Guards initLayout so the layout and web view are set up only once per instance.
	 */
	private boolean initialized = false;
	private ZWebView webView;

	public CePingView(Context c)
	{
		super(c);
		context = c;
		initLayout();
	}

	public CePingView(Context c, AttributeSet attrs)
	{
		super(c, attrs);
		context = c;
		initLayout();
	}

	public CePingView(Context c, AttributeSet attrs, int defStyle)
	{
		super(c, attrs, defStyle);
		context = c;
		initLayout();
	}

	private void initLayout()
	{
		if (!this.initialized)
		{
			this.initialized = true;

			LayoutInflater inflater = LayoutInflater.from(this.context);
			addView(inflater.inflate(R.layout.fortune_item1, null),
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));

			setupWebView();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns false when the key is not BACK or the web view has no history, letting the key
		// event go on to other handlers.
		boolean var = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
		{
			if (webView.canGoBack())
			{
				webView.goBack();
				var = true;
			}
		}
			break;
		}
		return var;
	}

	private void setupWebView()
	{
		this.webView = (ZWebView) findViewById(R.id.webview);
		// The cast needs the view to be created with an Activity context; any other Context throws
		// ClassCastException here.
		this.webView.init((Activity) context, this);
		loadPageUrl();
	}

	private void loadPageUrl()
	{
		int isFanti = 0;
		if (PublicUtils.YUYAN == 0)
			isFanti = 1;

		// Example: YUYAN 0 and a non-member give ...?type=2&isfanti=1&ismember=0, followed by
		// userid, channel, version and the tag.
		StringBuffer buffer = new StringBuffer();

		buffer.append("http://").append(HttpUtils.sDomainName)
				.append("/webpage_jumper.php?type=2")
				.append("&isfanti=").append(isFanti);

		int isMember = 0;
		if (AdUtils.isMember)
			isMember = 1;

		buffer.append("&ismember=").append(isMember).append("&userid=")
				.append(UserInfoUtils.sUserInfo.getUserId()).append("&channel=")
				.append(PublicUtils.getChannel(context));

		buffer.append("&version=").append(PublicUtils.sWebVersion)
				.append("&mytag=")
				.append("yangyangzyy5100347262537338347");

		System.out.println("@@@ceping url-->>>" + buffer.toString());

		webView.loadUrl(buffer.toString());
	}

	@Override
	public void checkPage(String title)
	{
		
	}

	@Override
	public void onReceivedError(int errorCode, String description){

		// The asset page gets the same tag as the remote URL. Every error is printed, whether or
		// not the fallback page loads.
		if(description.endsWith("yangyangzyy5100347262537338347"))
			webView.loadUrl("file:///android_asset/xingzuotab/xingzuotab/index.html?mytag=yangyangzyy5100347262537338347");
		System.out.println("@@@onReceivedError-->>"+description+">>>"+errorCode);
	}

	@Override
	public void yunshi_tuijianclick(String paramString1, String paramString2)
	{
		
	}

	@Override
	public void yunshi_itemclick(int paramInt1, int paramInt2)
	{
		
	}

	@Override
	public void beginreload()
	{
		loadPageUrl();
	}

	@Override
	public void inittitle(String paramString)
	{
		
	}
}
