/*
 * Opens the web page screen on a page of the stub server and checks how it is set up. The title
 * extra fills the top bar, the action button is hidden, and the page URL loads with JavaScript
 * enabled. Its WebViewClient loads followed links in the same view, progress of 100 hides the
 * progress bar, and the back button closes the screen.
 */
package com.galnovel.publicutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.server.FortuneServer;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {
	@Rule
	public final Backend backend = new Backend();


	@Test
	public void showsThePageUnderItsTitleAndKeepsLinksInside() {
		FortuneServer server = backend.server;
		String page = "http://" + server.host() + "/pages/about.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class)
				.putExtra("title", "关于").putExtra("pageurl", page);
		WebPageActivity activity = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();

		assertEquals("关于", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.action_button).getVisibility());
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());

		String link = "http://" + server.host() + "/pages/week.html";
		// Returning true means the client handled the link itself, and the last loaded URL shows
		// it was loaded into this WebView.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
		assertEquals(link, shadowOf(webView).getLastLoadedUrl());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());

		activity.findViewById(R.id.back_imagebutton).performClick();
		assertTrue(activity.isFinishing());
	}
}
