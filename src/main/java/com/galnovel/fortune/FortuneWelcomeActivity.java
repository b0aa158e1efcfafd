/*
 * Runs app-wide startup, then waits for a splash ad before opening the main screen. A 6000 ms
 * timeout is posted first, so the welcome ends even if the ad never reports back. Once the ad
 * shows, a Timer ticks every second for the skip countdown. finishWelcome is guarded by finished,
 * stops both timers and passes this intent's extras on, so the first caller wins and later ones do
 * nothing.
 */
package com.galnovel.fortune;

import java.util.Timer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortune.util.Utils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.pusher.PusherUtils;

/**
 * 启动页：初始化，显示开屏广告和倒计时，然后进入主界面（带上推送传来的 lanchextrakey）
 */
public class FortuneWelcomeActivity extends FatherActivity {
	/** 广告显示后的倒计时秒数 */
	int remainingSeconds = 4;
	final Handler countdownHandler = new CountdownHandler(this);
	/** 广告一直不来时，最多等这么久 */
	private static final long WELCOME_TIMEOUT = 6000;
	private Timer countdownTimer = null;
	private final WelcomeFinishRunnable timeout = new WelcomeFinishRunnable(this);
	private boolean finished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortune_welcome);
		PublicUtils.init(this);
		UserInfoUtils.userInfoInit(this);
		Utils.initLocalDatabase(this);
		com.galnovel.jiemeng.utils.Utils.checkDir(this);
		PusherUtils.pushInit(this, UserInfoUtils.sUserInfo.getUserId());
		PusherUtils.YUNSHI_TUISONG = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean(PusherUtils.YUNSHI_TUISONG_KEY, true);
		// Posted before showSplash because a member's splash fails synchronously inside that call.
		countdownHandler.postDelayed(timeout, WELCOME_TIMEOUT);
		AdUtils.showSplash(this, (ViewGroup) findViewById(R.id.splash_container), new WelcomeAdListener(this));
	}

	/** 广告已显示：开始倒计时，可以跳过 */
	void onAdShown() {
		// An ad that arrives after the welcome has already ended is ignored.
		if (finished) {
			return;
		}
		View skip = findViewById(R.id.time);
		skip.setVisibility(View.VISIBLE);
		skip.setOnClickListener(new SkipClickListener(this));
		countdownTimer = new Timer();
		// The first tick comes after 1000 ms and then every 1000 ms, on the Timer's own thread.
		countdownTimer.schedule(new CountdownTask(this), 1000, 1000);
	}

	/** 进入主界面，只做一次 */
	void finishWelcome() {
		if (finished) {
			return;
		}
		finished = true;
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownHandler.removeCallbacks(timeout);
		Intent intent = new Intent(this, FortuneMainActivity.class);
		// Passes on the push extras such as lanchextrakey, so FortuneMainActivity can pick its
		// starting tab.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		finish();
	}
}
