/*
 * Shows one wish with its header, its list of blessings and the owner's actions, and sends every
 * server request through WishUtils. The wish comes from the "item" extra or is fetched by the
 * "onewishid" extra. Every reply comes back as a Message to handleMessage, which updates wishItem,
 * the blessing list or four per-user id sets. Those sets hold favourited, reported, blessed and
 * read wish ids. They are read from SharedPreferences before any view is bound and written back on
 * the back key. The sets are changed before a request is sent and rolled back when the reply
 * reports failure.
 */
package com.galnovel.wish;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.ad.ZyyInstAdView;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPopupWindowItemListener;
import com.galnovel.publicutils.views.PullToRefreshView;
import com.galnovel.wealth.WealthUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class WishDetailActivity extends FatherActivity implements Handler.Callback,
		PublicPopupWindowItemListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	public static final int TAG = 2;
	private PullToRefreshView refreshView;
	/**
	 * Built with this activity as its callback inside onCreate, so every WishUtils reply is
	 * handled on the main thread by handleMessage.
	 */
	private Handler handler = null;
	private final int initialValue = 1;
	/**
	 * The next blessing page to request. It starts at 1 and is moved forward only by a successful
	 * page reply in handleMessage.
	 */
	private int pageIndex = 1;
	private ListView listView = null;
	private DetailListAdapter adapter = null;
	/**
	 * The same list object is given to DetailListAdapter, so changing it and then calling
	 * notifyDataSetChanged is how rows are updated. A new blessing is inserted at index 0.
	 */
	public ArrayList<ZhuFuItem> listItemBeans = null;
	private LayoutInflater inflater = null;
	WishItem wishItem = null;
	private View footerView = null;
	private View headerView = null;
	/**
	 * Indexed by wishItem.wishType (0 to 4), the same index used by the title strings in
	 * bindTitleAndMenu and the cost tables in hangWish.
	 */
	private int[] wishTypeIcons = new int[] { R.drawable.small_icon02_normal,
			R.drawable.small_icon02_normal, R.drawable.junior_icon_01_normal,
			R.drawable.middle_icon_normal, R.drawable.senior_icon_normal };
	/**
	 * These four sets are loaded by loadPreferenceSets, saved by savePreferenceSets and hold wish
	 * ids as strings. The blessed set instead holds "userId-wishId" keys from buildZhufuKey.
	 */
	private HashSet<String> favoriteIds = null;
	private HashSet<String> reportedIds = null;
	private HashSet<String> blessedIds = null;
	private HashSet<String> readIds = null;
	/**
	 * Ids passed to showDialog and removeDialog and built in onCreateDialog. Each id has one
	 * network operation in flight, and the matching reply branch dismisses it.
	 */
	private final int dialogLoad = 1;
	private final int dialogBless = 2;
	private final int dialogHang = 3;
	private final int dialogDelete = 4;
	private final int dialogFinish = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.wish_detail);

		init3();
	}

	private void init3() {
		Intent intent = getIntent();
		// The "item" extra takes priority. "onewishid" is used only when no item was passed.
		wishItem = (WishItem) intent.getSerializableExtra("item");
		// Must run before loadViews, because markRead and the menus read these sets.
		loadPreferenceSets();
		handler = new Handler(this);

		ImageButton backButton = (ImageButton) findViewById(R.id.back_imagebutton);
		backButton.setOnClickListener(new WishDetailCloseClickListener(this));

		View menuView = findViewById(R.id.public_menu_view);
		menuView.setVisibility(View.VISIBLE);
		menuView.setOnClickListener(new WishDetailInfoClickListener(this));
		int wishId = intent.getIntExtra("onewishid", -1);
		if (wishItem == null) {
			// With no item and no positive id, nothing is requested and the views stay unbound.
			// The reply to this load arrives as what == 2.
			if (wishId > 0) {
				showDialog(dialogLoad);
				WishUtils.loadWish(UserInfoUtils.sUserInfo.getUserId(),
						UserInfoUtils.sUserInfo.getAuthCode(), this,
						12, 1, 1, -1, false,
						handler, false, wishId);
			}
		} else {
			loadViews();
		}

	}

	private void bindTitleAndMenu() {
		if (wishItem != null) {
			TextView tv = (TextView) findViewById(R.id.top_title);
			// Index 0 has no string, so a wishType of 0 would pass resource id 0 to setText.
			int[] typeRes = new int[] { 0, R.string.wish_small, R.string.wish_junior,
					R.string.wish_middle, R.string.wish_senior };
			tv.setText(typeRes[wishItem.wishType]);
			// Only the owner's wish gets the action menu. The arrow shows only once the wish has a
			// server id above 0.
			if (wishItem.isMyWish()) {
				ImageView img = (ImageView) findViewById(R.id.topmenu_icon);
				if (wishItem.id > 0) {
					img.setVisibility(View.VISIBLE);
				} else {
					img.setVisibility(View.INVISIBLE);
				}

				View topMenu = findViewById(R.id.topmenu);
				topMenu.setBackgroundResource(R.drawable.wish_menuitem_bg);
				topMenu.setOnClickListener(new WishDetailActionClickListener(this));
			} else {
				// 非本人的许愿则不显示
				((ImageView) findViewById(R.id.topmenu_icon)).setVisibility(View.GONE);
				findViewById(R.id.topmenu).setBackgroundColor(
						getResources().getColor(R.color.public_transparent));
			}
		}
	}

	final void showTopPopMenu() {
		View titleView = findViewById(R.id.top_layout);
		View arrowView = findViewById(R.id.topmenu_icon);
		arrowView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.wish_arrow_rotate_go));
		// Item 0 toggles the finished state and item 1 deletes. WishDetailMenuSelectedListener
		// maps the choice to toggleFinished or deleteWish.
		PopMenu popMenu = new WishPopMenu(this, 0, false);

		if (wishItem.wishStatus == 2) {
			popMenu.addItem(getResources().getString(R.string.wish_weishixian), 0);
		} else {
			popMenu.addItem(getResources().getString(R.string.wish_shixianle), 0);
		}
		popMenu.addItem(getResources().getString(R.string.wish_shanchu), 1);
		popMenu.setOnDismissListener(new WishDetailArrowDismissListener(this, arrowView));
		popMenu.setOnItemSelectedListener(new WishDetailMenuSelectedListener(this));
		// Drops the menu just under the title bar by offsetting y by the title view's height.
		popMenu.showAtLocation(titleView, Gravity.TOP | Gravity.CENTER, 0, titleView.getHeight());
	}

	/**
	 * 是否实现
	 */
	final void toggleFinished() {
		showDialog(dialogFinish);
		// Status 2 means finished, so it sends the opposite: 2 becomes 1, and anything else
		// becomes 2. Operation type 2 comes back in WishOperate.mOpType and selects
		// onToggleSuccess.
		int wishStatus = (wishItem.wishStatus == 2 ? 1 : 2);
		WishUtils.wishOperate(UserInfoUtils.sUserInfo.getUserId(),
				UserInfoUtils.sUserInfo.getAuthCode(), wishItem.id, 2,
				wishStatus, handler);
	}

	/**
	 * 删除我的愿望
	 */
	final void deleteWish() {
		showDialog(dialogDelete);
		// Operation type 3 is delete. The current status is sent unchanged.
		WishUtils.wishOperate(UserInfoUtils.sUserInfo.getUserId(),
				UserInfoUtils.sUserInfo.getAuthCode(), wishItem.id, 3,
				wishItem.wishStatus, handler);
	}

	/**
	 * 装载视图
	 */
	private void loadViews() {
		bindTitleAndMenu();
		// Runs before bindHeader, so the view count shown already includes this visit's increment.
		markRead();
		if (wishItem != null) {
			inflater = LayoutInflater.from(this);
			listItemBeans = new ArrayList<ZhuFuItem>();
			refreshView = (PullToRefreshView) findViewById(R.id.detail_pullview);
			refreshView.getmHeaderView().setBackgroundColor(
					getResources().getColor(R.color.public_transparent));
			refreshView.getmFooterView().setBackgroundColor(
					getResources().getColor(R.color.public_transparent));
			refreshView.setOnHeaderRefreshListener(this);
			refreshView.setOnFooterRefreshListener(this);
			// Pulling stays off until the first page reply succeeds, which turns it on in
			// handleMessage.
			refreshView.draggable(false);
			listView = (ListView) findViewById(R.id.detail_listview);
			headerView = inflater.inflate(R.layout.wish_detail_infoitem, null);
			// The header and footer are added before setAdapter, which older ListView versions
			// require. The footer is a placeholder that shows load tips until the first blessings
			// arrive.
			listView.addHeaderView(headerView);
			bindHeader();
			footerView = inflater.inflate(R.layout.wish_detail_zhufuload_item, null);
			listView.addFooterView(footerView);
			adapter = new DetailListAdapter(this, listItemBeans, listView, handler);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Refresh type 1 is the first load. Its reply clears nothing and ends no pull
			// animation.
			WishUtils.getZhuFus(wishItem.id, pageIndex, handler, 1);
		}
	}

	/**
	 * 绑定头视图
	 */
	private void bindHeader() {
		AdUtils.initZyyAdView(this.getClass().getName(), headerView, this);
		ZyyInstAdView.getInstance().showInstAdView(this, getClass().getName());
		ImageView faceImageView = (ImageView) headerView.findViewById(R.id.detail_face);
		faceImageView.setOnClickListener(new WishDetailUserClickListener(this));
		// The cache key is the string "WishDetailActivity" followed by the picture URL, keeping
		// this screen's cached faces apart from other screens.
		StringBuffer key = new StringBuffer("WishDetailActivity");
		key.append(wishItem.userPic);
		String faceUrl = wishItem.userPic;
		if (faceUrl == null || "".equals(faceUrl)) {
			faceImageView.setImageResource(R.drawable.wish_noauthor_icon);
		} else {
			Drawable cacheDrawable = PublicUtils.getImageLoader(this).loadDrawable(0, faceUrl,
					new WishDetailImageCallback(this, faceImageView), true, key.toString(), true);
			// A null result means the image is not cached yet. The default icon is shown
			// meanwhile, and WishDetailImageCallback receives the loaded drawable.
			if (cacheDrawable == null) {
				faceImageView.setImageResource(R.drawable.wish_noauthor_icon);
			} else {
				faceImageView.setImageBitmap(((BitmapDrawable) cacheDrawable).getBitmap());
			}
		}
		((TextView) headerView.findViewById(R.id.detail_username)).setText(wishItem.userName);
		((TextView) headerView.findViewById(R.id.detail_content)).setText(wishItem.content);
		((TextView) headerView.findViewById(R.id.detail_timetip)).setText(wishItem.addTimeStr);
		((TextView) headerView.findViewById(R.id.liulan_tip)).setText(String.format(getResources()
				.getString(R.string.wish_detail_liulan_tip), wishItem.lookNum));
		((TextView) headerView.findViewById(R.id.zhufu_tip)).setText(String.format(getResources()
				.getString(R.string.wish_detail_zhufu_tip), wishItem.zhuFuNum()));
		WishTimer wt = (WishTimer) headerView.findViewById(R.id.detail_expiretimetip);
		// The countdown is based on the server time WishUtils.sNowTime, not the device clock.
		wt.init(wishItem.userId, wishItem.wishType, wishItem.expireTime, WishUtils.sNowTime);
		ImageView typeImageView = (ImageView) headerView.findViewById(R.id.type_imageview);
		typeImageView.setBackgroundResource(wishTypeIcons[wishItem.wishType]);
		Button hangButton = (Button) headerView.findViewById(R.id.detail_button);
		long expireTime = wishItem.expireTime - WishUtils.sNowTime;
		// Only the owner of a wish whose type is not 1 gets the hang button. It takes the place of
		// the type icon.
		if (UserInfoUtils.sUserInfo.getUserId() == wishItem.userId
				&& wishItem.wishType != 1) {
			hangButton.setVisibility(View.VISIBLE);
			typeImageView.setVisibility(View.INVISIBLE);
			hangButton.setOnClickListener(new WishHangClickListener(this));
		} else {
			hangButton.setVisibility(View.INVISIBLE);
			typeImageView.setVisibility(View.VISIBLE);
		}
		bindItems();
	}

	/**
	 * 挂高愿望
	 */
	final void hangWish() {
		int wishType = wishItem.wishType;
		// Both tables are indexed by wishType, with entry 0 unused. For example, type 3 uses
		// WishUtils.sMiddleDay days and costs WishUtils.sMiddleMoney.
		int[] timePara = new int[] { 0, WishUtils.sSmallDay, WishUtils.sJuniorDay,
				WishUtils.sMiddleDay, WishUtils.sSeniorDay };
		int[] costPara = new int[] { 0, WishUtils.sSmallMoney, WishUtils.sJuniorMoney,
				WishUtils.sMiddleMoney, WishUtils.sSeniorMoney };
		// This is a local balance check before any request. The server can still refuse for lack
		// of money, and its status 3 reply also opens the purchase screen.
		if (UserInfoUtils.sUserInfo.getUserMoney() < costPara[wishType]) {
			WealthUtils.gotoPurchase(this);
			PublicUtils.toastInfo(this, R.string.public_nomoney);
		} else {
			showDialog(dialogHang);
			WishUtils.wishHang(UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(), wishItem.id, wishItem.wishType,
					timePara[wishType], costPara[wishType], handler);
		}

	}

	/**
	 * 显示帮助菜单
	 */
	final void showHelperMenu() {
		// Without a loaded wish (it is gone, or its load failed) there is nothing to report or favourite.
		if (wishItem == null) {
			return;
		}
		View anchor = findViewById(R.id.public_menu_helper);
		PopMenu popMenu = new WishPopMenu(this, 1);
		popMenu.addItem(R.string.wish_jubao, 0);
		// The second entry's label shows whether this wish id is already in the favourite set.
		if (favoriteIds.contains(String.valueOf(wishItem.id))) {
			popMenu.addItem(R.string.wish_yishoucang, 1);
		} else {
			popMenu.addItem(R.string.wish_shoucang, 1);
		}
		popMenu.setOnItemSelectedListener(new WishDetailMenuItemSelectedListener(this));
		popMenu.showAsDropDown(anchor);
	}

	/**
	 * 绑定数据
	 */
	final void bindItems() {
		ZhuFuClickListener zhuFuClickListener = new ZhuFuClickListener();
		// 按钮组
		int[] itemIds = new int[] { R.id.item01_01, R.id.item01_02, R.id.item01_03,
				R.id.item01_04, R.id.item02_01, R.id.item02_02, R.id.item02_03, R.id.item02_04 };
		// icon_normal 图片id数组
		int[] normalIconIds = new int[] { R.drawable.wish_shui_normal, R.drawable.wish_jin_normal,
				R.drawable.wish_diqiu_normal, R.drawable.wish_huo_normal,
				R.drawable.wish_mu_normal, R.drawable.wish_tu_normal,
				R.drawable.wish_tianwang_normal, R.drawable.wish_haiwang_normal };
		// icon_selected 图片id数组
		int[] selectedIconIds = new int[] { R.drawable.wish_shui_selected,
				R.drawable.wish_jin_selected, R.drawable.wish_diqiu_selected,
				R.drawable.wish_huo_selected, R.drawable.wish_mu_selected,
				R.drawable.wish_tu_selected, R.drawable.wish_tianwang_selected,
				R.drawable.wish_haiwang_selected };
		// tip文字说明 string 的id
		int[] tipStringIds = new int[] { R.string.wish_detail_shui_tip, R.string.wish_detail_jin_tip,
				R.string.wish_detail_di_tip, R.string.wish_detail_huo_tip,
				R.string.wish_detail_mu_tip, R.string.wish_detail_tu_tip,
				R.string.wish_detail_tian_tip, R.string.wish_detail_hai_tip };
		// num 祝福数量
		int[] numValues = new int[] { wishItem.shuixing, wishItem.jinxing, wishItem.diqiu,
				wishItem.huoxing, wishItem.muxing, wishItem.tuxing, wishItem.tianwangxing,
				wishItem.haiwangxing };
		// Each button's tag is its index 0 to 7. ZhuFuClickListener reads it back and sends it as
		// the blessing type, and applyZhufuToItem uses the same index.
		int[] types = new int[] { 0, 1, 2, 3, 4, 5, 6, 7 };
		// 遍历所有的祝福按钮
		for (int i = 0; i < (itemIds.length); i++) {
			View item = headerView.findViewById(itemIds[i]);
			// 隐藏所有祝福提示
			((TextView) item.findViewById(R.id.zhufusucc_tip)).setVisibility(View.GONE);
			ImageButton imgButton = (ImageButton) item.findViewById(R.id.imagebutton);
			imgButton.setTag(types[i]);
			imgButton.setOnClickListener(zhuFuClickListener);
			((TextView) item.findViewById(R.id.textview)).setText(String.format(getResources()
					.getString(tipStringIds[i]), numValues[i]));
			// A planet that has received at least one blessing shows its selected icon.
			if (numValues[i] > 0) {
				imgButton.setBackgroundResource(selectedIconIds[i]);
			} else {
				imgButton.setBackgroundResource(normalIconIds[i]);
			}
		}
		updateFinishedIcon();
		ImageView jiManImageView = (ImageView) headerView.findViewById(R.id.jiman_icon);
		int jiManScreenInnerWidth = PublicUtils.screenWidth * 3 / 4;
		// Keeps a 600:429 aspect ratio at three quarters of screen width. On a 720-pixel screen
		// the width is 540 and the height 540 * 429 / 600 = 386 after integer division.
		int jiManScreenInnerHeight = jiManScreenInnerWidth * 429 / 600;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				jiManScreenInnerWidth, jiManScreenInnerHeight);
		layoutParams.gravity = Gravity.CENTER;
		jiManImageView.setLayoutParams(layoutParams);
		if (wishItem.isJiMan()) {
			jiManImageView.setVisibility(View.VISIBLE);
		} else {
			jiManImageView.setVisibility(View.INVISIBLE);
		}
	}

	private void updateFinishedIcon() {
		ImageView finishImageView = (ImageView) headerView.findViewById(R.id.shixian_icon);
		// Status 2 is the finished state, the same value toggleFinished and onToggleSuccess flip.
		if (wishItem.wishStatus == 2) {
			finishImageView.setVisibility(View.VISIBLE);
		} else {
			finishImageView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 增加祝福
	 */
	private void applyZhufuToItem(int zhuFuType) {
		// 祝福按钮组
		int[] itemIds = new int[] { R.id.item01_01, R.id.item01_02, R.id.item01_03,
				R.id.item01_04, R.id.item02_01, R.id.item02_02, R.id.item02_03, R.id.item02_04 };
		// zhuFuType comes from the server's reply and indexes the same button order as bindItems.
		// A value outside 0 to 7 would throw here.
		View item = headerView.findViewById(itemIds[zhuFuType]);
		if (item != null) {
			TextView zhuFuSucc = (TextView) item.findViewById(R.id.zhufusucc_tip);
			zhuFuSucc.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.wish_zhufu_add);
			animation.setAnimationListener(new ZhuFuAddAnimationListener(this));
			zhuFuSucc.startAnimation(animation);
			switch (zhuFuType) {
			case 0:
				++wishItem.shuixing;
				break;
			case 1:
				++wishItem.jinxing;
				break;
			case 2:
				++wishItem.diqiu;
				break;
			case 3:
				++wishItem.huoxing;
				break;
			case 4:
				++wishItem.muxing;
				break;
			case 5:
				++wishItem.tuxing;
				break;
			case 6:
				++wishItem.tianwangxing;
				break;
			case 7:
				++wishItem.haiwangxing;
				break;
			}
			// The per-planet counter and the total wishNum are both raised by one, so the two stay
			// consistent.
			++wishItem.wishNum;
		}
	}

	private String buildZhufuKey() {
		StringBuffer key = new StringBuffer();
		// One key per user and wish, with no blessing type in it. For example, user 15 and wish
		// 302 give "15-302", so a user can bless a given wish only once.
		key.append(UserInfoUtils.sUserInfo.getUserId()).append("-").append(wishItem.id);
		return key.toString();
	}

	/**
	 * 发送祝福
	 */
	private void sendZhufu(int wishUserId, int wishId, int zhuFuType) {
		// If the user is not logged in, nothing further happens here.
		if (LoginUtils.checkLogined(this)) {
			// Two local checks run before any request: the owner cannot bless their own wish, and
			// a wish already in blessedIds is refused.
			if (wishUserId == UserInfoUtils.sUserInfo.getUserId()) {
				PublicUtils.toastInfo(this, R.string.wish_selfzhufu);
			} else if (blessedIds.contains(buildZhufuKey())) {
				PublicUtils.toastInfo(this, R.string.wish_yizhufu);
			} else {
				showDialog(dialogBless);
				WishUtils
						.zhufu(UserInfoUtils.sUserInfo.getUserId(),
								UserInfoUtils.sUserInfo.getAuthCode(), zhuFuType, wishId, handler);
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull restarts from page 1. The list is cleared and the page reset only when the
		// reply with refresh type 2 arrives.
		WishUtils.getZhuFus(wishItem.id, 1, handler, 2);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageIndex already points past the last page loaded, so this fetches the next page.
		// Refresh type 3 makes the reply end the footer animation.
		WishUtils.getZhuFus(wishItem.id, pageIndex, handler, 3);
	}

	/**
	 * 相应信息
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// The what values match the WishUtils calls: 2 single wish load, 3 blessing sent, 4
		// blessing page, 5 report, 6 favourite, 7 hang, 8 finish or delete. Status "-1" means a
		// network error and "-2" a parse error in every branch.
		if (msg.what == 2) {
			WishList retBean = (WishList) msg.obj;
			removeDialog(dialogLoad);
			if ("-1".equals(retBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			} else if ("-2".equals(retBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			} else if ("2".equals(retBean.getStatus())) {
				PublicUtils.toastInfo(this, retBean.getStatusInfo());
			} else if ("3".equals(retBean.getStatus())) {
				// On success with an empty list, wishItem stays null and loadViews binds nothing.
				if (retBean.itemBeans.size() > 0) {
					wishItem = retBean.itemBeans.get(0);
				}
				loadViews();
			} else {
				PublicUtils.toastInfo(this, retBean.getStatusInfo());
			}
		} else if (msg.what == 3) {
			ZhuFu retBean = (ZhuFu) msg.obj;
			removeDialog(dialogBless);
			if ("-1".equals(retBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			} else if ("-2".equals(retBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			} else if ("3".equals(retBean.getStatus())) {
				if (retBean.zhufus.size() > 0) {
					ZhuFuItem zhuFuItem = retBean.zhufus.get(0);
					if (zhuFuItem != null) {
						// 添加到祝福列表
						applyZhufuToItem(zhuFuItem.zhuFuType);
						listItemBeans.add(0, zhuFuItem);
						// The blessing is recorded only after the server accepts it, so sendZhufu
						// refuses a second one.
						blessedIds.add(buildZhufuKey());
					}
				}
				refreshListAfterLoad();
			} else {
				PublicUtils.toastInfo(this, retBean.getStatusInfo());
			}
		} else if (msg.what == 4) {
			ZhuFu retBean = (ZhuFu) msg.obj;
			if ("-1".equals(retBean.getStatus())) {
				showTipRes(R.string.public_neterror_tip);
			} else if ("-2".equals(retBean.getStatus())) {
				showTipRes(R.string.public_analyzeerror_tip);
			} else if ("7".equals(retBean.getStatus())) {
				// Status 7 means no more blessings. The tip depends on whether any were loaded,
				// and only pull-down stays allowed.
				if (listItemBeans.size() > 0) {
					showTipRes(R.string.wish_detail_nomorezhufu);
				} else {
					showTipRes(R.string.wish_detail_nozhufu);
				}
				refreshView.pullDownOnly();
			} else if ("5".equals(retBean.getStatus())) {
				refreshView.draggable(true);
				// For a header refresh the index is reset to 1 and then moved to 2, and the list
				// is cleared. For example, after the first page loads, pageIndex is 2; after the
				// next footer load it is 3.
				if (2 == retBean.getRefreshType()) {
					pageIndex = 1;
				}
				pageIndex++;
				if (2 == retBean.getRefreshType()) {
					listItemBeans.clear();
				}
				listItemBeans.addAll(retBean.zhufus);
				// The footer placeholder is removed once for good. Later tips then go to toasts
				// through showTip.
				if (listItemBeans.size() > 0 && footerView != null) {
					listView.removeFooterView(footerView);
					footerView = null;
				}
				adapter.notifyDataSetChanged();
			} else {
				showTip(retBean.getStatusInfo());
			}
			// Ends whichever pull animation started the request. This runs for every status,
			// including failures.
			if (2 == retBean.getRefreshType()) {
				refreshView.onHeaderRefreshComplete();
			} else if (3 == retBean.getRefreshType()) {
				refreshView.onFooterRefreshComplete();
			}
		} else if (msg.what == 5) {
			JuBaoBean retBean = (JuBaoBean) msg.obj;
			// Statuses 3 and 4 keep the id. Any other status drops it, so the user can report the
			// same wish again.
			if (!"3".equals(retBean.getStatus()) && !"4".equals(retBean.getStatus())) {
				reportedIds.remove(String.valueOf(retBean.getContentId()));
			}
		} else if (msg.what == 6) {
			ShouCangBean retBean = (ShouCangBean) msg.obj;
			// Clears the in-flight flag that toggleFavorite set, whatever the outcome.
			wishItem.shouCanging = false;
			if ("-1".equals(retBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
				updateFavorite(retBean);
			} else if ("-2".equals(retBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
				updateFavorite(retBean);
			} else if ("3".equals(retBean.getStatus())) {
				if (retBean.isGoToShouCang()) {
					// Re-applies the change made before the request, matching the direction that
					// was asked for.
					favoriteIds.add(String.valueOf(retBean.wishId));
				} else {
					favoriteIds.remove(String.valueOf(retBean.wishId));
				}
			} else if (!"4".equals(retBean.getStatus())) {
				updateFavorite(retBean);
			}
		} else if (msg.what == 7) {
			removeDialog(dialogHang);
			WishHang retBean = (WishHang) msg.obj;
			if ("-1".equals(retBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			} else if ("-2".equals(retBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			} else if ("4".equals(retBean.getStatus())) {
				// Status 4 is success here. The timer and the stored expiry both take the new
				// expiry time from the server.
				PublicUtils.tipDialog(this, R.string.public_tishi, R.string.wish_hangsucc_tip, null);
				WishTimer wt = (WishTimer) headerView.findViewById(R.id.detail_expiretimetip);
				wt.updateTime(wishItem.userId, wishItem.wishType, retBean.expireTime,
						WishUtils.sNowTime);
				wishItem.expireTime = retBean.expireTime;
			} else if ("3".equals(retBean.getStatus())) {
				WealthUtils.gotoPurchase(this);
				PublicUtils.toastInfo(this, R.string.public_nomoney);
			} else {
				PublicUtils.toastInfo(this, retBean.getStatusInfo());
			}
		} else if (msg.what == 8) {
			WishOperate retBean = (WishOperate) msg.obj;

			// The dialog is chosen by the echoed operation type and dismissed before the status is
			// checked, so a failure also clears it.
			if (retBean.mOpType == 3) {
				removeDialog(dialogDelete);
			} else if (retBean.mOpType == 2) {
				removeDialog(dialogFinish);
			}
			if ("-1".equals(retBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			} else if ("-2".equals(retBean.getStatus())) {
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			} else if ("3".equals(retBean.getStatus())) {
				if (retBean.mOpType == 3) {
					onDeleteSuccess(retBean.mOpType);
				} else if (retBean.mOpType == 2) {
					onToggleSuccess(retBean.mOpType);
				}
			} else {
				PublicUtils.toastInfo(this, retBean.getStatusInfo());
			}
		}
		return false;
	}

	private void onDeleteSuccess(int opType) {
		PublicUtils.toastInfo(this, R.string.wish_delsucc_tip);
		Intent intent = getIntent();
		// Returns the deleted wish and operation type 3 in the launching intent, so the caller can
		// act on the deletion.
		intent.putExtra("wish", wishItem);
		intent.putExtra("type", opType);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void onToggleSuccess(int opType) {
		// Flips the local status instead of reading it from the reply, then redraws the finished
		// icon.
		if (wishItem.wishStatus == 2) {
			wishItem.wishStatus = 1;
			PublicUtils.toastInfo(this, R.string.wish_weishixiansucc_tip);
		} else {
			wishItem.wishStatus = 2;
			PublicUtils.toastInfo(this, R.string.wish_shixiansucc_tip);
		}
		updateFinishedIcon();
	}

	private void updateFavorite(ShouCangBean retBean) {
		// Undoes toggleFavorite's change: a failed removal puts the id back, and a failed addition
		// takes it out.
		if (!retBean.isGoToShouCang()) {
			favoriteIds.add(String.valueOf(retBean.wishId));
		} else {
			favoriteIds.remove(String.valueOf(retBean.wishId));
		}
	}

	private void showTipRes(int res) {
		showTip(getResources().getString(res));
	}

	/**
	 * 显示提示信息
	 */
	private void showTip(String tipStr) {
		// While the footer placeholder is still attached, the tip is shown inside it. Once the
		// footer is removed the tip becomes a toast.
		if (footerView == null) {
			PublicUtils.toastInfo(this, tipStr);
		} else {
			((TextView) footerView.findViewById(R.id.joy_detail_pinglunload_tip)).setText(tipStr);
		}
	}

	/**
	 * 加载完后刷新显示
	 */
	private void refreshListAfterLoad() {
		// Same footer rule as the page reply: the placeholder goes away once the list holds at
		// least one blessing.
		if (listItemBeans.size() > 0) {
			if (footerView != null) {
				listView.removeFooterView(footerView);
				footerView = null;
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void itemAction(int type, int id) {
		// Type 1 is the helper menu. Id 1 reports and id 2 toggles favourite, each only after the
		// login check passes.
		if (type == 1) {
			if (id == 1) {
				if (LoginUtils.checkLogined(this)) {
					reportWish(wishItem.id);
				}
			} else if (id == 2) {
				if (LoginUtils.checkLogined(this)) {
					toggleFavorite(wishItem.id);
				}
			}
		}
	}

	private void loadPreferenceSets() {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		// Each set's key ends with the user id, for example "wish_read_key" plus 15 gives
		// "wish_read_key15", so accounts on one device keep separate sets.
		StringBuffer shuCangKey = new StringBuffer("wish_shoucang_key");
		shuCangKey.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer juBaoKey = new StringBuffer("wish_jubao_key");
		juBaoKey.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer zhuFuKey = new StringBuffer("wish_zhufu_key");
		zhuFuKey.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer readKey = new StringBuffer("wish_read_key");
		readKey.append(UserInfoUtils.sUserInfo.getUserId());
		favoriteIds = PublicUtils.getPreStringSet(preference, shuCangKey.toString());
		reportedIds = PublicUtils.getPreStringSet(preference, juBaoKey.toString());
		blessedIds = PublicUtils.getPreStringSet(preference, zhuFuKey.toString());
		readIds = PublicUtils.getPreStringSet(preference, readKey.toString());
	}

	private void savePreferenceSets() {
		StringBuffer shuCangKey = new StringBuffer("wish_shoucang_key");
		shuCangKey.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer juBaoKey = new StringBuffer("wish_jubao_key");
		juBaoKey.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer zhuFuKey = new StringBuffer("wish_zhufu_key");
		zhuFuKey.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer readKey = new StringBuffer("wish_read_key");
		readKey.append(UserInfoUtils.sUserInfo.getUserId());
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(this);
		// The null checks cover sets that were never loaded.
		if (favoriteIds != null) {
			PublicUtils.setPreStringSet(preference, shuCangKey.toString(), favoriteIds);
		}
		if (reportedIds != null) {
			PublicUtils.setPreStringSet(preference, juBaoKey.toString(), reportedIds);
		}
		if (blessedIds != null) {
			PublicUtils.setPreStringSet(preference, zhuFuKey.toString(), blessedIds);
		}
		if (readIds != null) {
			PublicUtils.setPreStringSet(preference, readKey.toString(), readIds);
		}
	}

	/**
	 * 举报愿望
	 */
	final void reportWish(int wishId) {
		String idValue = String.valueOf(wishId);
		if (!reportedIds.contains(idValue)) {
			// The set is capped at 500. At exactly 500, one element is dropped first. HashSet
			// iteration order is not insertion order, so which id goes is not defined.
			if (reportedIds.size() == 500) {
				reportedIds.remove(reportedIds.iterator().next());
			}
			reportedIds.add(idValue);
			// The id is added before the request is sent. A failed reply (what == 5) removes it
			// again.
			WishUtils.juBao(UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(), wishId, handler);
		}
		// The success toast is shown whether or not a request was sent, including for a wish
		// already reported.
		PublicUtils.toastInfo(this, R.string.wish_detail_jubaosuc_tip);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case dialogLoad:
			dialog = new ProgressDialog(this);
			// Every progress dialog can be cancelled with the back key but not by touching outside
			// it. Cancelling does not stop the request, and its reply still arrives at
			// handleMessage.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(getResources().getString(
					R.string.wish_detail_getonewish_tip));
			break;
		case dialogBless:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(getResources().getString(
					R.string.wish_detail_zhufuing_tip));
			break;
		case dialogHang:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(getResources().getString(R.string.wish_hanging_tip));
			break;
		case dialogDelete:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(getResources().getString(R.string.wish_deling_tip));
			break;
		case dialogFinish:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(getResources().getString(R.string.wish_shixianing_tip));
			break;
		default:
			break;
		}
		return dialog;
	}

	private class ZhuFuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The tag is the Integer index set in bindItems, so the cast cannot fail for these
			// buttons.
			int type = (Integer) view.getTag();
			sendZhufu(wishItem.userId, wishItem.id, type);
		}
	}

	/**
	 * 标记正在阅读
	 */
	private void markRead() {
		if (wishItem != null) {
			String idValue = String.valueOf(wishItem.id);
			// A wish counts as read once per user. It uses the same 500-entry cap as the report
			// set, and the view count rises only locally, with the server told through readAdd.
			if (!readIds.contains(idValue)) {
				if (readIds.size() == 500) {
					readIds.remove(readIds.iterator().next());
				}
				readIds.add(idValue);
				++wishItem.lookNum;
				WishUtils.readAdd(wishItem.id);
			}
		}
	}

	/**
	 * 收藏操作
	 */
	final void toggleFavorite(int wishId) {
		// shouCanging blocks a second toggle until the reply with what == 6 clears it.
		if (!wishItem.shouCanging) {
			String idValue = String.valueOf(wishId);
			// The set is changed at once, so the menu label updates before the reply arrives. A
			// failure is rolled back in handleMessage.
			if (!favoriteIds.contains(idValue)) {
				if (favoriteIds.size() == 500) {
					favoriteIds.remove(favoriteIds.iterator().next());
				}
				favoriteIds.add(idValue);
				WishUtils.shouCang(UserInfoUtils.sUserInfo.getUserId(),
						UserInfoUtils.sUserInfo.getAuthCode(), wishId, true, handler);
			} else {
				favoriteIds.remove(idValue);
				WishUtils.shouCang(UserInfoUtils.sUserInfo.getUserId(),
						UserInfoUtils.sUserInfo.getAuthCode(), wishId, false, handler);
			}
			wishItem.shouCanging = true;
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
	}

	final void saveAndFinish() {
		// Sends back the possibly changed wishItem, with its counts, status and expiry, as the
		// result. It then writes the four id sets to preferences.
		Intent intent = getIntent();
		intent.putExtra("wish", wishItem);
		setResult(Activity.RESULT_OK, intent);
		savePreferenceSets();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves and returns the result before finishing. Returning true keeps the default
		// back handling from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndFinish();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
