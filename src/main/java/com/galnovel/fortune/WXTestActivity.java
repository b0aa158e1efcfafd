/*
 * Inflates login_userinfo from the wxpay module's resources, then initializes PublicUtils and the
 * stored user info. Only when LoginUtils reports a login does it record itself as
 * PublicUtils.sCurrentContext and call WXPayer's pay with 2; otherwise it does nothing further.
 */
package com.galnovel.fortune;

import android.os.Bundle;
import android.view.Window;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.wxpay.WXPayer;

public final class WXTestActivity extends FatherActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.galnovel.wxpay.R.layout.login_userinfo);
        PublicUtils.init(this);
        UserInfoUtils.userInfoInit(this);
        if (LoginUtils.checkLogined(this)) {
            PublicUtils.sCurrentContext = this;
            WXPayer.getInstance().pay(this, 2);
        }
    }
}
