/*
 * Activity that prepares shared app state and shows the joy_test layout.
 */
package com.galnovel.joy;

import android.os.Bundle;
import android.view.Window;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public class TestActivity extends FatherActivity {

    /**
     * The title bar is turned off before setContentView, since window features must be requested
     * before content is added; PublicUtils and UserInfoUtils are set up before the layout is
     * inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PublicUtils.init(TestActivity.this);
        UserInfoUtils.userInfoInit(this);
        setContentView(R.layout.joy_test);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
