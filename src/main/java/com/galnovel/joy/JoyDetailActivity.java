/*
 * Shows one joke item with its paged comment list and lets the user comment, reply, like, report,
 * collect and share, keeping per-user sets of collected, reported and liked ids. The item arrives
 * either as a serialized extra or is fetched by id, after which bindJoyData builds the header,
 * list, popups and listeners and requests comment page 1. Every JoyUtils request here is given the
 * one Handler, and handleMessage dispatches on msg.what (1 comment pages, 2 report, 3 like, 4
 * reply, 5 collect, 6 item fetch), while what 0, 7 and 8 carry a list index. Taps from both popup
 * menus come back through itemAction. The id sets are read from default SharedPreferences when
 * data is bound and written back in onDestroy.
 */
package com.galnovel.joy;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.joy.adapter.JoyDetailListAdapter;
import com.galnovel.joy.beans.JoyItemBean;
import com.galnovel.joy.beans.JoyOneBean;
import com.galnovel.joy.beans.JuBaoBean;
import com.galnovel.joy.beans.PingLunBean;
import com.galnovel.joy.beans.PingLunItemBean;
import com.galnovel.joy.beans.ShouCangBean;
import com.galnovel.joy.beans.ZanBean;
import com.galnovel.joy.utils.JoyUtils;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.picviewer.view.PicViewerView;
import com.galnovel.publicsocial.ShareItem;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.HuiFuBean;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicImageView;
import com.galnovel.publicutils.views.PublicPinLunCheckView;
import com.galnovel.publicutils.views.PublicPopupWindow;
import com.galnovel.publicutils.views.PublicPopupWindowItemListener;
import com.galnovel.publicutils.views.PullToRefreshView;
import com.galnovel.reward.Rewarder;
import com.galnovel.share.ShareFatherActivity;
import com.galnovel.userinfo.InfoUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class JoyDetailActivity extends ShareFatherActivity implements Handler.Callback,
		PublicPopupWindowItemListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Built in initActivity with this activity as its callback, so every result posted to it is
	 * handled in handleMessage; it is passed to JoyUtils and to the list adapter.
	 */
	private Handler handler = null; // 接受消息的handler

	/**
	 * Compared with the first argument of itemAction: showTopMenu builds its popup with 1 and
	 * initReplyMenu builds the comment popup with 2, and each popup's item tags match the branches
	 * for that value.
	 */
	private final int menuTypeInfo = 1;
	private final int menuTypeTop = 2;
	private PublicPopupWindow popupWindow; // 点击评论弹出的窗口

	private PullToRefreshView pullView; // 帖子评论滚动条

	/**
	 * Next comment page to request; it starts at 1 and is incremented after each successful page,
	 * so after the first page loads a footer refresh asks for page 2.
	 */
	private int pageIndex = 1; // 如果需要分页，计算评论列表的页索引

	private ListView listView = null; // 详情页面的listview
	private JoyDetailListAdapter listAdapter = null;
	/**
	 * Shared with the adapter; the indexes carried by messages 0, 7 and 8 and by
	 * popupWindow.getWindowTag() all point into this list.
	 */
	public ArrayList<PingLunItemBean> listItemBeans = null; // 评论列表数据

	private LayoutInflater inflater = null;

	PicViewerView picViewerView = null; // 图片浏览器
	JoyItemBean joyItem = null;
	/**
	 * Footer shown while there are no comments; it is removed and set to null once the list holds
	 * any item, and showTip uses that null to choose between a toast and footer text.
	 */
	private View loadMoreView = null;

	/**
	 * Only ever reset to empty here, after a reply is accepted.
	 */
	String replyDraft = ""; // 回复草稿

	/**
	 * Ids are stored as strings so the sets can be saved as preference string sets; null until
	 * loadSavedSets runs in bindJoyData.
	 */
	private HashSet<String> collectedIds = null; // 收藏的笑话id

	private HashSet<String> reportedIds = null; // 已经被举报的评论id
	private HashSet<String> likedIds = null; // 已经被赞的评论

	private final int refreshTypeHeader = 1;
	private final int refreshTypeFooter = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.joy_detail);
		initActivity();
	}

	private void initActivity() {
		handler = new Handler(this);
		((TextView) findViewById(R.id.public_top_title))
				.setText(R.string.joy_detail_getonejoy_default_title);
		((ImageButton) findViewById(R.id.public_back_imagebutton))
				.setOnClickListener(new JoyDetailCloseListener(this)); // 关闭监听

		Intent intent = getIntent();
		// Two ways in: a full item in the "item" extra, or only an id in "onejoyid", in which case
		// the item is fetched and bound when message 6 arrives.
		joyItem = (JoyItemBean) intent.getSerializableExtra("item"); // 第一种方式，直接传递item
		int joyId = intent.getIntExtra("onejoyid", -1); // 第二种方式，传递笑话id
		if (null == joyItem) { // 直接通过笑话id请求得到笑话详细数据
			// With no item and no positive id nothing is requested, and the screen keeps only the
			// default title and back button.
			if (joyId > 0) {
				// Progress dialog 2 stays up until message 6 calls removeDialog(2), whatever the
				// fetch result.
				showDialog(2);
				JoyUtils.getOneJoy(joyId, handler);
			}
		} else {
			bindJoyData();
		}
	}

	/**
	 * 加载笑话详细数据并展示
	 */
	private void bindJoyData() {
		((TextView) findViewById(R.id.public_top_title)).setText(joyItem
				.getFenlei());
		// The top menu is hidden until an item is bound, so showTopMenu never runs with joyItem or
		// the sets still null.
		View menuView = findViewById(R.id.public_menu_view);
		menuView.setVisibility(View.VISIBLE);
		menuView.setOnClickListener(new JoyDetailActionListener(this)); // 菜单监听
		// Must run before anything reads collectedIds, reportedIds or likedIds, such as the top
		// menu, likes and reports.
		loadSavedSets();
		inflater = LayoutInflater.from(this);
		// Must come before the adapter is built below, since the adapter is handed popupWindow.
		initReplyMenu(); // 初始化评论菜单
		listItemBeans = new ArrayList<PingLunItemBean>();
		pullView = (PullToRefreshView) findViewById(R.id.joy_detail_pullview);
		pullView.getmHeaderView().setBackgroundColor(
				getResources().getColor(R.color.joy_detail_infoitem_bg)); // 设置刷新时头部背景
		pullView.getmFooterView().setBackgroundColor(
				getResources().getColor(R.color.pubic_normal_bg)); // 设置刷新时脚步背景
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		// Pulling stays off until the first page arrives with status 3, which turns dragging on.
		pullView.draggable(false);

		listView = (ListView) findViewById(R.id.joy_detail_listview);
		View infoHeader = inflater.inflate(R.layout.joy_detail_infoitem, null);
		// Header and footer are added before setAdapter, which older platform versions require for
		// ListView.
		listView.addHeaderView(infoHeader);
		initInfoHeader(infoHeader); // 初始化头部头条数据

		loadMoreView = inflater.inflate(R.layout.joy_detail_pinglunload_item,
				null);
		listView.addFooterView(loadMoreView);
		listAdapter = new JoyDetailListAdapter(this, listItemBeans, listView,
				popupWindow, handler);
		listView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();

		picViewerView = (PicViewerView) findViewById(R.id.picviewerview);
		picViewerView.init();

		EditText msgEdit = (EditText) findViewById(R.id.joy_detail_msg_edittext);
		// A null tag means the next message replies to the joke itself; itemAction puts a comment
		// here to reply to that comment instead.
		msgEdit.setTag(null);
		msgEdit.setOnFocusChangeListener(new JoyDetailFocusListener(this,
				msgEdit)); // 编辑框监听

		((Button) findViewById(R.id.joy_detail_send_msg))
				.setOnClickListener(new JoyDetailLoginClickListener(this));

		// Refresh type 1 marks the first load: on success it neither resets pageIndex nor clears
		// the list, and it needs no refresh-complete call.
		JoyUtils.getPingLuns(joyItem.getId(), pageIndex, handler, 1);
	}

	/**
	 * 初始化详细展示的笑话头部
	 * 
	 * @param infoView
	 */
	private void initInfoHeader(View infoView) {
		AdUtils.initZyyAdView(this.getClass().getName(), infoView, this);
		((TextView) infoView.findViewById(R.id.joy_detail_content))
				.setText(joyItem.getContent());
		PublicImageView imageView = (PublicImageView) findViewById(R.id.joy_detail_image);
		imageView.loadImage(joyItem.getDatu());
		imageView.setImageViewListener(new JoyDetailImageClickListener(this,
				imageView));// 设置图片点击监听
		// 有商家时进行广告推荐
		View likeLayout = infoView.findViewById(R.id.like_layout);
		// The like area and its shop link appear only when the item has a positive shopId.
		if (joyItem.shopId > 0) {
			likeLayout.setVisibility(View.VISIBLE);
			((TextView) infoView.findViewById(R.id.like_tip))
					.setOnClickListener(new JoyDetailShopClickListener(this));
		} else {
			likeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送评论
	 */
	final void sendReply() {
		EditText msgEdit = (EditText) findViewById(R.id.joy_detail_msg_edittext);
		String msg = msgEdit.getText().toString();

		// Input that fails basicDetect gets the empty-message tip and keeps focus so the user can
		// retype.
		if (!PublicUtils.basicDetect(msg)) {
			PublicUtils.toastInfo(this,
					R.string.joy_huatidetail_sendmsg_nulltip);
			msgEdit.requestFocus();
		} else if (msg.length() > 500) {
			PublicUtils.toastInfo(this, String.format(getResources()
					.getString(R.string.joy_huatidetail_sendmsg_toolongtip),
					500));
			msgEdit.requestFocus();
		} else {
			// With no tagged comment the reply goes to the joke with content id -1; addReplyItem
			// relies on that -1 to tell the two kinds apart.
			if (null == msgEdit.getTag()) { // 说明是回复帖子
				JoyUtils.huifu(UserInfoUtils.sUserInfo.getUserId(),
						UserInfoUtils.sUserInfo.getAuthCode(),
						joyItem.getId(), -1, msg, handler);
			} else { // 说明是回复评论
				PingLunItemBean item = (PingLunItemBean) msgEdit.getTag();
				JoyUtils.huifu(UserInfoUtils.sUserInfo.getUserId(),
						UserInfoUtils.sUserInfo.getAuthCode(), joyItem.getId(),
						item.getId(), msg, handler);
			}
			// The keyboard is hidden and focus cleared before the progress dialog appears; dialog
			// 1 is removed when message 4 arrives, whether the reply was accepted or not.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (msgEdit.hasFocus()) {
				imm.hideSoftInputFromWindow(msgEdit.getWindowToken(), 0);
			}
			msgEdit.clearFocus();
			showDialog(1);
		}
	}

	private void initReplyMenu() {
		View replyMenu = inflater.inflate(R.layout.joy_pinglunpopmenu_layout,
				null);
		popupWindow = new PublicPopupWindow(this, this, 2);
		View chakanView = replyMenu.findViewById(R.id.chakan_item);
		View zanView = replyMenu.findViewById(R.id.zan_item);
		View huifuView = replyMenu.findViewById(R.id.huifu_item);
		View fenxiangView = replyMenu.findViewById(R.id.fenxiang_item);
		View jubaoView = replyMenu.findViewById(R.id.jubao_item);
		View fuzhiView = replyMenu.findViewById(R.id.fuzhi_item);

		// These tags are the menuitemtype values 0 to 5 that itemAction handles in its comment
		// branch.
		chakanView.setTag(0);
		zanView.setTag(1);
		huifuView.setTag(2);
		fenxiangView.setTag(3);
		jubaoView.setTag(4);
		fuzhiView.setTag(5);
		popupWindow.setMenuItems(chakanView, zanView, huifuView, fenxiangView,
				jubaoView, fuzhiView);

		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(android.R.color.transparent)));
		popupWindow.setContentView(replyMenu);
		popupWindow.setHeight(100);
		popupWindow.setWidth(100);
		// The later calls win, leaving the popup full width and as tall as its content.
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	final void showTopMenu() {
		View replyMenu = inflater.inflate(R.layout.joy_toppopmenu_layout, null);
		View alignView = findViewById(R.id.public_menu_helper);
		View shoucangView = replyMenu.findViewById(R.id.shoucang_item);
		View fenxiangView = replyMenu.findViewById(R.id.fenxiang_item);
		View jubaoView = replyMenu.findViewById(R.id.jubao_item);

		ImageView shoucangImage = (ImageView) replyMenu
				.findViewById(R.id.shoucang_imageview);
		// The collect icon reflects whether this item's id is already in collectedIds, which
		// toggleCollect updates before the server answers.
		if (collectedIds.contains(String.valueOf(joyItem.getId()))) {
			shoucangImage
					.setBackgroundResource(R.drawable.joy_detail_yishoucang);
		} else {
			shoucangImage.setBackgroundResource(R.drawable.joy_detail_shoucang);
		}

		// Tags 1 to 3 match the collect, share and report branches for menu type 1 in itemAction.
		shoucangView.setTag(1);
		fenxiangView.setTag(2);
		jubaoView.setTag(3);
		// A new popup is built on each tap, so its icon state is always read fresh from
		// collectedIds.
		PublicPopupWindow topMenuPopup = new PublicPopupWindow(this, this, 1);
		topMenuPopup.setMenuItems(shoucangView, fenxiangView, jubaoView);
		topMenuPopup.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.pubic_menuitem_bg_normal)));
		topMenuPopup.setContentView(replyMenu);
		topMenuPopup.setHeight(100);
		topMenuPopup.setWidth(100);
		topMenuPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		topMenuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		topMenuPopup.showAsDropDown(alignView, 0, 0);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageIndex already points past the last loaded page, so this asks for the next one;
		// refresh type 3 marks the result as a footer load.
		JoyUtils.getPingLuns(joyItem.getId(), pageIndex, handler, 3); // 上拉加载更多
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header refresh goes back to page 1. When that result arrives (type 2), the page is
		// reset and the list is cleared before the new items are added.
		JoyUtils.getPingLuns(joyItem.getId(), 1, handler, 2); // 下拉刷新
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (0 == msg.what) {
			// msg.obj is the index of the tapped comment; this branch only sets which items the
			// comment popup shows.
			int index = (Integer) msg.obj;
			PingLunItemBean item = listItemBeans.get(index);
			// Other users' comments with a non-zero status get the full menu; the user's own
			// comments, or those with status 0, keep only share and copy.
			if (UserInfoUtils.sUserInfo.getUserId() != item.getUserId()
					&& 0 != item.getStatus()) {
				View zanView = popupWindow.getContentView().findViewById(
						R.id.zan_item);
				View huifuView = popupWindow.getContentView().findViewById(
						R.id.huifu_item);
				View fenxiangView = popupWindow.getContentView().findViewById(
						R.id.fenxiang_item);
				View jubaoView = popupWindow.getContentView().findViewById(
						R.id.jubao_item);
				View fuzhiView = popupWindow.getContentView().findViewById(
						R.id.fuzhi_item);
				zanView.setVisibility(View.VISIBLE);
				huifuView.setVisibility(View.VISIBLE);
				fenxiangView.setVisibility(View.VISIBLE);
				jubaoView.setVisibility(View.VISIBLE);
				fuzhiView.setVisibility(View.VISIBLE);
				TextView zanText = (TextView) popupWindow.getContentView()
						.findViewById(R.id.zan_textview);
				// The like label shows the comment's current like count.
				zanText.setText(String.format(
						getResources()
								.getString(R.string.joy_detail_pinglun_zan),
						listItemBeans.get(index).getLikeIt()));
			} else { // 为自己的评论，只支持分享和复制
				View zanView = popupWindow.getContentView().findViewById(
						R.id.zan_item);
				View huifuView = popupWindow.getContentView().findViewById(
						R.id.huifu_item);
				View fenxiangView = popupWindow.getContentView().findViewById(
						R.id.fenxiang_item);
				View jubaoView = popupWindow.getContentView().findViewById(
						R.id.jubao_item);
				View fuzhiView = popupWindow.getContentView().findViewById(
						R.id.fuzhi_item);
				zanView.setVisibility(View.GONE);
				huifuView.setVisibility(View.GONE);
				fenxiangView.setVisibility(View.VISIBLE);
				jubaoView.setVisibility(View.GONE);
				fuzhiView.setVisibility(View.VISIBLE);
			}

		} else if (1 == msg.what) {
			PingLunBean pingLunBean = (PingLunBean) msg.obj;
			// Status strings: -1 network error, -2 parse error, 4 nothing more to load, 3 page
			// loaded, anything else unknown.
			if ("-1".equals(pingLunBean.getStatus())) { // 网络错误
				showTip(R.string.public_neterror_tip);
			} else if ("-2".equals(pingLunBean.getStatus())) { // 解析错误
				showTip(R.string.public_analyzeerror_tip);
			} else if ("4".equals(pingLunBean.getStatus())) { // 全部加载完毕
				// With comments already shown the tip says there are no more, otherwise that there
				// are none at all.
				if (listItemBeans.size() > 0) {
					showTip(R.string.joy_detail_pinglun_nomoretip);
				} else {
					showTip(R.string.joy_detail_pinglun_notip);
				}
				pullView.pullDownOnly();
			} else if ("3".equals(pingLunBean.getStatus())) { // 加载成功
				pullView.draggable(true);
				// Worked example: a header refresh requests page 1; on success pageIndex goes to 1
				// and then 2, so the next footer load asks for page 2. A footer load after page 2
				// moves it to 3.
				if (2 == pingLunBean.getRefreshType()) {
					pageIndex = 1;
				}
				pageIndex++;
				// Only a header refresh replaces the list; first loads and footer loads append.
				if (2 == pingLunBean.getRefreshType()) {
					listItemBeans.clear();
				}
				listItemBeans.addAll(pingLunBean.getItemBeans());
				if (listItemBeans.size() > 0 && null != loadMoreView) {
					listView.removeFooterView(loadMoreView);
					loadMoreView = null;
				}
				// Item types are set from like counts first, then like flags from likedIds, before
				// the adapter redraws.
				updateItemTypes();
				updateLikeFlags();
				listAdapter.notifyDataSetChanged();

			} else { // 未知异常
				showTip(R.string.public_unknownerror_tip);
			}

			// Only header and footer loads end a pull animation; the first load, type 1, started
			// none.
			if (2 == pingLunBean.getRefreshType()) {
				pullView.onHeaderRefreshComplete(); // 刷新完成
			} else if (3 == pingLunBean.getRefreshType()) {
				pullView.onFooterRefreshComplete(); // 刷新完成
			}
		} else if (2 == msg.what) { // 举报回调
			JuBaoBean jubao = (JuBaoBean) msg.obj;
			// Reports are recorded before the request; any status other than 3 or 4 drops the id
			// again so the user can report it later.
			if (!"3".equals(jubao.getStatus()) && !"4".equals(jubao.getStatus())) {
				reportedIds.remove(String.valueOf(jubao.getContentId()));
			}
		} else if (3 == msg.what) { // 赞回调
			ZanBean zanBean = (ZanBean) msg.obj;
			// Likes are recorded before the request; any status other than 3 or 4 drops the id,
			// and status 1 also shows the server's message.
			if (!"3".equals(zanBean.getStatus())
					&& !"4".equals(zanBean.getStatus())) {
				likedIds.remove(String.valueOf(zanBean.getContentId()));
				if ("1".equals(zanBean.getStatus())) {
					PublicUtils.toastInfo(this, zanBean.getStatusInfo());
				}
			}
		} else if (4 == msg.what) { // 评论回复
			HuiFuBean huifu = (HuiFuBean) msg.obj;
			if ("-1".equals(huifu.getStatus())) { // 网络请求错误

				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			} else if ("-2".equals(huifu.getStatus())) { // 解析错误
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			} else if ("3".equals(huifu.getStatus())) { // 提交成功
				PublicUtils.toastInfo(this, R.string.joy_detail_huifusuc_tip);
				// The new comment is added locally rather than by reloading the list.
				addReplyItem(huifu); // 构造回复列表数据
				replyDraft = ""; // 置空草稿
				// A successful reply also earns a reward for this item.
				Rewarder.getInstance().reward(4, joyItem.getId());
				// 回复笑话成功后添加奖励
			} else { // 提交失败
				PublicUtils.toastInfo(this, huifu.getStatusInfo());
			}
			removeDialog(1);
		} else if (5 == msg.what) { // 收藏回调
			ShouCangBean shouCang = (ShouCangBean) msg.obj;
			// Clears the in-flight flag that toggleCollect sets, so a new collect request can be
			// sent.
			joyItem.setShouCanging(false);
			if ("-1".equals(shouCang.getStatus())) { // 网络请求错误
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
				// On a network or parse error, or any status other than 3 or 4, updateCollectState
				// undoes the change toggleCollect made ahead of the answer; status 3 confirms it
				// and status 4 leaves it as is.
				updateCollectState(shouCang);
			} else if ("-2".equals(shouCang.getStatus())) { // 解析错误
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
				updateCollectState(shouCang);
			} else if ("3".equals(shouCang.getStatus())) { // 提交成功
				if (shouCang.isGoToShouCang()) {
					collectedIds.add(String.valueOf(shouCang.getTalkId()));
				} else {
					collectedIds.remove(String.valueOf(shouCang.getTalkId()));
				}
			} else if (!"4".equals(shouCang.getStatus())) {
				updateCollectState(shouCang);
			}
		} else if (6 == msg.what) { // 获取笑话回调
			JoyOneBean joyOne = (JoyOneBean) msg.obj;
			if ("-1".equals(joyOne.getStatus())) { // 网络请求错误
				PublicUtils.toastInfo(this, R.string.public_neterror_tip);
			} else if ("-2".equals(joyOne.getStatus())) { // 解析错误
				PublicUtils.toastInfo(this, R.string.public_analyzeerror_tip);
			} else if ("1".equals(joyOne.getStatus())) { // 加载成功
				// Only on status 1 is the fetched item bound, which also starts the first comment
				// request.
				joyItem = joyOne.getCurrentItem();
				bindJoyData();
			} else if ("0".equals(joyOne.getStatus())) { // 没有该笑话
				PublicUtils.toastInfo(this, R.string.joy_detail_getonejoy_no_tip);
			} else { // 未知错误
				PublicUtils.toastInfo(this, R.string.public_unknownerror_tip);
			}
			removeDialog(2);
		} else if (7 == msg.what) { // 点击评论中的赞
			// Like taps from a list row arrive here with the row index and need a logged-in user.
			int index = (Integer) msg.obj;
			if (LoginUtils.checkLogined(this)) {
				likeComment(listItemBeans.get(index));
			}
		} else if (8 == msg.what) {
			// Taps on a commenter open that user's profile, again only when logged in.
			int index = (Integer) msg.obj;
			if (LoginUtils.checkLogined(this)) {
				PingLunItemBean item = listItemBeans.get(index);
				InfoUtils.userInfoDetail(this, item.getUserId());
			}
		}
		// Returning false lets the Handler run its own handleMessage as well, which the plain
		// Handler built in initActivity does not override.
		return false;
	}

	// 恢复原来的收藏状态
	private void updateCollectState(ShouCangBean shouCang) {
		// Restores the state from before the request: a failed collect removes the id, a failed
		// uncollect adds it back.
		if (!shouCang.isGoToShouCang()) { // 设置为收藏状态
			collectedIds.add(String.valueOf(shouCang.getTalkId()));
		} else { // 设置为非收藏状态
			collectedIds.remove(String.valueOf(shouCang.getTalkId()));
		}
	}

	/**
	 * 添加自己的评论到列表中
	 * 
	 * @param huifu
	 */
	private void addReplyItem(HuiFuBean huifu) {
		// The new comment takes the slot of the item marked type 1, and that item becomes type 2;
		// if no item is type 1 the new comment goes first. Example: types [0, 0, 1, 2] make the
		// item at 2 type 2 and the new item is inserted at 2 as type 1.
		PingLunItemBean item = new PingLunItemBean();
		int index = 0;
		for (int i = 0; i < listItemBeans.size(); i++) {
			PingLunItemBean curItem = listItemBeans.get(i);
			if (curItem.getItemType() == 1) {
				curItem.setItemType(2);
				index = i;
			}
			// A reply to a comment quotes it, as "my text //@name:original text".
			if (huifu.getContentId() > 0
					&& curItem.getId() == huifu.getContentId()) { // 回复评论，需要构造回复内容格式
				StringBuffer content = new StringBuffer();
				content.append(huifu.getContent()).append(" //@")
						.append(curItem.getUserName()).append(":")
						.append(curItem.getContent());
				item.setContent(content.toString());
			}
		}
		// Content id -1 marks a reply to the joke itself, which keeps the plain text.
		if (huifu.getContentId() == -1) { // 此时为回复帖子
			item.setContent(huifu.getContent());
		}
		item.processContent();
		item.setItemType(1);

		// The avatar URL is built from the current domain and the user's face path, as the server
		// would return it.
		StringBuffer facePic = new StringBuffer("http://");
		facePic.append(HttpUtils.sDomainName).append("/").append(
				UserInfoUtils.sUserInfo.getFace());
		item.setAuthorPic(facePic.toString());
		// Seconds since the epoch, the unit the time formatter takes.
		item.setAddTime(System.currentTimeMillis() / 1000);
		item.setAddTimeStr(PublicUtils.getPrettyTimeForPHPSimple(item
				.getAddTime())); // 评论时间
		item.setLikeIt(0);
		item.setUserName(UserInfoUtils.sUserInfo.getName());
		item.setUserId(UserInfoUtils.sUserInfo.getUserId());
		item.levelId = UserInfoUtils.sUserInfo.getLevel();
		item.levelName = UserInfoUtils.sUserInfo.getLevelName();

		listItemBeans.add(index, item);
		// The first local comment also removes the empty-list footer, the same as a loaded page
		// does.
		if (listItemBeans.size() > 0 && null != loadMoreView) {
			listView.removeFooterView(loadMoreView);
			loadMoreView = null;
		}
		listAdapter.notifyDataSetChanged();
	}

	// 显示提示信息
	private void showTip(int resId) {
		// While the footer is still shown the tip is written into it; after that it is shown as a
		// toast.
		if (null == loadMoreView) {
			PublicUtils.toastInfo(this, resId);
		} else {
			TextView tip = (TextView) loadMoreView
					.findViewById(R.id.joy_detail_pinglunload_tip);
			tip.setText(resId);
		}
	}

	@Override
	public void itemAction(int umengMenuType, int menuitemtype) {
		// Menu type 1 holds the top menu actions for the joke itself.
		if (menuTypeInfo == umengMenuType) {
			if (1 == menuitemtype) { // 收藏
				if (LoginUtils.checkLogined(this)) {
					toggleCollect(joyItem.getId());
				}
			} else if (2 == menuitemtype) { // 分享
				// Share type 0 shares the joke, with its text as both title and content and its
				// image URL.
				ShareItem shareItem = new ShareItem(0);
				shareItem.setContentid(joyItem.getId());
				shareItem.setTitle(joyItem.getContent());
				shareItem.setContent(joyItem.getContent());
				shareItem.setImageurl(joyItem.getDatu());
				share(shareItem);
			} else if (3 == menuitemtype) { // 举报
				if (LoginUtils.checkLogined(this)) {
					reportItem(joyItem.getId());
				}
			}
		} else if (menuTypeTop == umengMenuType) {
			// Every action in this branch reads the comment whose index was stored in
			// popupWindow's window tag when the menu was opened.
			if (0 == menuitemtype) { // 查看
				PingLunItemBean pingLunItem = listItemBeans.get(popupWindow
						.getWindowTag());
				StringBuffer content = new StringBuffer();
				content.append(pingLunItem.getUserName()).append(":")
						.append(pingLunItem.getContent());

				final Dialog dialog = new Dialog(this,
						R.style.public_dialog_style);
				// Reporting is offered under the same rule as the full popup menu: someone else's
				// comment with a non-zero status.
				boolean showReport = (UserInfoUtils.sUserInfo.getUserId() != pingLunItem
						.getUserId() && 0 != pingLunItem.getStatus());
				PublicPinLunCheckView pingCheck = new PublicPinLunCheckView(
						this);
				pingCheck.initData(showReport, content.toString(),
						new JoyDetailHuiFuListener(this, dialog));

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(pingCheck);
				dialog.setCanceledOnTouchOutside(true);
				final Window window = dialog.getWindow();
				final WindowManager.LayoutParams wlp = window.getAttributes();
				// The dialog takes five sixths of the screen width and four fifths of its height;
				// on a 1080 by 1920 screen that is 900 by 1536.
				wlp.width = PublicUtils.screenWidth * 5 / 6;
				wlp.height = PublicUtils.screenHeight * 4 / 5;
				window.setAttributes(wlp);
				dialog.show();
			} else if (1 == menuitemtype) { // 赞
				if (LoginUtils.checkLogined(this)) {
					PingLunItemBean pingLunItem = listItemBeans
							.get(popupWindow.getWindowTag());
					likeComment(pingLunItem);
				}
			} else if (2 == menuitemtype) { // 回复
				if (LoginUtils.checkLogined(this)) {
					PingLunItemBean pingLunItem = listItemBeans
							.get(popupWindow.getWindowTag());
					EditText msgEdit = (EditText) findViewById(R.id.joy_detail_msg_edittext);
					// Tagging the input with this comment makes the next sendReply reply to it
					// rather than to the joke.
					msgEdit.setTag(pingLunItem);
					msgEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else if (3 == menuitemtype) { // 分享
				PingLunItemBean pingLunItem = listItemBeans
						.get(popupWindow.getWindowTag());
				// Share type 4 shares only the comment text.
				ShareItem shareItem = new ShareItem(4);
				if (pingLunItem != null) {
					shareItem.setContent(pingLunItem.getContent());
				}
				share(shareItem);
			} else if (4 == menuitemtype) { // 举报
				if (LoginUtils.checkLogined(this)) {
					PingLunItemBean pingLunItem = listItemBeans
							.get(popupWindow.getWindowTag());
					if (pingLunItem != null) {
						// Comments go through the same reportItem as the joke, so each id is
						// reported once.
						reportItem(pingLunItem.getId());
					}
				}
			} else if (5 == menuitemtype) { // 复制
				PingLunItemBean pingLunItem = listItemBeans
						.get(popupWindow.getWindowTag());
				if (pingLunItem != null) {
					PublicUtils.copyText(this, pingLunItem.getContent());
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first clears focus from the input, then closes an open picture viewer; in both
		// cases super is skipped, so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				EditText editEvent = (EditText) findViewById(R.id.joy_detail_msg_edittext);
				if (null != editEvent && editEvent.isFocused()) {
					editEvent.clearFocus();
					return false;
				}
				if (null != picViewerView
						&& picViewerView.getVisibility() == View.VISIBLE) {
					picViewerView.setVisibility(View.GONE);
					return false;
				}
			}

		}

		return super.onKeyDown(keyCode, event);
	}

	// 将已经赞了的评论设置成类型0
	private void updateItemTypes() {
		// Only the first 11 comments are checked. The first gets type 0 if it has likes, and the
		// first one found with no likes gets type 1 and ends the scan. Example: like counts [5, 3,
		// 0, 7] give item 0 type 0 and item 2 type 1, and item 1 keeps its old type.
		for (int i = 0; i < listItemBeans.size(); i++) {
			if (i >= 11) {
				break;
			}
			PingLunItemBean item = listItemBeans.get(i);
			if (i == 0) {
				if (item.getLikeIt() == 0) {
					item.setItemType(1);
					break;
				} else if (item.getLikeIt() > 0) {
					item.setItemType(0);
				}
			} else {
				if (item.getLikeIt() == 0) {
					item.setItemType(1);
					break;
				}
			}
		}
	}

	// 更新是否已经赞过的flag
	private void updateLikeFlags() {
		for (int i = 0; i < listItemBeans.size(); i++) {
			PingLunItemBean item = listItemBeans.get(i);
			// Rebuilt for every item on each page load, so flags match likedIds even after a like
			// is rolled back.
			if (null != likedIds
					&& likedIds.contains(String.valueOf(item.getId()))) {
				item.isLike = true;
			} else {
				item.isLike = false;
			}
		}
	}

	// 读取已经保存的收藏、举报等固定内容
	private void loadSavedSets() {
		SharedPreferences sharedPre = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Keys end with the user id, so each account has its own sets; saveSets must build the
		// same keys.
		StringBuffer shouCangKey = new StringBuffer("joy_shoucang_key")
				.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer jubaoKey = new StringBuffer("joy_jubao_key")
				.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer zanKey = new StringBuffer("joy_zan_key")
				.append(UserInfoUtils.sUserInfo.getUserId());
		collectedIds = PublicUtils.getPreStringSet(sharedPre,
				shouCangKey.toString());
		reportedIds = PublicUtils.getPreStringSet(sharedPre,
				jubaoKey.toString());
		likedIds = PublicUtils.getPreStringSet(sharedPre, zanKey.toString());
	}

	private void saveSets() {
		StringBuffer shouCangKey = new StringBuffer("joy_shoucang_key")
				.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer jubaoKey = new StringBuffer("joy_jubao_key")
				.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer zanKey = new StringBuffer("joy_zan_key")
				.append(UserInfoUtils.sUserInfo.getUserId());
		SharedPreferences sharedPre = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The sets are loaded only in bindJoyData, so they are still null if the item never
		// loaded.
		if (null != collectedIds) {
			PublicUtils.setPreStringSet(sharedPre, shouCangKey.toString(),
					collectedIds);
		}

		if (null != reportedIds) {
			PublicUtils.setPreStringSet(sharedPre, jubaoKey.toString(),
					reportedIds);
		}
		if (null != likedIds) {
			PublicUtils.setPreStringSet(sharedPre, zanKey.toString(), likedIds);
		}
	}

	// 举报处理
	private void reportItem(int contentId) {
		String contentIdStr = String.valueOf(contentId);
		// Only the first report of an id sends a request, but the success tip is shown either way.
		if (!reportedIds.contains(contentIdStr)) {
			if (reportedIds.size() == 500) {
				reportedIds.remove(0);
			}
			reportedIds.add(contentIdStr);
			JoyUtils.juBao(UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(), contentId, handler);
		}
		PublicUtils.toastInfo(this, R.string.joy_detail_jubaosuc_tip);
	}

	// 赞评论处理
	private void likeComment(PingLunItemBean pingLunItem) {
		// Users cannot like their own comments, and each comment id is liked once.
		if (pingLunItem.getUserId() != UserInfoUtils.sUserInfo.getUserId()) {
			String commentId = String.valueOf(pingLunItem.getId());
			if (!likedIds.contains(commentId)) {
				if (likedIds.size() == 500) {
					likedIds.remove(0);
				}
				likedIds.add(commentId);
				// The row is marked and redrawn before the request; message 3 removes the id from
				// likedIds if the server refuses.
				pingLunItem.setAddZan(true);
				pingLunItem.isLike = true;
				listAdapter.notifyDataSetChanged();
				JoyUtils.zan(UserInfoUtils.sUserInfo.getUserId(),
						UserInfoUtils.sUserInfo.getAuthCode(),
						pingLunItem.getId(), handler);
			} else {
				PublicUtils.toastInfo(this, R.string.joy_detail_zanalready_tip);
			}
		} else {
			PublicUtils.toastInfo(this, R.string.joy_cannot_zanself_tip);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets are saved once, when the activity is destroyed, so changes before that exist only
		// in memory.
		saveSets();
		PublicImageView fullImage = (PublicImageView) findViewById(R.id.joy_detail_image);
		if (null != fullImage) { // 笑话没有加载出来时没有头部
			fullImage.recycle();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touching outside the input area while typing hides the keyboard and clears focus; the
		// touch is still passed on afterwards.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			EditText editText = (EditText) findViewById(R.id.joy_detail_msg_edittext);
			if (editText.hasFocus()) {
				Rect rect = new Rect();
				View view = findViewById(R.id.joy_detail_msg_layout);
				view.getGlobalVisibleRect(rect);
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				if (!rect.contains(x, y)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					editText.clearFocus();
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 弹出对话框
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialog 1 is shown while a reply is sent and dialog 2 while the item is fetched; both
		// close with back but not with a touch outside.
		case 1:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(getResources().getString(
					R.string.joy_detail_huifuing_tip));
			break;
		case 2:
			dialog = new ProgressDialog(this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(getResources().getString(
					R.string.joy_detail_getonejoy_tip));
			break;
		}
		return dialog;
	}

	// 收藏或取消收藏
	private void toggleCollect(int contentId) {
		// The in-flight flag blocks a second request until message 5 clears it; collectedIds is
		// changed at once and rolled back there on failure.
		if (!joyItem.isShouCanging()) {
			String conentIdStr = String.valueOf(contentId);
			if (!collectedIds.contains(conentIdStr)) { // 收藏
				if (collectedIds.size() == 500) {
					collectedIds.remove(0);
				}
				collectedIds.add(conentIdStr);
				JoyUtils.shouCang(UserInfoUtils.sUserInfo.getUserId(),
						UserInfoUtils.sUserInfo.getAuthCode(), contentId, true,
						handler);
			} else { // 取消收藏
				collectedIds.remove(conentIdStr);
				JoyUtils.shouCang(UserInfoUtils.sUserInfo.getUserId(),
						UserInfoUtils.sUserInfo.getAuthCode(), contentId,
						false, handler);
			}
			joyItem.setShouCanging(true);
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

}
