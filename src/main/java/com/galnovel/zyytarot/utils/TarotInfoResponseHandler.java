/*
 * Receives an asynchronous HTTP response and, on success, passes the raw body to analyseBean on a
 * new TarotInfo built with the stored Handler.
 */
package com.galnovel.zyytarot.utils;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class TarotInfoResponseHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    TarotInfoResponseHandler(final Handler handler) {
        this.handler = handler;
    }
    /**
     * A failed request triggers nothing here.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        TarotInfo tarotInfo = new TarotInfo(this.handler);
        tarotInfo.analyseBean(responseBody);
    }
}
