/*
 * A compound view that shows a pull-to-refresh news list, or a XinWenLoadingView for loading and
 * error states while the list is empty. Loads go through XinWenUtils.loadXinWen with the user's id
 * and auth code, loadType, a page and a refresh type: 1 from reLoad and begainInit, 2 from
 * pull-down, 3 from pull-up. Results come back to handleMessage on mHandler as XinWenList objects.
 * currentPage is the next page to ask for. It goes back to 1 on reload and pull-down, and moves on
 * when a success arrives for exactly that page. listItemBeans is the adapter's own list, so every
 * change is followed by notifyDataSetChanged. A loadType of -2 is the favourites list.
 */
package com.galnovel.fortunenewxinwen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.LoadingViewHelper;
import com.galnovel.publicutils.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashSet;

public class XinWenListView extends LinearLayout implements Handler.Callback,
		LoadingViewHelper, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private Context context = null;
	/**
	 * 加载文章列表的页码序号
	 */
	private int currentPage = 1;
	public XinWenListView(Context context) { 
		super(context);
		this.context = context;
		initView();
	}

	public XinWenListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public XinWenListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Only begainInit sets this, and no shown code clears it. Later begainInit calls therefore do
	 * nothing, while reLoad is never blocked.
	 */
	private boolean loading = false;
	private void initView() {
		// The Handler is created with this view as its callback, so replies posted to mHandler
		// reach handleMessage.
		mHandler = new Handler(this);
		LayoutInflater mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.xw_list_page, null);
		LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
		addView(view, vLayoutParams);
		((XinWenLoadingView) findViewById(R.id.detail_loading)).setHelper(this);
		listItemBeans = new ArrayList<XinWenItem>();
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.detail_pullview);
		pullToRefreshView.getmHeaderView().setBackgroundColor(
				getResources().getColor(R.color.public_transparent));
		pullToRefreshView.getmFooterView().setBackgroundColor(
				getResources().getColor(R.color.public_transparent));
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		// listview
		listView = (ListView) findViewById(R.id.xw_listview);
		adapter = new XinWenListAdapter(context, listItemBeans, listView);
		listView.setAdapter(adapter);
		view.setVisibility(View.VISIBLE);
		// The pull list stays hidden until updateVisibility finds rows to show.
		pullToRefreshView.setVisibility(View.GONE);
	}
	

	private int loadType = 0;
	/**
	 * @desc 重新加载
	 * @param type 加载类型
	 */
	public void reLoad(int type) {
		this.loadType = type;
		// The list is cleared first so that updateVisibility shows the loading view, which is then
		// switched to its loading state.
		listItemBeans.clear();
		updateVisibility();
		showLoadingTip();
		currentPage = 1;
		XinWenUtils.loadXinWen(
				UserInfoUtils.sUserInfo.getUserId(),
				UserInfoUtils.sUserInfo.getAuthCode(), context, this.loadType,
				currentPage, 1, mHandler);
	}
	/**
	 * 开始初始化
	 * @param type 加载类型
	 */
	public void begainInit(int type) {
		this.loadType = type;
		if (!loading) {
			XinWenUtils.loadXinWen(
					UserInfoUtils.sUserInfo.getUserId(),
					UserInfoUtils.sUserInfo.getAuthCode(), context, this.loadType,
					currentPage, 1, mHandler);
			loading = true;
		}
	}
	/**
	 * @desc 显示加载UI
	 */
	private void showLoadingTip() {
		View loadingView = findViewById(R.id.detail_loading);
		((XinWenLoadingView) loadingView).toLoadingUI();
	}
	/**
	 * @desc 配置可见性
	 */
	private void updateVisibility() {
		View pullView = findViewById(R.id.detail_pullview);
		View loadingView = findViewById(R.id.detail_loading);
		if (listItemBeans.size() > 0) {
			pullView.setVisibility(VISIBLE);
			loadingView.setVisibility(GONE);
		} else {
			pullView.setVisibility(GONE);
			loadingView.setVisibility(VISIBLE);
		}
	}

	/**
	 * @desc 错误提示
	 * @param message
	 */
	private void showErrorTip(int message) {
		// With no rows, the error fills the loading view. With rows, a toast is shown and the list
		// stays visible.
		if (listItemBeans != null && listItemBeans.size() == 0) {
			View loadingView = findViewById(R.id.detail_loading);
			((XinWenLoadingView) loadingView).errorTip(message);
		} else {
			PublicUtils.toastInfo(context, message);
		}
	}

	/**
	 * @desc 错误提示
	 * @param message
	 */
	private void showErrorTip(String message) {
		if (listItemBeans != null && listItemBeans.size() == 0) {
			View loadingView = findViewById(R.id.detail_loading);
			((XinWenLoadingView) loadingView).errorTip(message);
		} else {
			PublicUtils.toastInfo(context, message);
		}
	}
	/**
	 * 重新加载
	 */
	@Override
	public void loadAction() {
		// The loading view reaches this through LoadingViewHelper, and it reloads with the last
		// loadType.
		reLoad(loadType);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// currentPage already points at the next page after the last matching success, so no
		// increment is made here.
		XinWenUtils.loadXinWen(
				UserInfoUtils.sUserInfo.getUserId(),
				UserInfoUtils.sUserInfo.getAuthCode(), context, this.loadType,
				currentPage, 3, mHandler);
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The page goes back to 1 before the request so that a later pull-up continues from page
		// 2.
		currentPage = 1;
		XinWenUtils.loadXinWen(
				UserInfoUtils.sUserInfo.getUserId(),
				UserInfoUtils.sUserInfo.getAuthCode(), context, this.loadType,
				currentPage, 2, mHandler);
	}
	
	public void autoHeadRefresh() {
		pullToRefreshView.autoHeadRefresh();
	}
	/**
	 * ListView.
	 */
	private ListView listView = null;
	/**
	 * 适配器.
	 */
	private XinWenListAdapter adapter = null;
	/**
	 * 数据集合.
	 */
	public ArrayList<XinWenItem> listItemBeans = null;
	/**
	 * 下拉刷新列表.
	 */
	private PullToRefreshView pullToRefreshView;
	/**
	 * mHandler.
	 */
	public Handler mHandler = null;
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == XinWenList.TAG) {
			XinWenList bean = (XinWenList) msg.obj;
			if ("-1".equals(bean.getStatus())) {
				showErrorTip(R.string.public_neterror_tip);
			} else if (XinWenList.SUCC.equals(bean.getStatus())) {
				System.out.println("@@@before-->>currentPage-->>" + currentPage + ">>loadPage>>" + bean.loadPage);
				// For example, currentPage 3 and a reply for page 3 make it 4. A reply for some
				// other page leaves currentPage as it is, so a repeated or late reply does not
				// skip a page.
				if (bean.loadPage == currentPage) {
					currentPage++;
				}
				System.out.println("@@@after-->>currentPage-->>" + currentPage + ">>loadPage>>" + bean.loadPage);
				// 新闻项目
				if (2 == bean.getRefreshType()) {
					listItemBeans.clear();
					listItemBeans.addAll(bean.itemBeans);
				} else {
					mergeItems(bean);
				}
				// 收藏列表时记录收藏的新闻
				if (-2 == loadType && !bean.isBenDi) {
					saveFavoriteKeys(bean.itemBeans);
				}
				pullToRefreshView.draggable(true);
				updateVisibility();
				adapter.notifyDataSetChanged();
			} else if (XinWenList.NO_XINWEN.equals(bean.getStatus()) && !bean.isBenDi) {
				// On a pull-up reply the existing rows are kept, so the "no more" message is shown
				// instead of "none".
				if (2 == bean.getRefreshType()
						|| 1 == bean.getRefreshType()) {
					listItemBeans.clear();
				}
				if (listItemBeans != null && listItemBeans.size() == 0) {
					if (loadType == -2) {
						showErrorTip(R.string.xinwen_shoucangno);
					} else {
						showErrorTip(R.string.xinwen_no);
					}
				} else if (listItemBeans != null && listItemBeans.size() > 0) {
					if (loadType == -2) {
						showErrorTip(R.string.xinwen_shoucangnomore);
					} else {
						showErrorTip(R.string.xinwen_nomore);
					}
				}
				updateVisibility();
				pullToRefreshView.pullDownOnly();
			} else if (XinWenList.AUTH_FAIL.equals(bean.getStatus()) && !bean.isBenDi) {
				showErrorTip(R.string.xinwen_clicktoload);
				// The cast requires that this view was built with an Activity context.
				LoginUtils.authFailAction((Activity) context, 0);
			} else if (!bean.isBenDi) {
				showErrorTip(bean.getStatusInfo());
			}
			// The refresh animation is finished whatever the status, so a failed pull does not
			// stay spinning.
			if (2 == bean.getRefreshType()) {
				pullToRefreshView.onHeaderRefreshComplete();
			} else if (3 == bean.getRefreshType()) {
				pullToRefreshView.onFooterRefreshComplete();
			} 
		}
		// Returning false leaves the message to Handler.handleMessage as well.
		return false;
	}

	private void saveFavoriteKeys(ArrayList<XinWenItem> items) { 
		// The preference key is "xw_shoucang_key" plus the user id, so user 42 uses
		// "xw_shoucang_key42". Item ids are added as strings, and the set is written back only
		// when at least one id was new.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		StringBuffer sb = new StringBuffer("xw_shoucang_key");
		sb.append(UserInfoUtils.sUserInfo.getUserId());
		HashSet<String> keys = PublicUtils.getPreStringSet(preferences, sb.toString());
		boolean changed = false; // 是否需要改变
		if (items != null && items.size() > 0) {
			for (XinWenItem xiangxiBean : items) {
				if (xiangxiBean != null) {
					if (!keys.contains(String.valueOf(xiangxiBean.id))) {
						changed = true;
						keys.add(String.valueOf(xiangxiBean.id));
					}
				} 
			}
		}
		if (changed && keys != null) {
			PublicUtils.setPreStringSet(preferences, sb.toString(), keys);
		}
		
	}
	/**
	 * 
	 * @desc 归并项目
	 * @param bean 从服务区返回的bean
	 */
	private void mergeItems(XinWenList bean) {
		ArrayList<XinWenItem> dItems = bean.itemBeans; // 新添加的
		ArrayList<XinWenItem> sItems = new ArrayList<XinWenItem>(); // 相同的
		int size = listItemBeans.size(); // 原集合的大小
		for (int i = 0; i < size; i++) {
			XinWenItem item = listItemBeans.get(i);
			if (item.page == bean.loadPage) {
				sItems.add(item);
			}
		}
		listItemBeans.removeAll(sItems);
		for (int i = 0, count = dItems.size(); i < count; i++) {
			XinWenItem dItem = dItems.get(i);
			if (!listItemBeans.contains(dItem)) {
				listItemBeans.add(dItem);
			}
		}
	}
	

	/**
	 * @desc 删除某条新闻资讯操作
	 * @param item
	 */
	public void delAction(XinWenItem item) { 
		// The adapter is notified even for a null item.
		if (item != null) {
			listItemBeans.remove(item);
		} 
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * @desc 更新某条新闻资讯操作
	 * @param item
	 */
	public void updateAction(XinWenItem item) {
		for (XinWenItem temp : listItemBeans) {
			if (temp.id == item.id) {
				break;
			}
		} 
		adapter.notifyDataSetChanged();
	}
	/**
	 * @desc 回收资源
	 */
	public void recycle() {
		// The adapter is null only if initView did not finish.
		if (adapter != null) {
			adapter.recycle();
		} 
	}
	
}
