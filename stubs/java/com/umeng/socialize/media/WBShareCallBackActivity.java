package com.umeng.socialize.media;

import android.app.Activity;

/** Stand-in for UMeng social's Weibo share callback screen: no Weibo app is installed here, so it receives nothing. */
public class WBShareCallBackActivity extends Activity {
}
