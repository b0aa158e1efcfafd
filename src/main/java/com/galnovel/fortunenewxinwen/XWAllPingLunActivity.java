/*
 * Shows the paged comments for the news item passed in the intent under "item", and lets the user
 * post comments or replies, like, report, share and copy them through a popup menu. Network calls
 * in XinWenUtils get this activity's handler, and their results come back as messages whose what
 * code picks a branch in handleMessage. The liked and reported comment ids are loaded per user
 * from the default SharedPreferences at start. They are written back in onDestroy and are used to
 * block repeated actions and to mark rows as liked. pageIndex holds the next page to fetch.
 */
package com.galnovel.fortunenewxinwen;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicsocial.ShareItem;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.HuiFuBean;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPinLunCheckView;
import com.galnovel.publicutils.views.PublicPopupWindow;
import com.galnovel.publicutils.views.PublicPopupWindowItemListener;
import com.galnovel.publicutils.views.PullToRefreshView;
import com.galnovel.reward.Rewarder;
import com.galnovel.share.ShareFatherActivity;
import com.galnovel.userinfo.InfoUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 查看所有的评论
 */
public class XWAllPingLunActivity extends ShareFatherActivity implements
		Handler.Callback, PublicPopupWindowItemListener,
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	/** Handler **/
	private Handler handler = null;

	/** 第一层评论的菜单 **/
	private final int firstMode = 1;

	/** 第二层评论的菜单 **/
	@SuppressWarnings("unused")
	private final int secondMode = 2;

	/** 当前页码 **/
	private int pageIndex = 1;

	@SuppressWarnings("unused")
	private final int thirdMode = 1;

	/** PopupWindow **/
	private PublicPopupWindow popupWindow = null;

	/** ListView控件 **/
	private ListView listView = null;

	/** XWPingLunListAdapter **/
	private XWPingLunListAdapter adapter = null;

	/** 列表项的实体数据集合 **/
	public ArrayList<XWPingLunItemBean> listItemBeans = null;

	/** LayoutInflate实例，用于加载View **/
	private LayoutInflater inflater = null;

	/** PullToRefreshView控件 **/
	private PullToRefreshView pullRefreshView = null;

	/** 新闻的实体对象 **/
	private XinWenItem newsItem = null;

	/** FooterView **/
	private View footerView = null;
	/** 当前编辑框中的内容 **/
	String draftText = "";

	/** 保存是所有已经收藏过的新闻的Id**/
	private HashSet<String> favoriteIds = null;

	/** 保存所有已经举报过的列表项的Id，防止反复举报 **/
	private HashSet<String> reportedIds = null;

	/** 保存所有已经点赞过的列表项的Id，防止反复点赞 **/
	private HashSet<String> likedIds = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.xw_all_pinglun);
		init();
	}

	private void init() {
		this.handler = new Handler(this);
		/** 后退按钮 **/
		((ImageButton) findViewById(R.id.public_back_imagebutton))
				.setOnClickListener(new PingLunBackClickListener(XWAllPingLunActivity.this));
		// newsItem has to be set before initViews, because the first comment request there reads
		// newsItem.id.
		this.newsItem = (XinWenItem) getIntent().getSerializableExtra("item");
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.public_top_title))
				.setText(R.string.xw_chakanpinglun);
		findViewById(R.id.public_menu_view).setVisibility(View.INVISIBLE);
		// Loaded before any row can be tapped, since likeItem and reportItem use these sets
		// without a null check.
		loadSavedSets();
		inflater = LayoutInflater.from(this);
		// The popup must exist before the adapter is built, because the adapter constructor
		// receives popupWindow.
		initPopupMenu();
		listItemBeans = new ArrayList<XWPingLunItemBean>();
		pullRefreshView = (PullToRefreshView) findViewById(R.id.joy_detail_pullview);
		pullRefreshView.getmHeaderView().setBackgroundColor(
				getResources().getColor(R.color.pubic_normal_bg));
		pullRefreshView.getmFooterView().setBackgroundColor(
				getResources().getColor(R.color.pubic_normal_bg));
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);
		// Pulling stays off until the first successful page arrives; the status "3" branch of
		// handleMessage turns it on.
		pullRefreshView.draggable(false);
		listView = (ListView) findViewById(R.id.joy_detail_listview);
		footerView = inflater
				.inflate(R.layout.xw_detail_pinglunload_item, null);
		// The footer is added before setAdapter, which older ListView versions require. It shows
		// load tips through showTip until the list has items.
		listView.addFooterView(footerView);
		adapter = new XWPingLunListAdapter(XWAllPingLunActivity.this, listItemBeans,
				listView, popupWindow, handler);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		EditText editText = (EditText) findViewById(R.id.joy_detail_msg_edittext);
		// A null tag means the next send is a new top-level comment; the reply menu action puts
		// the target bean here.
		editText.setTag(null);
		editText.setOnFocusChangeListener(new PingLunFocusListener(XWAllPingLunActivity.this, editText));
		((Button) findViewById(R.id.joy_detail_send_msg))
				.setOnClickListener(new PingLunSubmitClickListener(XWAllPingLunActivity.this));
		// The initial load uses refresh type 1, so handleMessage completes neither the header nor
		// the footer refresh for it.
		XinWenUtils.getPingLuns(newsItem.id, pageIndex, handler,
				firstMode);
	}

	/**
	 * Checks the draft, posts it as a new comment or as a reply to the tagged bean, hides the
	 * keyboard and shows progress dialog 1. The reply result (what 4) removes that dialog.
	 */
	final void sendReply() {
		EditText editText = (EditText) findViewById(R.id.joy_detail_msg_edittext);
		String text = editText.getText().toString();
		if (!PublicUtils.basicDetect(text)) {
			PublicUtils.toastInfo(this,
					R.string.xinwen_sendmsg_nulltip);
			editText.requestFocus();
			return;
		}
		// The limit is inclusive: 500 characters are sent, 501 are rejected with the limit
		// formatted into the tip.
		if (text.length() > 500) {
			PublicUtils.toastInfo(
					this,
					String.format(
							getResources().getString(
									R.string.xinwen_sendmsg_toolongtip), 500));
			editText.requestFocus();
			return;
		}

		// -1 as the parent id marks a top-level comment; addReplyItem treats a content id of -1
		// the same way.
		if (editText.getTag() == null) {
			XinWenUtils.huifu(UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(), newsItem.id,
					-1, text, handler);
		} else {
			XWPingLunItemBean huifuItemBean = (XWPingLunItemBean) editText
					.getTag();
			XinWenUtils.huifu(UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(), newsItem.id,
					huifuItemBean.getId(), text, handler);
		}
		InputMethodManager inputMethodManager = (InputMethodManager) XWAllPingLunActivity
				.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the field holds focus, and focus is then cleared so the
		// input bar collapses.
		if (editText.hasFocus()) {
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
					0);
		}
		editText.clearFocus();
		
		//显示等待对话框
		XWAllPingLunActivity.this.showDialog(1);
	}

	private void initPopupMenu() {
		View popupMenuView = inflater.inflate(R.layout.xw_pinglunpopmenu_layout,
				null);
		// The menu items get tags 0 to 5, and itemAction's whichItem branches use the same
		// numbers: view, like, reply, share, report, copy.
		popupWindow = new PublicPopupWindow(XWAllPingLunActivity.this, this, 2);

		View chakanItem = popupMenuView.findViewById(R.id.chakan_item);
		View zanItem = popupMenuView.findViewById(R.id.zan_item);
		View huifuItem = popupMenuView.findViewById(R.id.huifu_item);
		View fenxiangItem = popupMenuView.findViewById(R.id.fenxiang_item);
		View jubaoItem = popupMenuView.findViewById(R.id.jubao_item);
		View fuzhiItem = popupMenuView.findViewById(R.id.fuzhi_item);
		chakanItem.setTag(0);
		zanItem.setTag(1);
		huifuItem.setTag(2);
		fenxiangItem.setTag(3);
		jubaoItem.setTag(4);
		fuzhiItem.setTag(5);

		popupWindow.setMenuItems(chakanItem, zanItem, huifuItem, fenxiangItem,
				jubaoItem, fuzhiItem);

		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(android.R.color.transparent)));
		popupWindow.setContentView(popupMenuView);
		popupWindow.setHeight(100);
		popupWindow.setWidth(100);
		// The later width and height calls win, so the menu spans the full width and is as tall as
		// its content.
		popupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for pageIndex, the next unread page; refresh type 3 makes the reply append and end
		// the footer refresh.
		XinWenUtils.getPingLuns(newsItem.id, pageIndex, handler,
				3);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Always asks for page 1; refresh type 2 makes the reply replace the list and reset
		// pageIndex.
		XinWenUtils.getPingLuns(newsItem.id, 1, handler,
				2);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what 0 carries a row index. For the user's own comment, or one with status 0, only share
		// and copy stay visible. Otherwise every item is shown, and the like item shows the
		// current like count. The view item is not touched in either case.
		if (msg.what == 0) {
			int listIndex = (Integer) msg.obj;
			XWPingLunItemBean bean = listItemBeans.get(listIndex);
			if (UserInfoUtils.sUserInfo.getUserId() == bean.getUserId() ||
					bean.getStatus() == 0) {
				/** 自己的评论或状态为0的评论 **/
				View zanItem = popupWindow.getContentView().findViewById(R.id.zan_item);
				View huifuItem = popupWindow.getContentView().findViewById(R.id.huifu_item);
				View fenxiangItem = popupWindow.getContentView().findViewById(R.id.fenxiang_item);
				View jubaoItem = popupWindow.getContentView().findViewById(R.id.jubao_item);
				View fuzhiItem = popupWindow.getContentView().findViewById(R.id.fuzhi_item);
				zanItem.setVisibility(View.GONE);
				huifuItem.setVisibility(View.GONE);
				fenxiangItem.setVisibility(View.VISIBLE);
				jubaoItem.setVisibility(View.GONE);
				fuzhiItem.setVisibility(View.VISIBLE);
			} else {
				View zanItem = popupWindow.getContentView().findViewById(R.id.zan_item);
				View huifuItem = popupWindow.getContentView().findViewById(R.id.huifu_item);
				View fenxiangItem = popupWindow.getContentView().findViewById(R.id.fenxiang_item);
				View jubaoItem = popupWindow.getContentView().findViewById(R.id.jubao_item);
				View fuzhiItem = popupWindow.getContentView().findViewById(R.id.fuzhi_item);
				zanItem.setVisibility(View.VISIBLE);
				huifuItem.setVisibility(View.VISIBLE);
				fenxiangItem.setVisibility(View.VISIBLE);
				jubaoItem.setVisibility(View.VISIBLE);
				fuzhiItem.setVisibility(View.VISIBLE);
				
				TextView zanTextView = (TextView)popupWindow.getContentView().findViewById(R.id.zan_textview);
				zanTextView.setText(String.format(getResources().getString(R.string.xinwen_detail_pinglun_zan), listItemBeans.get(listIndex).getLikeIt()));
			}
		} else if (msg.what == 1) {
			XWPingLunBean pingLunBean = (XWPingLunBean) msg.obj;
			// Statuses: "-1" network error, "-2" parse error, "4" nothing more to load, "3"
			// success. Anything else is an unknown error. showTip writes into the footer while it
			// exists and toasts after that.
			if ("-1".equals(pingLunBean.getStatus())) {
				showTip(R.string.public_neterror_tip);
			} else if ("-2".equals(pingLunBean.getStatus())) {
				showTip(R.string.public_analyzeerror_tip);
			} else if ("4".equals(pingLunBean.getStatus())) {
				// The tip depends on whether comments were already shown: "no more" versus "no
				// comments".
				if (listItemBeans.size() > 0) {
					showTip(R.string.xinwen_detail_pinglun_nomoretip);
				} else {
					showTip(R.string.xinwen_detail_pinglun_notip);
				}
				pullRefreshView.pullDownOnly();
			} else if ("3".equals(pingLunBean.getStatus())) {
				pullRefreshView.draggable(true);
				// pageIndex always points at the next page to fetch; a header refresh's reply resets
				// it to 1 before it is advanced.
				if (2 == pingLunBean.getRefreshType()) {
					pageIndex = 1;
				}
				// Example: the first load moves pageIndex from 1 to 2, a footer load of page 2
				// moves it to 3, and a header refresh sets it to 1 and then to 2.
				pageIndex++;
				if (2 == pingLunBean.getRefreshType()) {
					listItemBeans.clear();
				}
				listItemBeans.addAll(pingLunBean.getItemBeans());
				// The load-tip footer goes away after the first non-empty page; with footerView
				// null, later tips become toasts.
				if (listItemBeans.size() > 0 && footerView != null) {
					listView.removeFooterView(footerView);
					footerView = null;
				}
				// Item types and like flags are recomputed over the whole list before the adapter
				// redraws.
				updateItemTypes();
				updateLikeFlags();
				adapter.notifyDataSetChanged();
			} else {
				showTip(R.string.public_unknownerror_tip);
			}

			// Only header (2) and footer (3) refreshes have a pull animation to end.
			if (2 == pingLunBean.getRefreshType()) {
				pullRefreshView.onHeaderRefreshComplete();
			} else if (3 == pingLunBean
					.getRefreshType()) {
				pullRefreshView.onFooterRefreshComplete();
			}
		} else if (msg.what == 2) {
			XWJuBaoBean juBaoBean = (XWJuBaoBean) msg.obj;
			// Any report result other than "3" or "4" removes the id again, so the comment can be
			// reported again later.
			if (!("3".equals(juBaoBean.getStatus())) && !("4".equals(juBaoBean.getStatus()))) {
				reportedIds.remove(String.valueOf(juBaoBean.getContentId()));
			}
		} else if (msg.what == 3) {
			XWZanBean xwZanBean = (XWZanBean) msg.obj;
			// A failed like frees the id for another try; status "1" also shows the server's
			// message.
			if (!("3".equals(xwZanBean.getStatus())) && !("4".equals(xwZanBean.getStatus()))) {
				likedIds.remove(String.valueOf(xwZanBean.getContentId()));
				if("1".equals(xwZanBean.getStatus())){
					PublicUtils.toastInfo(this, xwZanBean.getStatusInfo());
				}
			}
			
		} else if (msg.what == 4) {
			/*** 回复 **/
			HuiFuBean huiFuBean = (HuiFuBean) msg.obj;
			if ("-1".equals(huiFuBean.getStatus())) {
				PublicUtils.toastInfo(XWAllPingLunActivity.this, R.string.public_neterror_tip);
			} else if ("-2".equals(huiFuBean.getStatus())) {
				PublicUtils.toastInfo(XWAllPingLunActivity.this, R.string.public_analyzeerror_tip);
			} else if ("3".equals(huiFuBean.getStatus())) {
				// On success, a local copy of the new comment is inserted, the draft is cleared
				// and a reward is given for this news id.
				PublicUtils.toastInfo(XWAllPingLunActivity.this, R.string.xinwen_huifusuc_tip);
				addReplyItem(huiFuBean);
				draftText = "";
				
				Rewarder.getInstance().reward(4, this.newsItem.id);
			} else {
				PublicUtils.toastInfo(XWAllPingLunActivity.this, huiFuBean.getStatusInfo());
			}
			// The progress dialog is removed on every outcome, so it never stays up after a reply
			// result.
			XWAllPingLunActivity.this.removeDialog(1);
		} else if (msg.what == 5) {
			/**
			 * 收藏返回结果
			 * **/
			XWShouCangBean shouCangBean = (XWShouCangBean) msg.obj;
			/*** 重置收藏新闻的状态 **/
			newsItem.isShouCanging = false;
			// The favorite id was toggled before the request, so network and parse failures
			// undo the requested state through updateFavoriteState. Status 4 leaves the set
			// untouched.
			if ("-1".equals(shouCangBean.getStatus())) {
				PublicUtils.toastInfo(XWAllPingLunActivity.this,
						R.string.public_neterror_tip);
				updateFavoriteState(shouCangBean);
			} else if ("-2".equals(shouCangBean.getStatus())) {
				PublicUtils.toastInfo(XWAllPingLunActivity.this,
						R.string.public_analyzeerror_tip);
				updateFavoriteState(shouCangBean);
			} else if ("3".equals(shouCangBean.getStatus())) {
				// On success the set is made to match the requested action.
				if (shouCangBean.isGoToShouCang()) {
					favoriteIds.add(String.valueOf(shouCangBean.getTalkId()));
				} else {
					favoriteIds.remove(String.valueOf(shouCangBean.getTalkId()));
				}
			} else if (!"4".equals(shouCangBean.getStatus())) {
				updateFavoriteState(shouCangBean);
			}
		} else if (msg.what == 7) {
			int listIndex = (Integer) msg.obj;
			// Row-level like (what 7) and open profile (what 8) act only when
			// LoginUtils.checkLogined returns true.
			if (LoginUtils.checkLogined(this))
				likeItem(this.listItemBeans.get(listIndex));
		} else if (msg.what == 8) {
			int listIndex = (Integer) msg.obj;
			if (LoginUtils.checkLogined(this))
				InfoUtils.userInfoDetail(this, listItemBeans.get(listIndex)
						.getUserId());
		}
		// Returning false lets the Handler also run its own handleMessage; for a Handler built
		// with a callback that is a no-op.
		return false;
	}

	/**
	 * Puts back the favorite state from before toggleFavorite: an add request is undone by
	 * removing the id, and a remove request by adding it.
	 */
	private void updateFavoriteState(XWShouCangBean shoucang) {
		if (!shoucang.isGoToShouCang()) {
			favoriteIds.add(String.valueOf(shoucang.getTalkId()));
		} else {
			favoriteIds.remove(String.valueOf(shoucang.getTalkId()));
		}
	}

	/**
	 * Builds a comment row for the current user and inserts it where the last row of type 1 was;
	 * that row becomes type 2. j stays 0 if no row has type 1, so the new row goes to the top.
	 */
	private void addReplyItem(HuiFuBean hufubean) {
		XWPingLunItemBean footerBean = new XWPingLunItemBean();
		int j = 0;
		for (int i = 0; i < listItemBeans.size(); i++) {
			XWPingLunItemBean item = listItemBeans.get(i);
			if (item.getItemType() == 1) {
				item.setItemType(2);
				j = i;
			}
			// For a reply, the content quotes its target. Example: replying "ok" to user A's "hi"
			// gives "ok //@A:hi".
			if (hufubean.getContentId() > 0
					&& item.getId() == hufubean.getContentId()) {
				StringBuffer sbuffer = new StringBuffer();
				sbuffer.append(hufubean.getContent()).append(" //@")
						.append(item.getUserName()).append(":")
						.append(item.getContent());
				footerBean.setContent(sbuffer.toString());
			}
		}
		if (hufubean.getContentId() == -1) {
			footerBean.setContent(hufubean.getContent());
		}

		footerBean.processContent();
		footerBean.setItemType(1);
		// The avatar URL is built from the shared domain name and the user's face path.
		StringBuffer pic = new StringBuffer("http://");
		pic.append(HttpUtils.sDomainName).append("/").append(
				UserInfoUtils.sUserInfo.getFace());
		footerBean.setAuthorPic(pic.toString());
		// The time is kept in seconds since the epoch, the unit passed to the pretty-time
		// formatter.
		footerBean.setAddTime(System.currentTimeMillis() / 1000);
		footerBean.setAddTimeStr(PublicUtils.getPrettyTimeForPHPSimple(footerBean.getAddTime()));
		footerBean.setLikeIt(0);
		footerBean.setUserName(UserInfoUtils.sUserInfo.getName());
		footerBean.setUserId(UserInfoUtils.sUserInfo.getUserId());
		footerBean.levelId = UserInfoUtils.sUserInfo.getLevel();
		footerBean.levelName = UserInfoUtils.sUserInfo.getLevelName();
		// The new bean carries type 1, so it takes over the marker position that updateItemTypes
		// normally assigns.
		listItemBeans.add(j, footerBean);
		if (listItemBeans.size() > 0 && footerView != null) {
			listView.removeFooterView(footerView);
			footerView = null;
		}
		adapter.notifyDataSetChanged();
	}

	private void showTip(int strResId) {
		// Tips go to the footer while it is attached, and to toasts once the list has replaced it.
		if (footerView == null) {
			PublicUtils.toastInfo(XWAllPingLunActivity.this, strResId);
		} else {
			((TextView) footerView
					.findViewById(R.id.xw_detail_pinglunload_tip))
					.setText(strResId);
		}
	}

	@Override
	public void itemAction(int parentId, int whichItem) {
		// Only menu group 2 has actions; the row index comes from the popup's window tag.
		if (1 == parentId) {

		} else if (2 == parentId) {
			if (0 == whichItem) {
				XWPingLunItemBean bean = listItemBeans.get(popupWindow
						.getWindowTag());
				StringBuffer temp = new StringBuffer();
				temp.append(bean.getUserName()).append(":")
						.append(bean.getContent());
				/** 回复窗口 **/
				final Dialog dialog = new Dialog(this, R.style.public_dialog_style);
				// Because || binds tighter than ?:, showDelete is true only when the comment is
				// neither the user's own nor status 0.
				boolean showDelete = (UserInfoUtils.sUserInfo.getUserId() == bean
						.getUserId()
						|| bean.getStatus() == 0 ? false : true);
				PublicPinLunCheckView publicPinLunCheck = new PublicPinLunCheckView(
						this);
				publicPinLunCheck.initData(showDelete, temp.toString(),
						new PingLunHuiFuListener(XWAllPingLunActivity.this, dialog));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(publicPinLunCheck);
				dialog.setCanceledOnTouchOutside(true);
				Window window = dialog.getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				// The dialog is sized from the stored screen size; for example, a width of 1080
				// gives a dialog 900 wide.
				params.width = PublicUtils.screenWidth * 5 / 6;
				params.height = PublicUtils.screenHeight * 4 / 5;
				window.setAttributes(params);
				dialog.show();
			} else if (1 == whichItem) {
				if (LoginUtils.checkLogined(this)) {
					likeItem(listItemBeans.get(popupWindow
							.getWindowTag()));
				}
			} else if (2 == whichItem) {
				/** 回复 **/
				if (LoginUtils.checkLogined(this)) {
					XWPingLunItemBean bean = listItemBeans.get(popupWindow
							.getWindowTag());
					EditText editText = (EditText) findViewById(R.id.joy_detail_msg_edittext);
					// Tagging the field with the bean makes sendReply post to that bean's id
					// instead of as a top-level comment.
					editText.setTag(bean);
					editText.requestFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else if (3 == whichItem) {
				/** 分享内容 **/
				XWPingLunItemBean bean = listItemBeans.get(popupWindow
						.getWindowTag());
				ShareItem shareItem = new ShareItem(4);
				// A null bean still shares, just without content.
				if (bean != null) {
					shareItem.setContent(bean.getContent());
				}
				share(shareItem);
			} else if (4 == whichItem) {
				/** 举报 **/
				if (LoginUtils.checkLogined(this)) {
					XWPingLunItemBean bean = listItemBeans.get(popupWindow
							.getWindowTag());
					if (bean != null) {
						reportItem(bean.getId());
					}
				}

			} else if (5 == whichItem) {
				/** 复制 **/
				XWPingLunItemBean bean = listItemBeans.get(popupWindow
						.getWindowTag());
				if (bean != null) {
					PublicUtils.copyText(XWAllPingLunActivity.this, bean.getContent());
				}
			}
		}
	}

	/** 返回键按下时若输入框有焦点则先清除焦点 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			EditText editText = (EditText) findViewById(R.id.joy_detail_msg_edittext);
			if (editText != null && editText.isFocused()) {
				editText.clearFocus();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 更新前11位评论项的类型
	 * **/
	private void updateItemTypes() {
		// Scans at most the first 11 rows. Row 0 becomes type 0 if it has likes, and the first row
		// with zero likes becomes type 1 and ends the scan. Example: likes [5, 3, 0, 2] give row 0
		// type 0 and row 2 type 1.
		for (int i = 0; i < listItemBeans.size(); i++) {
			if (i < 11) {
				XWPingLunItemBean bean = listItemBeans.get(i);
				if (i == 0) {
					if (bean.getLikeIt() == 0) {
						bean.setItemType(1);
						break;
					} else if (bean.getLikeIt() > 0) {
						bean.setItemType(0);
					}
				} else if (bean.getLikeIt() == 0) {
					bean.setItemType(1);
					break;
				}
			} else {
				break;
			}
		}
	}

	/**
	 * 更新评论项的点赞信息
	 * **/
	private void updateLikeFlags() {
		// Every row's isLike is rebuilt from likedIds, so rows from a fresh page are marked too; a
		// null set clears all flags.
		for (int i = 0; i < listItemBeans.size(); i++) {
			XWPingLunItemBean bean = listItemBeans.get(i);

			if (likedIds != null
					&& likedIds.contains(String.valueOf(bean.getId()))) {
				bean.isLike = true;
			} else {
				bean.isLike = false;
			}
		}
	}

	/**
	 * 加载已经举报和点赞过的评论Id到内存
	 * **/
	private void loadSavedSets() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(XWAllPingLunActivity.this);
		// The keys are a fixed prefix plus the user id, so each account keeps its own report and
		// like history; saveSavedSets builds the same keys.
		StringBuffer sb = new StringBuffer("xw_jubao_key");
		sb.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer sb1 = new StringBuffer("xw_zan_key");
		sb1.append(UserInfoUtils.sUserInfo.getUserId());

		this.reportedIds = PublicUtils.getPreStringSet(sharedPreferences,
				sb.toString());
		this.likedIds = PublicUtils.getPreStringSet(sharedPreferences,
				sb1.toString());
	}

	/**
	 * 保存已经举报和点赞过的评论Id
	 * **/
	private void saveSavedSets() {
		StringBuffer sb = new StringBuffer("xw_jubao_key");
		sb.append(UserInfoUtils.sUserInfo.getUserId());
		StringBuffer sb1 = new StringBuffer("xw_zan_key");
		sb1.append(UserInfoUtils.sUserInfo.getUserId());

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(XWAllPingLunActivity.this);
		// Only sets that were loaded are written back.
		if (reportedIds != null) {
			PublicUtils.setPreStringSet(sharedPreferences, sb.toString(),
					reportedIds);
		}
		if (likedIds != null) {
			PublicUtils.setPreStringSet(sharedPreferences, sb1.toString(),
					likedIds);
		}
	}

	/**
	 * The id is recorded before the request, so a repeat tap sends nothing. The same success toast
	 * appears either way, and a failed report result removes the id again.
	 */
	private void reportItem(int id) {
		String key = String.valueOf(id);
		if (!reportedIds.contains(key)) {
			if (reportedIds.size() == 500) {
				reportedIds.remove(0);
			}
			reportedIds.add(key);
			XinWenUtils.juBao(UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(), id, handler);
		}
		PublicUtils.toastInfo(XWAllPingLunActivity.this, R.string.xinwen_jubaosuc_tip);
	}

	/**
	 * 点赞操作
	 * **/
	private void likeItem(XWPingLunItemBean itemBean) {
		// The user's own comments and already-liked ones are refused with a toast. Otherwise the
		// row is marked liked and redrawn at once, before the server answers.
		String key;
		if (itemBean.getUserId() != UserInfoUtils.sUserInfo.getUserId()) {
			key = String.valueOf(itemBean.getId());
			if (!likedIds.contains(key)) {
				if (likedIds.size() == 500) {
					likedIds.remove(0);
				}
				likedIds.add(key);
				/** 点赞数计数 **/
				itemBean.setAddZan(true);
				itemBean.isLike = true;
				adapter.notifyDataSetChanged();
				XinWenUtils.zan(UserInfoUtils.sUserInfo.getUserId(),
						UserInfoUtils.sUserInfo.getAuthCode(),
						itemBean.getId(), handler);
			} else {
				PublicUtils.toastInfo(XWAllPingLunActivity.this,
						R.string.xinwen_zanalready_tip);
			}
		} else {
			PublicUtils.toastInfo(XWAllPingLunActivity.this, R.string.xinwen_zanself_tip);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Persists the report and like sets so the next visit still blocks repeats.
		saveSavedSets();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch-down outside the input bar while the field has focus hides the keyboard and
		// clears focus. The event is still passed on, so the touch also acts normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			EditText editText = (EditText) findViewById(R.id.joy_detail_msg_edittext);
			if(editText.hasFocus()){
				Rect rect = new Rect();
				View contentView = findViewById(R.id.joy_detail_msg_layout);
				contentView.getGlobalVisibleRect(rect);
				if (!rect.contains((int)ev.getX(), (int)ev.getY())) {
					InputMethodManager inputMethodManager = (InputMethodManager) this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
							0);
					editText.clearFocus();
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialog 1 can be dismissed with back but not by touching outside it; other ids return
		// null.
		case 1:
			/** 回复等待对话框 **/
			dialog = new ProgressDialog(XWAllPingLunActivity.this);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog).setMessage(getResources().getString(
					R.string.xinwen_huifuing_tip));
			break;
		default:
			break;
		}
		return dialog;
	}
	
	private void toggleFavorite(int id) {
		// isShouCanging allows one favorite request at a time; the favorite result (what 5) resets
		// it.
		if (!newsItem.isShouCanging) {
			String key = String.valueOf(id);
			// The set is toggled before the request; true asks to add a favorite, false to remove
			// one. Failures are undone by updateFavoriteState.
			if (!favoriteIds.contains(key)) {
				if (favoriteIds.size() == 500) {
					favoriteIds.remove(0);
				}
				favoriteIds.add(key);
				XinWenUtils.shouCang(UserInfoUtils.sUserInfo.getUserId(),
						UserInfoUtils.sUserInfo.getAuthCode(), id, true,
						handler);
			} else {
				favoriteIds.remove(key);
				XinWenUtils.shouCang(UserInfoUtils.sUserInfo.getUserId(),
						UserInfoUtils.sUserInfo.getAuthCode(), id, false,
						handler);
			}
			newsItem.isShouCanging = true;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume hooks are passed on to the shared PublicUtils handlers.
		PublicUtils.onPauseAction(XWAllPingLunActivity.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PublicUtils.onResumeAction(XWAllPingLunActivity.this);
	}

}
