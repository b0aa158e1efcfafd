/*
 * Hosts five fragments in one layout and switches between them by hiding all but one. Tabs carry
 * their index as a tag, so the tab clicks, itemCallBack from the fortune page and launchTab from a
 * push extra all lead into showTab, which also starts each tab's load. The back key goes first to
 * the fortune web page or the test view, then opens the rating dialog or runs a two-press exit. A
 * background task cleans picture caches and checks for a new version, which arrives as message 1.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import com.galnovel.fortune.util.DataUtils;
import com.galnovel.fortune.views.CePingView;
import com.galnovel.fortune.views.GengDuoFragment;
import com.galnovel.fortune.views.MainCallback;
import com.galnovel.fortune.views.YunShiFragment;
import com.galnovel.joy.JoyFragment;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.publicutils.ConfigBean;
import com.galnovel.publicutils.ConfigFetchTask;
import com.galnovel.publicutils.PublicFragmentActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.xiaozu.XiaoZuFragment;

/**
 * 主界面：运势、测评、笑话、话题、更多五个 Tab；退出与好评、更新提示、推送的来源、登录广播
 */
public class FortuneMainActivity extends PublicFragmentActivity implements MainCallback, Handler.Callback {
	static final int TAB_YUNSHI = 0;
	static final int TAB_CEPING = 1;
	static final int TAB_JOY = 2;
	static final int TAB_XIAOZU = 3;
	static final int TAB_GENGDUO = 4;
	/**
	 * Parallel to TAB_IDS and indexed by the TAB_ constants, so both arrays must keep the same
	 * order.
	 */
	private static final int[] FRAGMENT_IDS = { R.id.fragment_yunshi, R.id.fragment_ceping, R.id.fragment_joy,
			R.id.fragment_xiaozu, R.id.fragment_gengduo };
	private static final int[] TAB_IDS = { R.id.tab_yunshi, R.id.tab_ceping, R.id.tab_joy, R.id.tab_xiaozu,
			R.id.tab_gengduo };

	/** 再按一次退出：锁定期间第二次返回键退出 */
	static class RefreshLockState {
		/**
		 * True between the first back press and the runnable posted 2000 ms later.
		 */
		boolean locked;
	}

	private final RefreshLockState exitLock = new RefreshLockState();
	/**
	 * Uses the main looper, so update messages posted from the background check still run on the
	 * UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), this);
	private int currentTab = TAB_YUNSHI;
	/** 退出时是否提示好评（tipgood_key） */
	private boolean tipGood = true;
	private final BroadcastReceiver loginReceiver = new LoginReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		PublicUtils.init(this);
		setContentView(R.layout.fortune_main);
		((YunShiFragment) fragment(TAB_YUNSHI)).mMainCallback = this;
		for (int i = 0; i < TAB_IDS.length; i++) {
			View tab = findViewById(TAB_IDS[i]);
			// TabClickListener reads this index tag back as the tab to show.
			tab.setTag(i);
			tab.setOnClickListener(new TabClickListener());
		}
		// Read here so the first back press already knows whether to show the rating dialog.
		onTipSettingChanged();
		registerReceiver(loginReceiver, new IntentFilter(LoginUtils.LOGIN_ACTION));
		showTab(launchTab(getIntent()));
		new Thread(new MainInitTask(this)).start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so later getIntent calls see the extras of this launch, not the first one.
		setIntent(intent);
		showTab(launchTab(intent));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	/** 推送打开时带来的来源：ceping 显示测评，其余显示运势 */
	private int launchTab(Intent intent) {
		Bundle extra = intent.getBundleExtra("lanchextrakey");
		if (extra != null && "ceping".equals(extra.getString("from"))) {
			return TAB_CEPING;
		}
		return TAB_YUNSHI;
	}

	Fragment fragment(int tab) {
		return getSupportFragmentManager().findFragmentById(FRAGMENT_IDS[tab]);
	}

