/*
 * Test screen with one button that starts the purchase flow for buyId 1. It initializes
 * PublicUtils and the user info before the login check.
 */
package com.galnovel.buy;

import android.os.Bundle;
import android.widget.Button;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public class TestActivity extends FatherActivity {

	Button button = null;
	
	private final int tag = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_test);
		button = (Button) findViewById(R.id.test_button);
		PublicUtils.init(this);
		UserInfoUtils.userInfoInit(this);

		// The click listener is attached only if the user is logged in at creation; otherwise the
		// button does nothing.
		if (LoginUtils.checkLogined(this)) {	
			button.setOnClickListener(new TestClickListener(this));
		}
	}
}
