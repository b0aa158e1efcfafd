/*
 * Fortune screen shown in a ZWebView. It builds a page URL from the saved xingzuoId and from user,
 * channel and language settings, then reacts to callbacks from the page. Page item clicks are
 * posted to a Handler and handled by YunShiItemRunnable, which may change and save xingzuoId,
 * reload the page or forward events to mMainCallback. The close button and the error page's retry
 * both call loadPage, which returns to the requested page. Every URL built here ends in a fixed
 * mytag value, and checkPage and onReceivedError use it to tell this fragment's own pages from
 * others.
 */
package com.galnovel.fortune.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortune.R;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.reward.RewardUtils;
import com.galnovel.webpage.ZWebView;
import com.galnovel.webpage.ZWebViewListener;

/**
 * 运势界面
 */
public class YunShiFragment extends Fragment implements ZWebViewListener {
	private ZWebView webView;
	/**
	 * Id sent as the xingzuoid parameter. bindViews reads it from default preferences (0 when
	 * never saved), and saveXingzuoId writes it back.
	 */
	public int xingzuoId = 0;
	public final String XINGZUO_KEY = "xingzuoid_key";
	/**
	 * Optional receiver for the type codes that YunShiItemRunnable forwards; while it is null,
	 * those clicks are dropped.
	 */
	public MainCallback mMainCallback = null;
	boolean loaded = false;

	/**
	 * Created with the fragment, so it posts to the looper of the thread that built the fragment.
	 */
	private Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fortune_yunshi, container,
				false);
		return mainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	/**
	 * Not a Fragment override, so the host must forward key events. Back is consumed only while
	 * the web view has history to go back to.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void bindViews() {
		// 关闭按钮
		ImageButton close = (ImageButton) getActivity().findViewById(
				R.id.close);
		close.setOnClickListener(new YunShiCloseClickListener(this));

		// The saved id is restored before the first loadPage, so the page opens on the last
		// selection.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		xingzuoId = sp.getInt(XINGZUO_KEY, 0);
		// Lookups go through getActivity().findViewById, which searches the whole window. init
		// must run with this fragment as listener before loadPage, because the callbacks below are
		// how the page talks back.
		webView = (ZWebView) getActivity().findViewById(R.id.webview);
		webView.init(getActivity(), this);
		loadPage();
	}

	final void saveXingzuoId() {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(
				getActivity()).edit();
		editor.putInt(XINGZUO_KEY, xingzuoId);
		// commit writes synchronously, so the new id is stored before this method returns.
		editor.commit();
	}

	/**
	 * 加载网页,每次回退到请求的星座页
	 */
	final void loadPage() {

		// isfanti is 1 only when PublicUtils.YUYAN is 0.
		int isfanti = (PublicUtils.YUYAN == 0) ? 1 : 0;
		StringBuffer url = new StringBuffer();
		url.append("http://").append(HttpUtils.sDomainName).append("/yunshi_jumper.php?xingzuoid=").append(xingzuoId)
				.append("&isfanti=").append(isfanti);
		url.append("&isshare=0");
		int ismember = AdUtils.isMember ? 1 : 0;
		// isreward_tip is 1 only when the user is logged in and RewardUtils does not report item
		// 12 as complete locally.
		int isrewardtip = (UserInfoUtils.isLogined() && !RewardUtils
				.isLocalComplete(getActivity(), 12)) ? 1 : 0;
		url.append("&ismember=").append(ismember);
		url.append("&userid=").append(UserInfoUtils.sUserInfo.getUserId());
		url.append("&channel=").append(
				PublicUtils.getChannel(getActivity()));
		url.append("&version=").append(PublicUtils.sWebVersion);
		url.append("&adversion=").append(1);
		url.append("&isreward_tip=").append(isrewardtip);
		// mytag must stay the last parameter, because checkPage and onReceivedError test whether a
		// URL ends with this value.
		url.append("&mytag=").append("demotag0000000000000000000000");
		webView.loadUrl(url.toString());
	}

	/**
	 * 设置控件现实隐藏,(错误页面隐藏Button)
	 */
	@Override
	public void checkPage(String url) {
		ImageButton button = (ImageButton) getActivity().findViewById(
				R.id.close);
		// The close button is hidden on the page loadPage built and on the error page, since both
		// end in the tag. It is shown on any page reached from there, where close takes the user
		// back.
		if (url.endsWith("demotag0000000000000000000000")) {
			button.setVisibility(View.GONE);
		} else {
			button.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * html链接加载失败实现
	 */
	@Override
	public void onReceivedError(int errorCode, String url) {
		// Only failures of tagged pages are replaced with the bundled error page. The same tag is
		// appended so that checkPage also hides the close button there.
		if(url.endsWith("demotag0000000000000000000000")){
			webView.loadUrl("file:///android_asset/webview_error_page.html" + "?mytag="
			+ "demotag0000000000000000000000");
		}
		System.out.println("@@@onReceivedError-->>" + url + ">>>" + errorCode);
	}

	/**
	 * 推荐点击跳转
	 */
	@Override
	public void yunshi_tuijianclick(String appurl, String appname) {
		System.out.println("@@@-->>>tuijianclick-->" + appurl + ">>>" + appname);
		// appurl is used as a fully qualified Activity class name; an unknown name is only printed
		// and nothing opens.
		try {
			Intent intent = new Intent();
			intent.setClass(getActivity(), Class.forName(appurl));
			intent.putExtra("extra", appname);
			getActivity().startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网页点击时回调(包括选择星座)
	 * 
	 * @param type
	 * @param value
	 */
	@Override
	public void yunshi_itemclick(int type, int value) {
		System.out.println("@@@-->>>tets-->" + type + ">>>" + value);
		// The click is posted rather than run inline, so the work happens on the handler's thread
		// instead of the thread that delivers the page callback.
		handler.post(new YunShiItemRunnable(this, type, value));
	}

	/**
	 * 处理网络加载网页失败时重新连接时的点击
	 */
	@Override
	public void beginreload() {
		// A retry from the error page rebuilds the URL from the current settings.
		loadPage();
	}

	@Override
	public void inittitle(String url) {
	}

}