	void showTab(int tab) {
		// currentTab decides where onKeyDown routes the back key.
		currentTab = tab;
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < FRAGMENT_IDS.length; i++) {
			if (i == tab) {
				transaction.show(fragment(i));
			} else {
				transaction.hide(fragment(i));
			}
			findViewById(TAB_IDS[i]).setSelected(i == tab);
		}
		// commitAllowingStateLoss avoids the exception a plain commit throws after state is saved,
		// for example when onNewIntent arrives while the activity is stopped.
		transaction.commitAllowingStateLoss();
		// These tabs run their init or refresh on every visit, not only the first.
		if (tab == TAB_JOY) {
			((JoyFragment) fragment(TAB_JOY)).initData();
		} else if (tab == TAB_XIAOZU) {
			((XiaoZuFragment) fragment(TAB_XIAOZU)).beginInit();
		} else if (tab == TAB_GENGDUO) {
			((GengDuoFragment) fragment(TAB_GENGDUO)).updateInfo(null);
		}
	}

	class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showTab((Integer) v.getTag());
		}
	}

	/** 登录、退出后刷新运势页和“更多” */
	class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			((YunShiFragment) fragment(TAB_YUNSHI)).beginreload();
			((GengDuoFragment) fragment(TAB_GENGDUO)).updateInfo(null);
		}
	}

	/** 运势网页交给主界面的点击：-1、-2、-3 打开测评、笑话、话题，-5 打开“更多” */
	@Override
	public void itemCallBack(int type, int value) {
		// Other types are ignored.
		if (type == -1) {
			showTab(TAB_CEPING);
		} else if (type == -2) {
			showTab(TAB_JOY);
		} else if (type == -3) {
			showTab(TAB_XIAOZU);
		} else if (type == -5) {
			showTab(TAB_GENGDUO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to all five fragments, whichever one started the request.
		for (int i = 0; i < FRAGMENT_IDS.length; i++) {
			fragment(i).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// 网页先后退
		if (currentTab == TAB_YUNSHI && ((YunShiFragment) fragment(TAB_YUNSHI)).onKeyDown(keyCode, event)) {
			return true;
		}
		if (currentTab == TAB_CEPING && ((CePingView) findViewById(R.id.cepingview)).onKeyDown(keyCode, event)) {
			return true;
		}
		// the rating dialog's "support" writes the setting too
		onTipSettingChanged();
		// Once neither page takes the key: if tipGood is set, the dialog opens. Otherwise a press
		// at t=0 locks and shows a toast, and a second press before the 2000 ms runnable runs
		// calls finish.
		if (tipGood) {
			showExitDialog();
		} else if (exitLock.locked) {
			handleMainClick();
		} else {
			exitLock.locked = true;
			PublicUtils.toastInfo(this, R.string.fortune_exit_tip);
			// The runnable holds the same exitLock object that the next press checks.
			handler.postDelayed(new ResetFlagRunnable(exitLock), 2000);
		}
		return true;
	}

	/**
	 * The checkbox and its label both get listeners that share the same CheckBox. "Support" goes
	 * to the market listener, and "exit" goes to MainClickListener.
	 */
	private void showExitDialog() {
		Dialog dialog = new Dialog(this, R.style.public_dialog_style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.forgoods);
		CheckBox notTip = (CheckBox) dialog.findViewById(R.id.not_tip);
		notTip.setOnClickListener(new TipCheckBoxListener(this, notTip));
		dialog.findViewById(R.id.buzai_textview).setOnClickListener(new MainCheckBoxClickListener(this, notTip));
		dialog.findViewById(R.id.zhichi).setOnClickListener(new MarketDialogListener(this, dialog));
		dialog.findViewById(R.id.tuichu).setOnClickListener(new MainClickListener(this));
		dialog.show();
	}

	/** 退出 */
	void handleMainClick() {
		finish();
	}

	void onTipSettingChanged() {
		// A missing key defaults to true, so the dialog shows until something stores false.
		tipGood = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tipgood_key", true);
	}

	/** 后台：清理过大的图片缓存，检查新版本 */
	void loadInBackground() throws Exception {
		// Exceptions propagate to whatever runs this on the background thread.
		DataUtils.processPics(this);
		// run is called directly, so the version check runs on the current thread and reports only
		// through handler.
		new ConfigFetchTask(this, handler).run();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// 1: 有新版本
		if (msg.what == 1) {
			showUpdateDialog((ConfigBean) msg.obj);
		}
		// Returning true marks every message as handled, including unknown ones.
		return true;
	}

	private void showUpdateDialog(ConfigBean configBean) {
		Dialog dialog = new Dialog(this, R.style.public_dialog_style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fortune_update_dialog);
		dialog.findViewById(R.id.queding).setOnClickListener(new UpdateDialogListener(this, configBean, dialog));
		dialog.findViewById(R.id.quxiao).setOnClickListener(new DismissDialogListener(this, dialog));
		dialog.show();
	}
}
