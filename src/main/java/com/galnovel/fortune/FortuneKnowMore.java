/*
 * Shows a web page in a WebView with a progress bar. The top bar is set up as on the other
 * screens, then a page address is built from HttpUtils.sDomainName and a fixed path and loaded.
 */
package com.galnovel.fortune;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.WebProgressViewClient;

public class FortuneKnowMore extends FatherActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fortune_knowmore);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText(R.string.fotune_knowmore_tip);
        ((Button) findViewById(R.id.action_button)).setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.back_imagebutton))
                .setOnClickListener(new KnowMoreBackClickListener(this));
        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.progress);
        WebView mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Both clients get the same progress bar, so page-load events and progress updates drive
        // one indicator.
        mWebView.setWebViewClient(new WebProgressViewClient(this, mProgressBar));
        mWebView.setWebChromeClient(new KnowMoreProgressChromeClient(this, mProgressBar));
        // The address is the http scheme, then sDomainName, then the page path, joined with no
        // separator added.
        StringBuffer buf = new StringBuffer("http://");
        buf.append(HttpUtils.sDomainName).append("/special/fortunemore.html");
        mWebView.loadUrl(buf.toString());
    }

}
