/*
 * Initializes the Fresco image library once per process, when the application starts and before
 * any activity is created.
 */
package com.galnovel.fortune;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class FortuneApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
