/*
 * Hosts the main screen, with the matrix, reading and cards fragments and three tab labels that
 * switch between them. After onCreate sets the layout, showGoodDialog fills shared Utils state
 * (screen and camera sizes, locale, matrix name and tarot kind), wires the back button, menu tip
 * and tab labels, and opens tab 1. switchContent shows one fragment in a single transaction,
 * recolours the labels and calls updateTitle. The activity also handles version-check messages,
 * popup item actions and purchase results.
 */
package com.galnovel.zyytarot;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovel.buy.Buyer;
import com.galnovel.publicutils.PublicFragmentActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.utils.TarotInfo;
import com.galnovel.zyytarot.utils.Utils;
import com.galnovel.zyytarot.views.MatrixsFragment;
import com.galnovel.zyytarot.views.TarotPopupWindow;
import com.galnovel.zyytarot.views.TarotPopupWindowItemListener;
import com.galnovel.zyytarot.views.TarotReadingFragment;
import com.tarot.tarotreading.R;

public class TartorMainActivity extends PublicFragmentActivity implements
		Handler.Callback, MainViewListener, TarotPopupWindowItemListener {

	/**
	 * Index of the visible tab (0 matrix, 1 reading, 2 cards), which both switchContent and
	 * updateTitle branch on.
	 */
	private int currentTab = 1;

	private LayoutInflater inflater;

	/**
	 * Assigned in showGoodDialog before its switchContent call, because updateTitle dereferences
	 * it on every switch.
	 */
	private TextView titleView = null;

	/**
	 * Both colours stay -1 until showGoodDialog reads them from resources, and switchContent
	 * applies them to the tab labels.
	 */
	private int unselectedColor = -1;
	private int selectedColor = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tartor_main);

		getIntent();
		// All view wiring and the first tab switch happen after setContentView, because they look
		// up views from the tartor_main layout.
		showGoodDialog();
	}

	/**
	 * Stores tabId and commits one transaction that hides all three fragments and shows the chosen
	 * one, so the hide and show take effect together.
	 */
	public void switchContent(int tabId) {
		this.currentTab = tabId;
		FragmentManager manager = this.getSupportFragmentManager();
		MatrixsFragment matrixFragment = (MatrixsFragment) manager
				.findFragmentById(R.id.tarot_matrixs_fragment);
		TarotReadingFragment ceshiFragment = (TarotReadingFragment) manager
				.findFragmentById(R.id.tarot_reading_fragment);
		// The reading fragment receives this activity as its MainViewListener on every switch, so
		// it can call back into this activity.
		ceshiFragment.setMainViewListener(this);
		Fragment cardsFragment = manager.findFragmentById(R.id.tarot_cards_fragment);
		FragmentTransaction ft = manager.beginTransaction().hide(matrixFragment)
				.hide(ceshiFragment)
				.hide(cardsFragment);
		TextView fristViewT = (TextView) this
				.findViewById(R.id.tarot_matrix_item);
		TextView secondViewT = (TextView) this
				.findViewById(R.id.tarot_ceshi_item);
		TextView threeViewT = (TextView) this
				.findViewById(R.id.tarot_allkinds_item);
		fristViewT.setTextColor(unselectedColor);
		secondViewT.setTextColor(unselectedColor);
		threeViewT.setTextColor(unselectedColor);
		// commitAllowingStateLoss lets the switch go through even after the state has been saved,
		// at the cost of losing the change if that state is later restored.
		switch (this.currentTab) {
		case 0:
			ft.show(matrixFragment).commitAllowingStateLoss();
			// initMatrix runs each time tab 0 is shown, right after the transaction is committed.
			matrixFragment.initMatrix();
			fristViewT.setTextColor(selectedColor);
			break;
		case 1:
			ft.show(ceshiFragment).commitAllowingStateLoss();
			secondViewT.setTextColor(selectedColor);
			break;
		case 2:
			ft.show(cardsFragment)
					.commitAllowingStateLoss();
			threeViewT.setTextColor(selectedColor);
			break;
		default:
			break;
		}
		updateTitle();
	}

	@Override
	public void updateTitle() {
		switch (this.currentTab) {
		case 0:
			titleView.setText(R.string.tartor_matrixmain_title);
			break;
		case 1:
			// Tab 1's title depends on Utils.sCardCount, which showGoodDialog sets to 22, so the
			// 22-card title is chosen.
			if (Utils.sCardCount == 22) {
				titleView.setText(R.string.tarot_ceshimain22_title);
			} else {
				titleView.setText(R.string.tarot_ceshimain78_title);
			}
			break;
		case 2:
			titleView.setText(R.string.tartor_cardmain_title);
			break;
		default:
			break;
		}
	}

	/**
	 * Selecting the current tab again is ignored, so switchContent, and initMatrix for tab 0, only
	 * run when the tab actually changes.
	 */
	public void menuAction(int index) {
		if (index != this.currentTab) {
			this.switchContent(index);
		}
	}

	private void showGoodDialog() {
		// These static Utils fields are shared across the app, so they are set before the
		// switchContent call at the end shows any fragment.
		Utils.sCardCount = 22;
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Utils.SCREEN_WIDTH = wm.getDefaultDisplay().getWidth();
		Utils.SCREEN_HEIGHT = wm.getDefaultDisplay().getHeight();
		Utils.vlog("witdh:" + Utils.SCREEN_WIDTH + "---height:"
				+ Utils.SCREEN_HEIGHT);
		// The camera height keeps the screen's aspect ratio at a fixed camera width; for example,
		// a width of 480 on a 720x1280 screen gives 480*1280/720, which is about 853.
		Utils.CAMERA_HEIGHT = Utils.CAMERA_WIDTH * Utils.SCREEN_HEIGHT
				/ Utils.SCREEN_WIDTH;
		currentTab = 1;
		
		// checkZH must run before sISZH is read, both for the matrix name below and everywhere
		// later.
		Utils.checkZH(this);
		
		 unselectedColor=getResources().getColor(R.color.taror_main_textcolor);
		 selectedColor=getResources().getColor(R.color.tarot_selected_color);
		if (Utils.sISZH) {
			Utils.sMatrixName = "matrix";
		} else {
			Utils.sMatrixName = "matrix-en";
		}
		String key = "tarotkindkey";

		Utils.sTarotKind = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(key, "Classic Tarot");
		Utils.sTarotKind="Original Rider";
		inflater = LayoutInflater.from(this);
		ImageView closeView = (ImageView) this.findViewById(R.id.tarot_back);
		closeView.setOnClickListener(new MainCloseListener(this));
		titleView = (TextView) this.findViewById(R.id.tarot_top_title);
		View menuView = this.findViewById(R.id.tarot_menu_tip);
		menuView.setVisibility(View.VISIBLE);
		menuView.setOnClickListener(new MainButtonListener(this));

		TextView fristView = (TextView) this
				.findViewById(R.id.tarot_matrix_item);
		TextView secondView = (TextView) this
				.findViewById(R.id.tarot_ceshi_item);
		TextView threeView = (TextView) this
				.findViewById(R.id.tarot_allkinds_item);
		// Each tab label's tag is its tab index, which MenuItemClickListener unboxes and passes to
		// menuAction.
		fristView.setTag(0);
		secondView.setTag(1);
		threeView.setTag(2);
		MenuItemClickListener clickListener = new MenuItemClickListener();
		fristView.setOnClickListener(clickListener);
		secondView.setOnClickListener(clickListener);
		threeView.setOnClickListener(clickListener);
		switchContent(currentTab);
	}

	/**
	 * Builds a popup from tarot_popmenu and anchors it below tarot_menu_helper. item01 is tagged 2
	 * and item02 is tagged 3 but hidden along with its divider line, so only the first entry
	 * shows. These are the same values that itemAction maps to TarotSavedSpreadsActivity and
	 * TarotAboutActivity.
	 */
	final void showMenuPopup() {
		View menuTipView = this.findViewById(R.id.tarot_menu_helper);
		View pv = inflater.inflate(R.layout.tarot_popmenu, null);
		View item01 = pv.findViewById(R.id.tarot_pop_item01);
		item01.setTag(2);
		TextView flText = ((TextView) pv.findViewById(R.id.tarot_pop_textview01));
		flText.setText(R.string.tarot_ceshi_saved_tip);
		((TextView) pv.findViewById(R.id.tarot_pop_textview02))
				.setText(R.string.tarot_aboutus_menutip);
		pv.findViewById(R.id.tarot_pop_line01).setVisibility(View.GONE);
		View item02 = pv.findViewById(R.id.tarot_pop_item02);
		item02.setVisibility(View.GONE);
		item02.setTag(3);

		TarotPopupWindow popup = new TarotPopupWindow(this, this, 0);
		popup.setMenuItems(item01, item02);
		popup.setContentView(pv);
		popup.setHeight(100);
		popup.setWidth(100);
		// The final size is WRAP_CONTENT in both directions, so the popup fits its content.
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.showAsDropDown(menuTipView, 0, 0);

		return;
	}

	/**
	 * Shared by all three tab labels; each label's tag must be a non-null Integer, or the unboxing
	 * throws.
	 */
	class MenuItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int tabId = (Integer) v.getTag();
			TartorMainActivity.this.menuAction(tabId);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PublicUtils.onPauseAction(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(this);
		if (Utils.isHaoPing) {
			Utils.mainPageTime++;
			if (Utils.mainPageTime >= Utils.haoPingTipCount) {

			}
		}
	}

	/**
	 * Message 3 carries a TarotInfo; when its versionCode is greater than the installed
	 * versionCode, a choice dialog shows the version text and MarketRateListener handles the
	 * answer. A null info or a failed package lookup shows nothing.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 3) {
			TarotInfo info = (TarotInfo) msg.obj;
			if (info != null) {
				PackageManager pm = getPackageManager();
				PackageInfo packageInfo = null;
				try {
					packageInfo = pm.getPackageInfo(getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (packageInfo != null) {
					int currentVersionCode = packageInfo.versionCode;
					String tipString = getResources().getString(
							R.string.tarot_tipinfo_tishi);
					String showVersionInfo = null;
					// The Chinese locale shows versionInfo, and every other locale shows
					// versionInfoEn.
					if (Utils.sISZH) {
						showVersionInfo = info.versionInfo;
					} else {
						showVersionInfo = info.versionInfoEn;
					}

					if (info.versionCode > currentVersionCode) {
						Utils.showChoose(this, tipString, showVersionInfo,
								new MarketRateListener(this, info));
					}
				}
			}
		}
		// Returning false leaves the message to the Handler's own handleMessage as well.
		return false;
	}

	@Override
	public void itemAction(int flag, int type) {
		if (type == 0) {
			PublicUtils.gotoMarketAction(this);
		} else if (type == 1) {
			PublicUtils.gotoEmail(
					this,
					this.getResources()
							.getString(R.string.tarot_feedback_title),
					this.getResources().getString(
							R.string.tarot_feedback_errortip));
		} else if (type == 2) {
			Intent intent = new Intent();
			intent.setClass(TartorMainActivity.this,
					TarotSavedSpreadsActivity.class);
			startActivity(intent);
		} else if (type == 3) {
			Intent intent = new Intent();
			intent.setClass(TartorMainActivity.this, TarotAboutActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void buyAction() {
		// Starts a purchase through the Buyer singleton, and BuyResultListener receives the
		// outcome.
		Buyer.getInstance().prepareBuy(this, 2, new BuyResultListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Buyer sees every activity result first, and only the results it does not handle reach
		// the superclass.
		if (!Buyer.getInstance().GPHandleIabHelperActivityResult(this,
				requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
