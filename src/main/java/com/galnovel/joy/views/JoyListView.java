/*
 * Shows one category of list items chosen by the type constant (0 to 4), loading pages through
 * JoyUtils.getJoy and taking every result on the UI thread in handleMessage. Each request passes a
 * tag: 1 for the first load or a retry, 2 for a pull-down refresh, 3 for a pull-up load.
 * handleMessage replaces the list on tag 2 and merges into it otherwise. The page field is the
 * next page to ask for; it rises by one after each successful batch and goes back to 1 on
 * pull-down. While the list is empty the loading view is shown, and the pull-to-refresh list
 * replaces it once rows exist.
 */
package com.galnovel.joy.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovel.joy.R;
import com.galnovel.joy.adapter.JoyListAdapter;
import com.galnovel.joy.beans.JoyBean;
import com.galnovel.joy.beans.JoyItemBean;
import com.galnovel.joy.utils.JoyUtils;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.LoadingView;
import com.galnovel.publicutils.views.LoadingViewHelper;
import com.galnovel.publicutils.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashSet;

public class JoyListView extends LinearLayout implements Handler.Callback,
		LoadingViewHelper, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	public static final int ZUIXIN = 0;
	public static final int ZUIRE = 1;
	public static final int SUIJI = 2;
	public static final int SHOUCANG = 3;
	public static final int CANYU = 4;

	private PullToRefreshView refreshView;

	/**
	 * Next page to request; starts at 1 and is advanced only by a status "3" reply.
	 */
	private int page = 1;

	private Context context = null;

	/**
	 * Set by begainInit so that the first load runs at most once per view.
	 */
	private boolean initialized = false;

	/**
	 * One of ZUIXIN..CANYU; picks the list fetched and which empty or no-more message is shown.
	 */
	private int type = ZUIXIN;
	public Handler mHandler = null;

	private ListView listView = null;
	private JoyListAdapter adapter = null;
	public ArrayList<JoyItemBean> listItemBeans = null;

	public JoyListView(Context c) {
		super(c);
		context = c;
	}

	/**
	 * Only this constructor calls initView, so the handler, adapter and list exist only for views
	 * built this way.
	 */
	public JoyListView(Context c, int type) {
		super(c);
		context = c;
		this.type = type;
		initView();
	}

	/**
	 * Builds the page and wires the loading view, the pull listeners and the adapter to the shared
	 * listItemBeans list, which handleMessage changes in place.
	 */
	private void initView() {
		this.mHandler = new Handler(this);

		View layout = LayoutInflater.from(this.context).inflate(
				R.layout.joy_list_page, null);
		this.addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		LoadingView loadingView = (LoadingView) this
				.findViewById(R.id.detail_loading);
		loadingView.setHelper(this);

		listItemBeans = new ArrayList<JoyItemBean>();

		refreshView = (PullToRefreshView) this
				.findViewById(R.id.detail_pullview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView = (ListView) this.findViewById(R.id.detail_listview);
		// The adapter holds the same list instance, so notifyDataSetChanged after edits is enough
		// to redraw it.
		adapter = new JoyListAdapter(this.context, listItemBeans, listView);
		listView.setAdapter(adapter);

		layout.setVisibility(View.VISIBLE);
		// The list stays hidden until updateVisibility finds rows.
		refreshView.setVisibility(View.GONE);
	}

	/**
	 * No guard here, so each call sends a new request for the current page; used as the retry
	 * action of the loading view.
	 */
	public void begainLoad() {
		JoyUtils.getJoy(this.context, UserInfoUtils.sUserInfo.getUserId(),
				UserInfoUtils.sUserInfo.getAuthCode(), this.type, this.page,
				mHandler, 1);
	}

	/**
	 * Sends the first request only once, even if a tab is selected again.
	 */
	public void begainInit() {
		if (!initialized) {
			JoyUtils.getJoy(this.context, UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(), this.type, this.page,
					mHandler, 1);
			initialized = true;
		}
	}

	/**
	 * 更新listview的可见性
	 */
	private void updateVisibility() {
		// Shows the list when it has rows, and the loading view otherwise.
		View pullToRefreshView = this.findViewById(R.id.detail_pullview);
		View loadingView = this.findViewById(R.id.detail_loading);
		if (this.listItemBeans.size() > 0) {
			pullToRefreshView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		} else {
			pullToRefreshView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新数据列表为空显示失败提示信息,否则显示toast
	 * 
	 * @param msgId
	 */
	private void showErrorTip(int msgId) {
		// With an empty list the message replaces the loading view's content; with rows already
		// shown a toast is used so that the rows stay visible.
		if (this.listItemBeans != null && this.listItemBeans.size() == 0) {
			LoadingView loadingView = (LoadingView) this
					.findViewById(R.id.detail_loading);
			loadingView.errorTip(msgId);
		} else {
			PublicUtils.toastInfo(this.context, msgId);
		}
	}

	/**
	 * 刷新数据列表为空显示失败提示信息,否则显示toast
	 * 
	 * @param msgInfo
	 */
	private void showErrorTip(String msgInfo) {
		if (this.listItemBeans != null && this.listItemBeans.size() == 0) {
			LoadingView loadingView = (LoadingView) this
					.findViewById(R.id.detail_loading);
			loadingView.errorTip(msgInfo);
		} else {
			PublicUtils.toastInfo(this.context, msgInfo);
		}
	}

	// ======================LoadingViewHelper==========================================//
	@Override
	public void loadAction() {
		begainLoad();
	}

	// ======================OnHeaderRefreshListener
	// start==========================================//
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Reset before the request, so a pull-down always asks for page 1; on success page becomes
		// 2.
		this.page = 1;
		JoyUtils.getJoy(this.context, UserInfoUtils.sUserInfo.getUserId(),
				UserInfoUtils.sUserInfo.getAuthCode(), this.type, this.page,
				mHandler, 2);
	}

	// 如果有新的收藏功能 更新本地收藏数据 —start--
	private void saveLocalFavorites(ArrayList<JoyItemBean> itemBeans) {
		// Adds every item id from the server batch to the saved favourites set for this user and
		// writes the set back only if a new id was added.
		System.out.println("@@@-->>joyyy  update bendi");

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this.context);
		// The key is scoped per user: for user id 42 it becomes "joy_shoucang_key42".
		StringBuffer keyBuffer = new StringBuffer(
				"joy_shoucang_key");
		keyBuffer.append(UserInfoUtils.sUserInfo.getUserId());
		HashSet<String> favoritesSet = PublicUtils.getPreStringSet(preferences,
				keyBuffer.toString());
		boolean update = false;
		if (itemBeans != null && itemBeans.size() > 0) {
			for (JoyItemBean itemBean : itemBeans) {
				if (itemBean != null
						&& !favoritesSet.contains(String.valueOf(itemBean.getId()))) {
					System.out.println("@@@-->>本地没有保存-->" + itemBean.getId());
					update = true;
					favoritesSet.add(String.valueOf(itemBean.getId()));
				}
			}
		}
		if (update) {
			System.out.println("@@@-->>更新本地收藏信息-->");
			if(favoritesSet != null)
			PublicUtils.setPreStringSet(preferences,
					keyBuffer.toString(), favoritesSet);
		}
	}

	// 如果有新的收藏功能 更新本地收藏数据 —end——

	// ======================Callback
	// start==========================================//
	@Override
	public boolean handleMessage(Message msg) {
		// Only what == 0 is handled, and false is always returned.
		if (msg.what == 0) {
			JoyBean joyBean = (JoyBean) msg.obj;

			// Status "-1" is shown as a network error; the list and page are left as they were.
			if ("-1".equals(joyBean.getStatus())) {
				this.showErrorTip(R.string.public_neterror_tip);
			} else if ("3".equals(joyBean.getStatus())) {
				// Example: page 1 loads, page becomes 2, and the next pull-up asks for page 2.
				this.page++;
				if (2 == joyBean.getRefreshType()) {
					// A pull-down reply replaces the whole list; other replies go through
					// mergeItems, which skips items already present.
					this.listItemBeans.clear();
					this.listItemBeans.addAll(joyBean.getItemBeans());
				} else {
					mergeItems(joyBean.getItemBeans());
				}
				// 查看网络最新的收藏星球，检查本地收藏，如果本地没有保存，则保存至本地
				if (SHOUCANG == type) {
					saveLocalFavorites(joyBean.getItemBeans());
				}
				// Turns dragging back on after a "2" or "4" reply has limited it to pull-down.
				refreshView.draggable(true);
				this.updateVisibility();
				this.adapter.notifyDataSetChanged();
			} else if ("2".equals(joyBean
					.getStatus())
					|| "4".equals(joyBean
							.getStatus())) {
				// Statuses "2" and "4" mean no items came back; a pull-down reply still clears the
				// old rows first.
				if (2 == joyBean.getRefreshType()) {
					this.listItemBeans.clear();
				}
				// An empty list gets the "none" message for its type, and a non-empty one the "no
				// more" message.
				if (this.listItemBeans != null
						&& this.listItemBeans.size() == 0) {
					if (this.type == JoyListView.ZUIXIN
							|| this.type == JoyListView.ZUIRE
							|| this.type == JoyListView.SUIJI) {
						this.showErrorTip(R.string.joy_nojoy);
					} else if (this.type == JoyListView.SHOUCANG) {
						this.showErrorTip(R.string.joy_noshoucang);
					} else if (this.type == JoyListView.CANYU) {
						this.showErrorTip(R.string.joy_nocanyu);
					}
				} else if (this.listItemBeans != null
						&& this.listItemBeans.size() > 0) {
					if (this.type == JoyListView.ZUIXIN
							|| this.type == JoyListView.ZUIRE
							|| this.type == JoyListView.SUIJI) {
						this.showErrorTip(R.string.joy_nomorejoy);
					} else if (this.type == JoyListView.SHOUCANG) {
						this.showErrorTip(R.string.joy_nomoreshoucang);
					} else if (this.type == JoyListView.CANYU) {
						this.showErrorTip(R.string.joy_nomorecanyu);
					}
				}
				this.updateVisibility();

				// Once the end is reached only pull-down is allowed, so no further page is
				// requested by pulling up.
				refreshView.pullDownOnly();
			} else if ("1".equals(joyBean.getStatus())) {
				this.showErrorTip(R.string.joy_clicktoload);
				// Status "1" starts the login flow; the cast needs this view to have been created
				// with an Activity context.
				LoginUtils.authFailAction((Activity) this.context, 0);
			} else {
				this.showErrorTip(joyBean.getStatusInfo());
			}

			// Ends the matching refresh animation whatever the status was; tag 1 has no animation
			// to end.
			if (2 == joyBean.getRefreshType()) {
				refreshView.onHeaderRefreshComplete();
			} else if (3 == joyBean.getRefreshType()) {
				refreshView.onFooterRefreshComplete();
			}
		}
		return false;
	}

	/**
	 * Appends each new item unless an equal one is already listed, using JoyItemBean.equals, so
	 * the cost grows with list size times batch size.
	 */
	private void mergeItems(ArrayList<JoyItemBean> items) {
		for (int i = 0; i < items.size(); i++) {
			JoyItemBean item = items.get(i);
			if (!this.listItemBeans.contains(item)) {
				this.listItemBeans.add(item);
			}
		}
	}

	// ======================OnFooterRefreshListener
	// Start==========================================//
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the page that the last successful reply left in page; the page is advanced only
		// when the reply is handled.
		JoyUtils.getJoy(this.context, UserInfoUtils.sUserInfo.getUserId(),
				UserInfoUtils.sUserInfo.getAuthCode(), this.type, this.page,
				mHandler, 3);
	}

	public void autoHeadRefresh() {
		refreshView.autoHeadRefresh();
	}
}
