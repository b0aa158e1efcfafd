/*
 * Passes the reply of an async-http game-data request back to a UI Handler. A successful body is
 * parsed into the shared GameDataUtils.sGameDataer before the message is posted, so the receiver
 * reads the state already parsed.
 */
package com.galnovel.zyytarot.utils;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Hands the game_data reply to GameDataUtils.sGameDataer, then tells the handler (what=GameDataer.TAG)
 * on success and on failure alike; the handler treats an empty spread as the failure.
 */
class GameDataResponseHandler extends AsyncHttpResponseHandler {
    private final Handler handler;
    GameDataResponseHandler(final Handler handler) {
        this.handler = handler;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBody, Throwable error) {
        // No parsing on failure, so the receiver sees only what the shared data holder already
        // had.
        this.handler.sendEmptyMessage(GameDataer.TAG);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Parsing runs first so that the message never arrives ahead of the data it announces.
        GameDataUtils.sGameDataer.analyseBean(responseBody);
        this.handler.sendEmptyMessage(GameDataer.TAG);
    }
}
