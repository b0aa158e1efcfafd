/*
 * Entry activity for the tests: it drops the title bar, initializes the shared utilities and user
 * info, then loads the main layout.
 */
package com.galnovel.fortunepsy;

import android.support.v4.app.FragmentActivity;
import android.os.Bundle;
import android.view.Window;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

/**
 * 测试入口Activity
 * 
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        PublicUtils.init(this);
        UserInfoUtils.userInfoInit(this);
        setContentView(R.layout.psy_test_main);
    }
}
