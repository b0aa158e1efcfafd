package com.baidu.mobads;

import android.app.Activity;

/** Stand-in for the Baidu Mobads SDK: its landing page, which no ad ever opens here. */
public class AppActivity extends Activity {

	public enum ActionBarColorTheme {
		ACTION_BAR_BLUE_THEME
	}

	public static void setActionBarColorTheme(ActionBarColorTheme theme) {
	}
}
