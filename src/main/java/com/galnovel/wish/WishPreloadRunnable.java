/*
 * Requests the first wish_list page with size one and load type ALL, and on success parses the
 * reply into a throwaway WishList; a failure is ignored.
 */
package com.galnovel.wish;

import com.galnovel.publicutils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Loads the wish levels' days and prices (WishUtils.s*Day / s*Money) ahead of the first list: any
 * wish_list reply carries them, so the first page of one wish is asked for and parsed.
 */
class WishPreloadRunnable implements Runnable {

	@Override
	public void run() {
		// The url is plain http on the shared domain, with wish_list as main_page.
		StringBuffer urlStrBuf = new StringBuffer("http://").append(HttpUtils.sDomainName).append("/?main_page=wish_list");
		RequestParams params = new RequestParams();
		params.put("load_type", WishUtils.ALL);
		params.put("page", 1);
		params.put("size", 1);
		HttpUtils.postSync(urlStrBuf.toString(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The WishList object is discarded; only what analyseBean stores elsewhere while
				// parsing is kept.
				new WishList().analyseBean(arg2);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}
}
